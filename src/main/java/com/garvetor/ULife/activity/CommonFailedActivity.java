/*
 * Shows a title and a body text, both passed in by the caller through the newIntent extras.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.garvetor.ULife.R;

/**
 * 通用失败页：标题加一段说明
 */
public class CommonFailedActivity extends TitleBarActivity {

    private static final String EXTRA_TITLE = "TITLE";
    private static final String EXTRA_CONTENT = "CONTENT";

    public static Intent newIntent(Context context, String title, String content) {
        Intent intent = new Intent(context, CommonFailedActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_failed);
        // Both texts come straight from the intent with no default. A missing content extra
        // reaches setText as null, which a TextView shows as empty.
        setTitleText(getIntent().getStringExtra(EXTRA_TITLE));
        showLeftButton();
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra(EXTRA_CONTENT));
    }
}
