/*
 * Shows pushed messages page by page. The presenter is created in onCreate, and each view creation
 * resets to page 1 and requests it. showMessages appends each page that arrives and enables
 * load-more only after a full page of 20. The adapter's load-more callback then increments page
 * and requests the next one.
 */
package com.garvetor.ULife.bank;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvetor.ULife.R;
import com.garvetor.ULife.adapter.BaseRecyclerAdapter;
import com.garvetor.ULife.adapter.SystemMessageAdapter;
import com.garvetor.ULife.contract.MessageContract.MessageView;
import com.garvetor.ULife.net.model.response.MessageQueryResponse;
import com.garvetor.ULife.presenter.MessageListPresenter;
import com.garvetor.ULife.view.DividerDecoration;

public class PushRecordFragment extends BaseLoadingFragment implements MessageView {
    private MessageListPresenter presenter;
    private SystemMessageAdapter adapter;

    /**
     * Last requested page, starting at 1. showMessages reads it to detect the first page.
     */
    private int page = 1;

    public static PushRecordFragment newInstance() {
        PushRecordFragment fragment = new PushRecordFragment();
        // Arguments are set to an empty bundle.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so one presenter serves every view this fragment creates.
        presenter = new MessageListPresenter(this, getActivity());
        attachPresenter(presenter);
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
        Drawable divider = getResources().getDrawable(R.drawable.divider_base);
        recyclerView.addItemDecoration(new DividerDecoration(divider));
        adapter = new SystemMessageAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreListener(new BaseRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pre-increment: from page 1 it requests page 2, and the field already holds 2
                // when that response arrives.
                loadPage(++page);
            }
        });
        // Every new view starts again from the first page.
        page = 1;
        loadPage(page);
    }

    private void loadPage(int page) {
        presenter.loadMessages(page);
    }

    @Override
    public void showMessages(MessageQueryResponse response) {
        // The empty state is enabled only by the first page's response.
        if (page == 1) {
            adapter.setEmptyEnabled(true);
        }
        if (response.push_record_list == null || response.push_record_list.isEmpty()) {
            adapter.setLoadMoreEnabled(false);
        } else {
            adapter.addAll(response.push_record_list);
            // Twenty items counts as a full page. For example, 20 items keeps load-more on, 13
            // turns it off, and a null or empty list turns it off without adding rows.
            if (response.push_record_list.size() == 20) {
                adapter.setLoadMoreEnabled(true);
            } else {
                adapter.setLoadMoreEnabled(false);
            }
        }
    }
}
