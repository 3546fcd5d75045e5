// Stand-in for Android-PickerView 2.x BasePickerView: an overlay over the activity's content
// that dims it and holds, at the bottom, the container subclasses inflate their picker into.
// Tapping the dimmed part dismisses it.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BasePickerView {
    protected ViewGroup contentContainer;
    private final ViewGroup contentView;
    private final FrameLayout rootView;

    public BasePickerView(Context context) {
        Activity activity = (Activity) context;
        contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentContainer = new FrameLayout(context);
        contentContainer.setBackgroundColor(0xFFFFFFFF);
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    /**
     * The overlay appears and goes at once here, while the library's picker slides its content in
     * and out with an animation.
     */
    public void show() {
        if (rootView.getParent() == null) {
            contentView.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (rootView.getParent() != null) {
            contentView.removeView(rootView);
        }
    }
}
