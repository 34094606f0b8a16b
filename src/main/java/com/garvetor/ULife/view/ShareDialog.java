/*
 * Each share call builds a white vertical list with one centred row per SHARE_MEDIA value, then
 * shows it. Tapping any row sends the title as subject, and the content and url joined by a
 * newline, through the system chooser. It then closes the dialog and calls onShared with that
 * row's value, which a subclass overrides to react.
 */
package com.garvetor.ULife.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Bottom sheet listing the share platforms. The chosen one gets the page through the system share
 * sheet, and onShared is then called with it.
 */
public class ShareDialog extends Dialog {

    public ShareDialog(Context context) {
        super(context, R.style.BottomListDialog);
        // Anchors the window to the bottom edge; the rest of its look comes from the style passed
        // to super.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void share(final String title, final String content, final String url, String imageUrl) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // A minimum wider than any screen makes the list span the window's full width.
        layout.setMinimumWidth(10000);
        layout.setBackgroundColor(0xffffffff);
        // This is 16 dp in pixels; at density 2.0 that is 32.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        for (final SHARE_MEDIA platform : SHARE_MEDIA.values()) {
            TextView item = new TextView(getContext());
            item.setText(platform.name());
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, title);
                    intent.putExtra(Intent.EXTRA_TEXT, content + "\n" + url);
                    getContext().startActivity(Intent.createChooser(intent, title));
                    dismiss();
                    onShared(platform);
                }
            });
            layout.addView(item);
        }
        setContentView(layout);
        show();
    }

    /**
     * Called after the page was handed to a platform.
     */
    public void onShared(SHARE_MEDIA platform) {
    }
}
