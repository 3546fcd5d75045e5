/*
 * Launch screen layout with a progress bar made of a background image and an indicator image that
 * moves along it. setProgress places the indicator directly by mapping a 0 to 100 value onto the
 * background width, and animateProgress slides it toward the far end.
 */
package com.pelribex.system.boss.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelribex.system.boss.R;

public class LaunchView extends LinearLayout {

    private int progress;
    private ImageView progressBg;
    private ImageView progressIndicator;

    public LaunchView(Context context) {
        super(context);

        initView();
    }

    public LaunchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public LaunchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.launch_bg);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_launch_view, this);

        progressBg = (ImageView) findViewById(R.id.image_view_progress_bg);
        progressIndicator = (ImageView) findViewById(R.id.image_view_progress_indicator);
    }

    /**
     * Slides the indicator over one second with ease-in-out, by the background width minus its own
     * width; both widths are read at call time, so they are 0 before layout.
     */
    public void animateProgress(Animator.AnimatorListener listener) {
        progressIndicator.animate()
                .setListener(listener)
                .translationX(progressBg.getWidth() - progressIndicator.getWidth())
                .setDuration(1000)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }

    public void setProgress(int progress) {
        // Values outside 0 to 100 are ignored and leave the stored progress unchanged.
        if (progress > 100 || progress < 0) {
            return;
        }

        this.progress = progress;

        updateIndicatorPosition();
    }

    private void updateIndicatorPosition() {
        int progressWidth = progressBg.getWidth();

        // Before layout the width is 0 and the indicator is not moved. Example: width 600 and
        // progress 25 give x = 150.
        if (progressWidth > 0) {
            int progressX = (int) (progressWidth * progress * 1.0f / 100);

            progressIndicator.setX(progressX);
        }
    }
}
