/*
 * Adds a title bar on top of SessionActivity, wiring its views right after the layout is set. It
 * exposes setters for the title, a left back button and a right text action. The title and
 * left-icon setters tolerate a layout without those views. The right-text and split-line methods
 * need them present.
 */
package com.garvetor.ULife.activity;

import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvetor.ULife.R;

public class TitleBarActivity extends SessionActivity {

    private ImageView leftIcon;
    private TextView titleView;
    private TextView rightText;
    private View splitLine;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Views are looked up only after super inflates the layout. Only this resource-id overload
        // triggers the lookup.
        super.setContentView(layoutResID);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        rightText = (TextView) findViewById(R.id.tv_right);
        splitLine = findViewById(R.id.v_split_line);
    }

    public void goBack() {
        onBackPressed();
    }

    /**
     * The icon stays as laid out until this is called. Once shown, a tap runs the normal back
     * handling through goBack.
     */
    public void showLeftButton() {
        if (leftIcon != null) {
            leftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
            leftIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(@StringRes int resId) {
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    public void setRightText(@StringRes final int resId, View.OnClickListener listener) {
        setRightText(getString(resId), listener);
    }

    /**
     * No null check: the layout must contain tv_right, or this throws. Calling it again replaces
     * both the text and the listener.
     */
    public void setRightText(String str, View.OnClickListener listener) {
        rightText.setText(str);
        rightText.setOnClickListener(listener);
        rightText.setVisibility(View.VISIBLE);
    }

    /**
     * Also assumes the layout contains v_split_line.
     */
    public void hideSplitLine() {
        splitLine.setVisibility(View.GONE);
    }
}
