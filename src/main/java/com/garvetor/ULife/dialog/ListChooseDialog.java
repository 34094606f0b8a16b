/*
 * Shows a list of strings at the bottom of the screen and reports the row the user taps. The
 * constructor builds a ChooseListAdapter over the items and adds dividers between rows. When a row
 * is picked, its position and text go to ListChooseListener and the dialog closes. There is no
 * confirm button, so a single tap both chooses and dismisses.
 */
package com.garvetor.ULife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.garvetor.ULife.R;
import com.garvetor.ULife.adapter.ChooseListAdapter;
import com.garvetor.ULife.view.DividerDecoration;

import java.util.List;

public class ListChooseDialog extends Dialog {

    /**
     * Held for reference only; the adapter receives the same list.
     */
    private List<String> items;

    private ListChooseListener listener;

    public ListChooseDialog(Context context , List<String> items, ListChooseListener listener) {
        super(context, R.style.BottomListDialog);
        this.items = items;
        this.listener = listener;
        LinearLayout layout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_list_choose , null , false);
        // The oversized minimum width makes the content stretch across the window.
        layout.setMinimumWidth(10000);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.recycler_view);
        ChooseListAdapter adapter = new ChooseListAdapter(context,items);
        recyclerView.setLayoutManager(new LinearLayoutManager(context , LinearLayoutManager.VERTICAL , false));
        Drawable divider = context.getResources().getDrawable(R.drawable.divider_base);
        recyclerView.addItemDecoration(new DividerDecoration(divider));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new ChooseListAdapter.OnChooseListener() {
            @Override
            public void onItemSelected(int position, String item) {
                // The listener may be null, in which case a tap only closes the dialog.
                if(listener != null){
                    listener.onItemChosen(position, item);
                }
                dismiss();
            }
        });
        // Anchors the dialog to the bottom of the screen through the window attributes.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;
        params.gravity = Gravity.BOTTOM;
        this.onWindowAttributesChanged(params);
        setContentView(layout);
    }

    public interface ListChooseListener {

        void onItemChosen(int index, String item);
    }
}
