// Stand-in for the SwipeBackLayout library's SwipeBackLayout (not served by any registry): wraps
// an activity's content; a drag from the left edge moves the content along and, released past a
// third of the width, finishes the activity. Only the members this project calls.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    /** Edge flag: track drags that start at the left edge. */
    public static final int EDGE_LEFT = 1;

    private static final float FINISH_THRESHOLD = 0.3f;

    private final int edgeSize;
    private final int touchSlop;
    private int edgeFlags = EDGE_LEFT;
    private Activity activity;
    private View content;

    private float downX;
    private float downY;
    private boolean tracking;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    /** Which edges start a swipe; only EDGE_LEFT is tracked. */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    /** Takes the activity's window content into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        decor.removeView(content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this, params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                tracking = content != null && (edgeFlags & EDGE_LEFT) != 0 && downX <= edgeSize;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (tracking && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch: keep following it when it began at the edge.
                onInterceptTouchEvent(ev);
                return tracking;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) return false;
                float dx = ev.getX() - downX;
                if (dx > touchSlop) dragging = true;
                if (dragging) setOffset(Math.max(0, dx));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!tracking) return false;
                boolean finish = dragging && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && content.getTranslationX() > getWidth() * FINISH_THRESHOLD;
                tracking = dragging = false;
                if (finish) {
                    setOffset(getWidth());
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                } else {
                    setOffset(0);
                }
                return true;
            default:
                return tracking;
        }
    }

    private void setOffset(float x) {
        content.setTranslationX(x);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A dim strip over what the moved content uncovers, lighter as it moves further.
        if (content != null && content.getTranslationX() > 0 && getWidth() > 0) {
            float left = content.getTranslationX();
            int alpha = (int) (0x99 * (1f - left / getWidth()));
            canvas.save();
            canvas.clipRect(0, 0, left, getHeight());
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restore();
        }
    }
}
