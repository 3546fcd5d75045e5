/*
 * Top action bar with a title, left and right images, and three tappable images for menu, date and
 * option. The tappable images share one click handler, which maps the view id to the matching
 * OnClickMainActionBarListener method; taps are dropped while no listener is set. The owner can
 * hide and show the date and option images and can read back whether the date image is showing.
 */
package com.pelribex.system.boss.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelribex.system.boss.R;

public class MainActionBar extends RelativeLayout {
    /**
     * Each method matches one tappable image; no view data is passed, so the receiver reads any
     * state it needs itself.
     */
    public interface OnClickMainActionBarListener {
        void onMenuClick();
        void onDateClick();
        void onOptionClick();
    }

    private ImageView leftImage;
    private ImageView rightImage;
    private ImageView dateImage;
    private ImageView optionImage;
    private TextView titleView;

    private OnClickMainActionBarListener listener;

    public MainActionBar(Context context) {
        super(context);

        initView();
    }

    public MainActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public MainActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public void setOnClickMainActionBarListener(OnClickMainActionBarListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The left and right images only display a drawable; no click handler is attached to them
     * here.
     */
    public void setLeftDrawable(Drawable drawable) {
        leftImage.setImageDrawable(drawable);
    }

    public void setRightDrawable(Drawable drawable) {
        rightImage.setImageDrawable(drawable);
    }

    public void setDateVisibility(boolean visible) {
        if (visible) {
            dateImage.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the image's space, so the layout does not shift when it is hidden.
            dateImage.setVisibility(INVISIBLE);
        }
    }

    public void setOptionVisibility(boolean visible) {
        if (visible) {
            optionImage.setVisibility(VISIBLE);
        } else {
            optionImage.setVisibility(INVISIBLE);
        }
    }

    public boolean getDateVisibility() {
        // True only for VISIBLE; the INVISIBLE state set by setDateVisibility reads as false.
        return dateImage.getVisibility() == VISIBLE;
    }

    private void initView() {
        setBackgroundColor(getContext().getResources().getColor(R.color.white1));

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the inflated views as children of this bar, so the findViewById
        // calls below find them.
        inflater.inflate(R.layout.layout_main_actionbar, this, true);

        titleView = (TextView) findViewById(R.id.text_title);
        leftImage = (ImageView) findViewById(R.id.image_left);
        rightImage = (ImageView) findViewById(R.id.image_right);

        ImageView menuImage = (ImageView) findViewById(R.id.image_menu);
        // Method references bind all three images to handleClick, which picks the callback by view
        // id.
        menuImage.setOnClickListener(this::handleClick);

        dateImage = (ImageView) findViewById(R.id.image_date);
        dateImage.setOnClickListener(this::handleClick);

        optionImage = (ImageView) findViewById(R.id.image_option);
        optionImage.setOnClickListener(this::handleClick);
    }

    final void handleClick(View view) {
        if (listener != null) {
            switch (view.getId()) {

                case R.id.image_menu:
                    listener.onMenuClick();
                    break;
                case R.id.image_date:
                    listener.onDateClick();
                    break;
                case R.id.image_option:
                    listener.onOptionClick();
                    break;
            }
        }
    }
}
