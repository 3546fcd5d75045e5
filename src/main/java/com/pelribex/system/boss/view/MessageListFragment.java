package com.pelribex.system.boss.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.database.MessageDispatcher;
import com.pelribex.system.boss.database.MessageStore;
import com.pelribex.system.boss.model.BaiduPushArrivedMessageModel;
import com.pelribex.system.boss.model.UserInfo;
import com.pelribex.system.boss.view.adapter.MessageListAdapter;
import com.pelribex.system.boss.view.data.SelectableSource;

import java.util.ArrayList;

/**
 * 消息: the pushed messages stored for the current account, by title, in stored order. Tapping a
 * row opens its detail page; tapping the delete area that a swipe reveals deletes the message.
 */
public class MessageListFragment extends BaseMainFragment implements SelectableSource {
    private static final String TITLE = "消息";

    private MessageStore store;
    private MessageListAdapter adapter;
    private RecyclerView recyclerView;
    private ArrayList<BaiduPushArrivedMessageModel> messages = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        store = new MessageStore(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MessageListAdapter();
        adapter.setDataSource(this);
        recyclerView.setAdapter(adapter);
        getContentLayout().addView(recyclerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(TITLE);
        // Messages have no date or option bar, so both are hidden from the base layout.
        setDateVisible(false);
        setOptionVisible(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        store.close();
    }

    /**
     * Reloads the current account's messages from the store.
     */
    @Override
    public void onRefresh() {
        messages = new ArrayList<>();
        UserInfo userInfo = AccountUtil.getUserInfo(getContext());
        if (userInfo != null) {
            ArrayList<BaiduPushArrivedMessageModel> stored =
                    MessageDispatcher.queryByUsername(store, userInfo.getAccount());
            if (stored != null) {
                messages = stored;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public String getItemTitle(int index) {
        return messages.get(index).getTitle();
    }

    /**
     * Opens the detail page of the message at index.
     */
    @Override
    public void open(int index) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MessageDetailActivity.class);
        intent.putExtra("mesage_key", messages.get(index));
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    /**
     * Deletes the message at index from the store and from the list. Every row is rebound, so the
     * positions the rows captured stay in step with the list.
     */
    @Override
    public void delete(int index) {
        BaiduPushArrivedMessageModel message = messages.remove(index);
        MessageDispatcher.deleteById(store, message.getId());
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the message whose row holds the clicked view.
     */
    final void onMessageClick(View view) {
        int position = positionOf(view);
        if (position != RecyclerView.NO_POSITION) {
            open(position);
        }
    }

    /**
     * Deletes the message whose row holds the clicked view.
     */
    final void onDeleteClick(View view) {
        int position = positionOf(view);
        if (position != RecyclerView.NO_POSITION) {
            delete(position);
        }
    }

    /**
     * Selecting opens the message at position, deselecting deletes it, as open and delete do.
     */
    final void setSelected(int position, boolean selected) {
        if (selected) {
            open(position);
        } else {
            delete(position);
        }
    }

    private int positionOf(View view) {
        View row = recyclerView.findContainingItemView(view);
        return row == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(row);
    }
}
