/*
 * Shows a caller-supplied list of strings, sorted, and returns the one that is tapped. A caller
 * builds the Intent with newIntent, starts it for a result, and reads the chosen string from the
 * result Intent under RESULT_DATA. Tapping a row sets the result and finishes. Leaving any other
 * way sets no result here, so the caller receives the platform default of RESULT_CANCELED with no
 * data.
 */
package com.garvetor.ULife.third.sortlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.activity.TitleBarActivity;
import com.garvetor.ULife.adapter.ChooseListAdapter;
import com.garvetor.ULife.view.DividerDecoration;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * 排序列表选择：条目按拼音排序，选中的条目以 RESULT_DATA 和结果码 200 返回
 */
public class SortListActivity extends TitleBarActivity {

    public static final String RESULT_DATA = "RESULT_DATA";

    /**
     * These extra keys are private, so newIntent is the only way to fill them.
     */
    private static final String EXTRA_TITLE = "TITLE";
    private static final String EXTRA_ITEMS = "ITEMS";

    public static Intent newIntent(Context context, String title, ArrayList<String> items) {
        Intent intent = new Intent(context, SortListActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putStringArrayListExtra(EXTRA_ITEMS, items);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_list);
        setTitleText(getIntent().getStringExtra(EXTRA_TITLE));
        showLeftButton();

        ArrayList<String> items = getIntent().getStringArrayListExtra(EXTRA_ITEMS);
        // The list must be present, because a null list throws here. It is sorted in place with
        // the locale's collation rules, not by char code, and the adapter then gets this same
        // sorted list.
        Collections.sort(items, Collator.getInstance(Locale.CHINA));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(getResources().getDrawable(R.drawable.divider_base)));
        ChooseListAdapter adapter = new ChooseListAdapter(this, items);
        adapter.setListener(new ChooseListAdapter.OnChooseListener() {
            @Override
            public void onItemSelected(int position, String item) {
                Intent data = new Intent();
                data.putExtra(RESULT_DATA, item);
                // Callers must check for 200, not RESULT_OK, to detect a choice.
                setResult(200, data);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
