/*
 * Lists system messages with title, body and push date. Items and holder callbacks come from
 * BaseRecyclerAdapter.
 */
package com.garvetor.ULife.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvetor.ULife.R;
import com.garvetor.ULife.model.Message;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SystemMessageAdapter extends BaseRecyclerAdapter<Message> {

    private Context context;

    public SystemMessageAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new SystemMessageViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_message_system, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        SystemMessageViewHolder viewHolder = (SystemMessageViewHolder) holder;
        Message message = getItem(position);
        viewHolder.titleText.setText(message.news_title);
        viewHolder.contentText.setText(message.news_msg);
        Calendar calendar = Calendar.getInstance();
        // The pattern gives a four-digit year, two-digit month and two-digit day joined by
        // hyphens; a new formatter is built on each bind.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // push_time must be a numeric string of milliseconds since the epoch, because it is parsed
        // with Long.parseLong and passed to setTimeInMillis. The day shown follows the device's
        // default time zone, so the same push_time can show different dates in different zones.
        calendar.setTimeInMillis(Long.parseLong(message.push_time));
        viewHolder.dateText.setText(sdf.format(calendar.getTime()));
    }

    public class SystemMessageViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView dateText;
        private TextView contentText;

        public SystemMessageViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_name);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
