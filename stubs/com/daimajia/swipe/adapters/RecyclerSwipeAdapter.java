// Stand-in for AndroidSwipeLayout's RecyclerSwipeAdapter (not served by any registry): the
// RecyclerView adapter base of rows that hold a SwipeLayout; a row is closed again when its view
// is recycled, so an open row never shows up open for other data.
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.SwipeLayout;

public abstract class RecyclerSwipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        closeAll(holder.itemView);
    }

    private static void closeAll(View view) {
        if (view instanceof SwipeLayout) ((SwipeLayout) view).close();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) closeAll(group.getChildAt(i));
        }
    }
}
