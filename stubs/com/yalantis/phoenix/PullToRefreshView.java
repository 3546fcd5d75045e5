// Stand-in for the Phoenix pull-to-refresh library's PullToRefreshView (not served by any
// registry): a container of one scrolling child. Pulling down while the child is at its top moves
// it down; released past the refresh distance, it stays there and OnRefreshListener.onRefresh()
// runs until setRefreshing(false). Only the members this project calls.
package com.yalantis.phoenix;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class PullToRefreshView extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /** Finger movement per pixel the child moves. */
    private static final float DRAG_RATE = 2f;

    private final int refreshDistance;
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float downX;
    private int offset;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshDistance = (int) (100 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows or ends the refreshing state; onRefresh() runs only for a refresh pulled by hand. */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) return;
        this.refreshing = refreshing;
        // Jumps straight to the new offset. The Phoenix library instead animates the child down to
        // the refresh position, or back up to the top.
        setOffset(refreshing ? refreshDistance : 0);
        onRefreshingChanged(refreshing);
    }

    /** Called when refreshing starts or ends. */
    protected void onRefreshingChanged(boolean refreshing) {
    }

    /** Draws the area the child uncovered, {@code height} pixels tall; pulled = height / refresh distance. */
    protected void drawPullArea(Canvas canvas, int height, float pulled) {
    }

    private View target() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void setOffset(int offset) {
        this.offset = offset;
        View target = target();
        if (target != null) target.setTranslationY(offset);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View target = target();
        if (target != null) {
            target.measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = target();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + target.getMeasuredWidth(), getPaddingTop() + target.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (offset > 0) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            canvas.clipRect(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(), offset);
            drawPullArea(canvas, offset, offset / (float) refreshDistance);
            canvas.restore();
        }
    }

    private boolean canPull() {
        View target = target();
        return isEnabled() && !refreshing && target != null && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && canPull() && dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
                    dragging = true;
                    downY += touchSlop;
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
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    onInterceptTouchEvent(ev);
                    if (!dragging) return canPull();
                }
                setOffset((int) Math.min(Math.max(0, ev.getY() - downY) / DRAG_RATE, refreshDistance * 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= refreshDistance) {
                    setRefreshing(true);
                    if (listener != null) listener.onRefresh();
                } else {
                    // The child snaps back to the top at once here. The Phoenix library animates
                    // this return instead.
                    setOffset(0);
                }
                return true;
            default:
                return dragging;
        }
    }
}
