/*
 * Shows swipeable message rows through the swipe library's RecyclerSwipeAdapter. Each row inflates
 * into a SwipeHolder that shows a title, and taps on its content or delete area become open or
 * delete calls on the SelectableSource for that row's position. onCreateViewHolder and
 * onBindViewHolder delegate to createMessageHolder and bindMessage, which hold the typed logic.
 */
package com.pelribex.system.boss.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelribex.system.boss.R;
import com.pelribex.system.boss.view.data.SelectableSource;
import com.pelribex.system.boss.view.holder.SwipeHolder;

public class MessageListAdapter extends com.daimajia.swipe.adapters.RecyclerSwipeAdapter {
    private SelectableSource dataSource;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((SwipeHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageHolder(parent, viewType);
    }

    public SwipeHolder createMessageHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message_list, parent, false);

        return new SwipeHolder(itemView);
    }

    /**
     * Listeners are replaced on every bind and capture the position passed here, not a live
     * adapter position. After items move, the source therefore receives the index from the last
     * bind until the row is bound again.
     */
    public void bindMessage(SwipeHolder holder, final int position) {
        holder.setTitle(dataSource.getItemTitle(position));
        // A tap on the content area calls open on the data source for this row.
        holder.getContentLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMessage(position, view);
            }
        });

        // A tap on the delete area calls delete; no item is removed from the adapter here.
        holder.getDeleteLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteMessage(position, view);
            }
        });
    }

    final void openMessage(int position, View view) {
        dataSource.open(position);
    }

    private void deleteMessage(int position, View view) {
        dataSource.delete(position);
    }

    @Override
    public int getItemCount() {
        return dataSource.getCount();
    }

    public void setDataSource(SelectableSource dataSource) {
        this.dataSource = dataSource;
    }
}
