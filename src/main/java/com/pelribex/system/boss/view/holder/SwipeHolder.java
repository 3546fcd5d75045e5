/*
 * Binds a swipeable message row: a title, a swipe layout whose hidden part lies under the surface
 * in LayDown mode, and content and delete layouts handed out through getters. The holder sets no
 * listeners on those layouts itself, so callers attach any click handling.
 */
package com.pelribex.system.boss.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.pelribex.system.boss.R;

public class SwipeHolder extends RecyclerView.ViewHolder {
    /**
     * The fields are package-private, so other classes in this package can reach them directly.
     */
    TextView titleView;
    SwipeLayout swipeLayout;
    LinearLayout contentLayout;
    LinearLayout deleteLayout;


    public SwipeHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.text_message_title);
        swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_coenent);
        deleteLayout = (LinearLayout) itemView.findViewById(R.id.ll_delete_message);
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    public LinearLayout getDeleteLayout(){
        return deleteLayout;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
