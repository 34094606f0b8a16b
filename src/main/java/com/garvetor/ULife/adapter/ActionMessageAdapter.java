/*
 * Shows message items as rows with a title, body text and an image, building on
 * BaseRecyclerAdapter, which supplies items through getItem and calls createItemViewHolder and
 * bindItemViewHolder. The image is loaded through ImageLoader when the message has an image value,
 * and a default drawable is used otherwise.
 */
package com.garvetor.ULife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.model.Message;
import com.garvetor.ULife.util2.ImageLoader;

public class ActionMessageAdapter extends BaseRecyclerAdapter<Message> {

    private Context context;

    public ActionMessageAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ActionMessageViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_message_action, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActionMessageViewHolder viewHolder = (ActionMessageViewHolder) holder;
        Message message = getItem(position);
        viewHolder.titleText.setText(message.news_title);
        viewHolder.contentText.setText(message.news_msg);
        // Holders are recycled, so the else branch must set the default drawable. Without it, a
        // message with no image would keep the picture of an earlier message bound to the same
        // view.
        if (message.news_img != null) {
            ImageLoader.load(context, viewHolder.contentImage, message.news_img);
        } else {
            viewHolder.contentImage.setImageResource(R.drawable.bg_default);
        }
    }

    public class ActionMessageViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView contentText;
        private ImageView contentImage;

        /**
         * Looks up the three child views once per inflated row, so binding does not search the
         * view tree again.
         */
        public ActionMessageViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_name);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            contentImage = (ImageView) itemView.findViewById(R.id.iv_content);
        }
    }
}
