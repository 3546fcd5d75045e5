// Stand-in for the SlidingMenu library's SlidingMenu view (not served by any registry): a
// content view above a left menu and a right (secondary) menu, with only the members this
// project calls. Menus open and close at once, without animation.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    /** Touch mode of the content: a drag opens a menu only from the screen edge. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** Touch mode of the content: a drag anywhere opens a menu. */
    public static final int TOUCHMODE_FULLSCREEN = 1;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout menuFrame;
    private final FrameLayout secondaryMenuFrame;
    private final FrameLayout contentFrame;

    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadow;
    private Drawable secondaryShadow;
    private boolean fadeEnabled = true;
    private float fadeDegree = 0.33f;
    private float behindScrollScale = 0.33f;
    private boolean slidingEnabled = true;

    private OnOpenListener openListener;
    private OnOpenListener secondaryOpenListener;
    private OnClosedListener closedListener;

    /** The content's horizontal offset: positive shows the left menu, negative the right one. */
    private float offset;

    private final int touchSlop;
    private final int edgeMargin;
    private float downX;
    private float downY;
    private float downOffset;
    private boolean tracking;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeMargin = (int) (48 * getResources().getDisplayMetrics().density);
        menuFrame = new FrameLayout(context);
        secondaryMenuFrame = new FrameLayout(context);
        contentFrame = new FrameLayout(context);
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(secondaryMenuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyOffset(0);
    }

    /** Puts the view that slides above the menus. */
    public void setContent(View view) {
        contentFrame.removeAllViews();
        contentFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Puts the left menu's view. */
    public void setMenu(View view) {
        menuFrame.removeAllViews();
        menuFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Puts the right (secondary) menu's view. */
    public void setSecondaryMenu(View view) {
        secondaryMenuFrame.removeAllViews();
        secondaryMenuFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showMenu() {
        if (mode != RIGHT && !isMenuShowing()) {
            applyOffset(menuWidth());
            if (openListener != null) openListener.onOpen();
        }
    }

    public void showSecondaryMenu() {
        if (mode != LEFT && !isSecondaryMenuShowing()) {
            applyOffset(-menuWidth());
            if (secondaryOpenListener != null) secondaryOpenListener.onOpen();
        }
    }

    public void showContent() {
        boolean wasOpen = offset != 0;
        applyOffset(0);
        if (wasOpen && closedListener != null) closedListener.onClosed();
    }

    public boolean isMenuShowing() {
        // True only while the left menu is open; the library's isMenuShowing is true for either
        // menu, and only isSecondaryMenuShowing tells them apart.
        return offset > 0;
    }

    public boolean isSecondaryMenuShowing() {
        return offset < 0;
    }

    /** LEFT, RIGHT or LEFT_RIGHT; a menu the new mode does not have is closed. */
    public void setMode(int mode) {
        // Any int is taken here; the library's SlidingMenu throws an IllegalStateException for a
        // mode other than LEFT, RIGHT or LEFT_RIGHT.
        this.mode = mode;
        if ((mode == LEFT && offset < 0) || (mode == RIGHT && offset > 0)) showContent();
    }

    public void setShadowWidth(int width) {
        shadowWidth = width;
        invalidate();
    }

    /** Width of the content strip that stays visible while a menu is open. */
    public void setBehindOffset(int offset) {
        behindOffset = offset;
        requestLayout();
    }

    public void setShadowDrawable(int resId) {
        shadow = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setSecondaryShadowDrawable(int resId) {
        secondaryShadow = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
        invalidate();
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
        invalidate();
    }

    /** How far the menu moves for each pixel the content moves (0 = menu stays, 1 = moves along). */
    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
        applyOffset(offset);
    }

    public void setTouchModeAbove(int mode) {
        // Any int is taken here; the library throws an IllegalStateException for a touch mode it
        // does not define.
        touchModeAbove = mode;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setSecondaryOnOpenListner(OnOpenListener listener) {
        secondaryOpenListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    /** Turns dragging the content with a finger on or off; the show methods still work. */
    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
        if (!enabled) tracking = dragging = false;
    }

    private int menuWidth() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return Math.max(0, width - behindOffset);
    }

    private void applyOffset(float x) {
        offset = x;
        int width = menuWidth();
        contentFrame.setTranslationX(x);
        menuFrame.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
        secondaryMenuFrame.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
        menuFrame.setTranslationX(-(width - Math.max(x, 0)) * behindScrollScale);
        secondaryMenuFrame.setTranslationX((width + Math.min(x, 0)) * behindScrollScale);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int menuSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY);
        setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
        int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        menuFrame.measure(menuSpec, heightSpec);
        secondaryMenuFrame.measure(menuSpec, heightSpec);
        contentFrame.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        menuFrame.layout(0, 0, menuFrame.getMeasuredWidth(), height);
        secondaryMenuFrame.layout(width - secondaryMenuFrame.getMeasuredWidth(), 0, width, height);
        contentFrame.layout(0, 0, width, height);
        // A menu that was open before a size change stays fully open.
        if (offset != 0) applyOffset(Math.signum(offset) * menuWidth());
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child != contentFrame) {
            boolean more = super.drawChild(canvas, child, drawingTime);
            int width = menuWidth();
            if (fadeEnabled && child.getVisibility() == VISIBLE && width > 0) {
                float closed = 1f - Math.abs(offset) / width;
                canvas.save();
                canvas.clipRect(child.getLeft() + child.getTranslationX(), 0,
                        child.getRight() + child.getTranslationX(), getHeight());
                canvas.drawColor(Color.argb((int) (255 * fadeDegree * closed), 0, 0, 0));
                canvas.restore();
            }
            return more;
        }
        int edge = (int) offset;
        if (offset > 0 && shadow != null) {
            shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
            shadow.draw(canvas);
        } else if (offset < 0 && secondaryShadow != null) {
            secondaryShadow.setBounds(getWidth() + edge, 0, getWidth() + edge + shadowWidth, getHeight());
            secondaryShadow.draw(canvas);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev);
                // A touch on the visible strip of the content closes the open menu.
                return tracking && offset != 0;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (tracking && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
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
        if (!slidingEnabled) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev);
                return tracking;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) return false;
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) dragging = true;
                if (dragging) {
                    int width = menuWidth();
                    float min = mode == LEFT ? 0 : -width;
                    float max = mode == RIGHT ? 0 : width;
                    applyOffset(Math.max(min, Math.min(max, downOffset + dx)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!tracking) return false;
                settle(dragging);
                tracking = dragging = false;
                return true;
            default:
                return tracking;
        }
    }

    private void startTracking(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downOffset = offset;
        dragging = false;
        if (offset > 0) {
            tracking = downX >= offset;
        } else if (offset < 0) {
            tracking = downX <= getWidth() + offset;
        } else if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
            tracking = true;
        } else {
            tracking = (mode != RIGHT && downX <= edgeMargin)
                    || (mode != LEFT && downX >= getWidth() - edgeMargin);
        }
    }

    /** Ends a drag or a tap: a menu dragged open past half its width opens, else all closes. */
    private void settle(boolean dragged) {
        // Decides by the finger's final position alone; the library's SlidingMenu also opens or
        // closes a menu on a fast enough fling.
        float half = menuWidth() / 2f;
        int from = (int) Math.signum(downOffset);
        int to = dragged && offset > half ? 1 : dragged && offset < -half ? -1 : 0;
        // Back to where the touch began, then through the show methods so the listeners run.
        applyOffset(from * menuWidth());
        if (to == from) return;
        if (from != 0) showContent();
        if (to > 0) showMenu();
        else if (to < 0) showSecondaryMenu();
    }
}
