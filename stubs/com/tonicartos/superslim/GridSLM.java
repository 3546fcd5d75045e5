// Stand-in for SuperSLiM's GridSLM (not served by any registry): only its LayoutParams, which the
// stand-in LayoutManager lays out like any other item (one linear list).
package com.tonicartos.superslim;

import android.view.ViewGroup;

public class GridSLM {

    public static class LayoutParams extends LayoutManager.LayoutParams {

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /** A copy of the given params (margins and section start included, where it has them). */
        public static LayoutParams from(ViewGroup.LayoutParams source) {
            return copy(source, new LayoutParams(source));
        }
    }
}
