// Stand-in for SuperSLiM's LayoutManager (not served by any registry): a vertical RecyclerView
// layout manager that lays the sections out as one linear list, in adapter order, so each
// section's header comes first. Every item carries LayoutManager.LayoutParams with the position
// of its section's first item. Only the members this project calls.
package com.tonicartos.superslim;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class LayoutManager extends LinearLayoutManager {

    public LayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return LayoutParams.from(lp);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {

        private int firstPosition;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /** A copy of the given params (margins and section start included, where it has them). */
        public static LayoutParams from(ViewGroup.LayoutParams source) {
            return copy(source, new LayoutParams(source));
        }

        static <T extends LayoutParams> T copy(ViewGroup.LayoutParams source, T target) {
            if (source instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) source;
                target.setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
                target.setMarginStart(m.getMarginStart());
                target.setMarginEnd(m.getMarginEnd());
            }
            if (source instanceof LayoutParams) {
                target.setFirstPosition(((LayoutParams) source).firstPosition);
            }
            return target;
        }

        /** The adapter position of the first item (the header) of this item's section. */
        public void setFirstPosition(int firstPosition) {
            this.firstPosition = firstPosition;
        }
    }
}
