/*
 * Shows messages saved on the device. Each row from NewsDbHelper is a JSON string that Gson parses
 * into a Message for ActionMessageAdapter. The whole list loads once while the view is created,
 * and tapping a row with a news_url opens it in WebActivity.
 */
package com.garvetor.ULife.bank;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.garvetor.ULife.R;
import com.garvetor.ULife.activity.WebActivity;
import com.garvetor.ULife.adapter.ActionMessageAdapter;
import com.garvetor.ULife.adapter.BaseRecyclerAdapter;
import com.garvetor.ULife.model.Message;
import com.garvetor.ULife.util2.NewsDbHelper;

import java.util.ArrayList;

public class LocalMessageFragment extends BaseLoadingFragment {

    private ActionMessageAdapter adapter;

    public static LocalMessageFragment newInstance() {
        return new LocalMessageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        setupList(view);
        return view;
    }

    private void setupList(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager
                .VERTICAL, false));
        adapter = new ActionMessageAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Reads every stored row synchronously while the view is being built.
        ArrayList<String> list = new NewsDbHelper(getActivity()).queryAll();
        // Lets the adapter show its empty state when the database has no rows.
        adapter.setEmptyEnabled(true);
        ArrayList<Message> messages = new ArrayList<>();
        Gson gson = new Gson();
        // One Message per stored string, kept in query order.
        for (String string : list) {
            messages.add(gson.fromJson(string, Message.class));
        }
        adapter.addAll(messages);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                Message message = adapter.getItem(holder.getAdapterPosition());
                // Rows without a news_url ignore taps.
                if (message.news_url != null) {
                    Intent intent = WebActivity.newIntent(getActivity(), message.news_url,
                            getActivity().getString(R.string.title_message));
                    startActivity(intent);
                }
            }
        });
    }
}
