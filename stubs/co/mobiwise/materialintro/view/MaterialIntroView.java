// Stand-in for MaterialIntroView: a one-time hint over the whole window that dims everything but
// its target and shows an info text beside it. A tap closes it (and, if asked, clicks the target
// when the tap is on it); from then on the same usage id no longer shows, until
// PreferencesManager.reset. Not shown hints stay GONE. The dot is drawn still, not animated.
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.prefs.PreferencesManager;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;

public class MaterialIntroView extends FrameLayout {
    private static final long FADE_MILLIS = 300;

    private final PreferencesManager preferencesManager;
    private final TextView infoView;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final RectF focusRect = new RectF();
    private final float density;

    /**
     * The focus type and gravity are stored but never read in this stub, so the focus always
     * follows the target's padded bounds; in the library they set the focus size and whether it
     * sits at the target's left, centre or right.
     */
    private Focus focusType = Focus.MINIMUM;
    private FocusGravity focusGravity = FocusGravity.CENTER;
    private ShapeType shapeType = ShapeType.CIRCLE;
    private int delayMillis;
    private boolean fadeAnimation;
    private boolean dotAnimation;
    private boolean performClickOnTarget;
    private View targetView;
    private String usageId;
    private MaterialIntroListener listener;
    private boolean dismissed;

    public MaterialIntroView(Context context) {
        super(context);
        setWillNotDraw(false);
        setVisibility(GONE);
        density = getResources().getDisplayMetrics().density;
        preferencesManager = new PreferencesManager(context);
        maskPaint.setColor(0xB0000000);
        dotPaint.setColor(0xB0FFFFFF);
        infoView = new TextView(context);
        infoView.setTextColor(0xFFFFFFFF);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        infoView.setGravity(Gravity.CENTER);
        int pad = (int) (16 * density);
        infoView.setPadding(pad, pad, pad, pad);
        addView(infoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void show(Activity activity) {
        if (usageId != null && preferencesManager.isDisplayed(usageId)) {
            return;
        }
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        Runnable attach = new Runnable() {
            @Override
            public void run() {
                root.addView(MaterialIntroView.this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                setVisibility(VISIBLE);
                if (fadeAnimation) {
                    setAlpha(0f);
                    animate().alpha(1f).setDuration(FADE_MILLIS);
                }
            }
        };
        if (delayMillis > 0) {
            root.postDelayed(attach, delayMillis);
        } else {
            attach.run();
        }
    }

    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (usageId != null) {
            preferencesManager.setDisplayed(usageId);
        }
        if (listener != null) {
            listener.onUserClicked(usageId);
        }
        Runnable remove = new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(MaterialIntroView.this);
                }
            }
        };
        if (fadeAnimation) {
            animate().alpha(0f).setDuration(FADE_MILLIS).withEndAction(remove);
        } else {
            remove.run();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (performClickOnTarget && targetView != null && focusRect.contains(event.getX(), event.getY())) {
                targetView.performClick();
            }
            dismiss();
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        focusRect.setEmpty();
        if (targetView != null && targetView.getWidth() > 0) {
            int[] target = new int[2];
            int[] self = new int[2];
            targetView.getLocationInWindow(target);
            getLocationInWindow(self);
            float x = target[0] - self[0];
            float y = target[1] - self[1];
            float pad = 8 * density;
            focusRect.set(x - pad, y - pad, x + targetView.getWidth() + pad, y + targetView.getHeight() + pad);
            if (shapeType == ShapeType.CIRCLE) {
                float radius = Math.min(focusRect.width(), focusRect.height()) / 2f;
                focusRect.set(focusRect.centerX() - radius, focusRect.centerY() - radius,
                        focusRect.centerX() + radius, focusRect.centerY() + radius);
            }
        }
        maskPath.reset();
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (!focusRect.isEmpty()) {
            if (shapeType == ShapeType.CIRCLE) {
                maskPath.addCircle(focusRect.centerX(), focusRect.centerY(), focusRect.width() / 2f, Path.Direction.CW);
            } else {
                maskPath.addRect(focusRect, Path.Direction.CW);
            }
        }
        // The text goes below the focus when the focus is in the upper half, else above it.
        int h = infoView.getMeasuredHeight();
        int textTop;
        if (focusRect.isEmpty()) {
            textTop = (getHeight() - h) / 2;
        } else if (focusRect.centerY() < getHeight() / 2f) {
            textTop = (int) focusRect.bottom;
        } else {
            textTop = (int) focusRect.top - h;
        }
        infoView.layout(0, textTop, getWidth(), textTop + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(maskPath, maskPaint);
        if (dotAnimation && !focusRect.isEmpty()) {
            canvas.drawCircle(focusRect.centerX(), focusRect.centerY(), 8 * density, dotPaint);
        }
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialIntroView view;

        public Builder(Activity activity) {
            this.activity = activity;
            view = new MaterialIntroView(activity);
        }

        public Builder enableDotAnimation(boolean enabled) {
            view.dotAnimation = enabled;
            return this;
        }

        public Builder setFocusGravity(FocusGravity focusGravity) {
            view.focusGravity = focusGravity;
            return this;
        }

        public Builder setFocusType(Focus focusType) {
            view.focusType = focusType;
            return this;
        }

        public Builder setDelayMillis(int delayMillis) {
            view.delayMillis = delayMillis;
            return this;
        }

        public Builder enableFadeAnimation(boolean enabled) {
            view.fadeAnimation = enabled;
            return this;
        }

        /** A tap on the target then also clicks it. */
        public Builder performClick(boolean enabled) {
            view.performClickOnTarget = enabled;
            return this;
        }

        public Builder setShape(ShapeType shapeType) {
            view.shapeType = shapeType;
            return this;
        }

        public Builder setInfoText(String infoText) {
            view.infoView.setText(infoText);
            return this;
        }

        public Builder setTarget(View target) {
            view.targetView = target;
            return this;
        }

        public Builder setListener(MaterialIntroListener listener) {
            view.listener = listener;
            return this;
        }

        public Builder setUsageId(String usageId) {
            view.usageId = usageId;
            return this;
        }

        public MaterialIntroView show() {
            view.show(activity);
            return view;
        }
    }
}
