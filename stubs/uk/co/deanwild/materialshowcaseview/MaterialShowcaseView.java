// Stand-in for MaterialShowcaseView (uk.co.deanwild.materialshowcaseview, not served by the registry), with
// only what the project calls: a full-window overlay that dims the activity except for a shape around the
// target, with a text and a dismiss button. Shown once per id when given singleUse(id).
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uk.co.deanwild.materialshowcaseview.shape.CircleShape;
import uk.co.deanwild.materialshowcaseview.shape.RectangleShape;
import uk.co.deanwild.materialshowcaseview.shape.Shape;
import uk.co.deanwild.materialshowcaseview.target.Target;
import uk.co.deanwild.materialshowcaseview.target.ViewTarget;

/**
 * A full-window overlay that dims the activity except for a shape cut around the target, lays a
 * text box above or below it, and tells its listeners when it appears after the delay and when it
 * is dismissed. In this stub the overlay is added to and removed from the window at once, unlike
 * the MaterialShowcaseView library, which fades it in and out with animations.
 */
public class MaterialShowcaseView extends FrameLayout {

    /** Told when a showcase appears and when it goes (the sequence listens to its items). */
    interface ShowcaseListener {
        void onShowcaseDisplayed(MaterialShowcaseView showcaseView);

        void onShowcaseDismissed(MaterialShowcaseView showcaseView);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ShowcaseListener> listeners = new ArrayList<>();
    private final LinearLayout contentBox;
    private final TextView contentView;
    private final TextView dismissView;
    private final int margin;

    private Target target;
    private Shape shape = new CircleShape();
    private int shapePadding;
    private int maskColour = ShowcaseConfig.DEFAULT_MASK_COLOUR;
    private int gravity;
    private int delay;
    private int maxWidth;
    private boolean dismissOnTouch;
    private PrefsManager prefsManager;
    private boolean showing;
    private boolean dismissed;

    public MaterialShowcaseView(Context context) {
        super(context);
        margin = dp(16);
        shapePadding = dp(10);
        setWillNotDraw(false);
        setClickable(true);
        erasePaint.setColor(Color.TRANSPARENT);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        contentBox = new LinearLayout(context);
        contentBox.setOrientation(LinearLayout.VERTICAL);
        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        contentBox.addView(contentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dismissView = new TextView(context);
        dismissView.setTextColor(Color.WHITE);
        dismissView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        dismissView.setAllCaps(true);
        dismissView.setPadding(0, dp(12), 0, dp(12));
        dismissView.setVisibility(GONE);
        dismissView.setOnClickListener(v -> hide());
        LinearLayout.LayoutParams dismissParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dismissParams.gravity = Gravity.END;
        contentBox.addView(dismissView, dismissParams);
        addView(contentBox, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    public Target getTarget() {
        return target;
    }

    /** Points the showcase at {@code target}; the shape takes its size from it. */
    public void setTarget(Target target) {
        this.target = target;
        if (target != null && shape != null) shape.updateTarget(target);
        requestLayout();
        invalidate();
    }

    public void setShapePadding(int padding) {
        this.shapePadding = padding;
        requestLayout();
        invalidate();
    }

    void setShape(Shape shape) {
        this.shape = shape;
        if (target != null && shape != null) shape.updateTarget(target);
    }

    void setConfig(ShowcaseConfig config) {
        maskColour = config.getMaskColor();
        contentView.setTextColor(config.getContentTextColor());
        if (config.getShape() != null) setShape(config.getShape());
    }

    void addShowcaseListener(ShowcaseListener listener) {
        listeners.add(listener);
    }

    void removeShowcaseListener(ShowcaseListener listener) {
        listeners.remove(listener);
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean hasFired() {
        return prefsManager != null && prefsManager.hasFired();
    }

    /**
     * Adds the showcase over {@code activity}'s window after the delay it was built with. Returns false,
     * showing nothing, when it is single-use and was already shown.
     */
    public boolean show(final Activity activity) {
        if (hasFired() || showing) return false;
        dismissed = false;
        handler.postDelayed(() -> {
            if (dismissed || activity.isFinishing() || getParent() != null) return;
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            showing = true;
            for (ShowcaseListener listener : new ArrayList<>(listeners)) listener.onShowcaseDisplayed(this);
        }, delay);
        return true;
    }

    /** Removes the showcase, records it as seen when single-use, and tells the listeners. */
    public void hide() {
        if (dismissed) return;
        dismissed = true;
        handler.removeCallbacksAndMessages(null);
        boolean wasShowing = showing;
        showing = false;
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        if (prefsManager != null) prefsManager.setFired();
        if (wasShowing) {
            for (ShowcaseListener listener : new ArrayList<>(listeners)) listener.onShowcaseDismissed(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The overlay takes every touch, so the screen below waits for the showcase to be dismissed.
        // Without a dismiss button a touch anywhere dismisses it.
        boolean noButton = dismissView.getVisibility() != VISIBLE;
        if ((dismissOnTouch || noButton) && event.getAction() == MotionEvent.ACTION_UP) hide();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int boxWidth = Math.max(0, width - 2 * margin);
        if (maxWidth > 0) boxWidth = Math.min(boxWidth, maxWidth);
        contentBox.measure(MeasureSpec.makeMeasureSpec(boxWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - 2 * margin), MeasureSpec.AT_MOST));
    }

    /** The target's bounds in this view's coordinates, or null without a target. */
    private Rect localTargetBounds() {
        if (target == null) return null;
        Rect bounds = new Rect(target.getBounds());
        int[] location = new int[2];
        getLocationOnScreen(location);
        bounds.offset(-location[0], -location[1]);
        return bounds;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (target != null && shape != null) shape.updateTarget(target);
        int width = right - left;
        int height = bottom - top;
        int boxWidth = contentBox.getMeasuredWidth();
        int boxHeight = contentBox.getMeasuredHeight();
        int boxTop;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        Rect bounds = localTargetBounds();
        if (vertical == Gravity.TOP) {
            boxTop = margin;
        } else if (vertical == Gravity.BOTTOM) {
            boxTop = height - margin - boxHeight;
        } else if (vertical == Gravity.CENTER_VERTICAL || bounds == null) {
            boxTop = (height - boxHeight) / 2;
        } else if (bounds.centerY() < height / 2) {
            // target in the upper half: text below it
            boxTop = Math.min(bounds.bottom + shapePadding + margin, height - margin - boxHeight);
        } else {
            boxTop = Math.max(bounds.top - shapePadding - margin - boxHeight, margin);
        }
        int boxLeft = (width - boxWidth) / 2;
        contentBox.layout(boxLeft, boxTop, boxLeft + boxWidth, boxTop + boxHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(maskColour);
        Rect bounds = localTargetBounds();
        if (bounds != null && shape != null) {
            Point point = target.getPoint();
            int[] location = new int[2];
            getLocationOnScreen(location);
            shape.draw(canvas, erasePaint, point.x - location[0], point.y - location[1], shapePadding);
        }
        canvas.restoreToCount(saved);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    /** Builds a showcase for an activity. */
    public static class Builder {
        private final Activity activity;
        private final MaterialShowcaseView showcaseView;

        public Builder(Activity activity) {
            this.activity = activity;
            this.showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setConfig(ShowcaseConfig config) {
            showcaseView.setConfig(config);
            return this;
        }

        public Builder setMaskColour(int maskColour) {
            showcaseView.maskColour = maskColour;
            return this;
        }

        public Builder setTarget(View target) {
            showcaseView.setTarget(new ViewTarget(target));
            return this;
        }

        public Builder setContentText(int resId) {
            return setContentText(activity.getString(resId));
        }

        public Builder setContentText(CharSequence text) {
            showcaseView.contentView.setText(text);
            return this;
        }

        public Builder setDismissText(int resId) {
            return setDismissText(activity.getString(resId));
        }

        public Builder setDismissText(CharSequence text) {
            showcaseView.dismissView.setText(text);
            showcaseView.dismissView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
            return this;
        }

        public Builder withRectangleShape() {
            showcaseView.setShape(new RectangleShape());
            return this;
        }

        public Builder withCircleShape() {
            showcaseView.setShape(new CircleShape());
            return this;
        }

        /** Where the text goes: Gravity.TOP, BOTTOM or CENTER_VERTICAL; otherwise beside the target. */
        public Builder setGravity(int gravity) {
            showcaseView.gravity = gravity;
            return this;
        }

        /** Milliseconds between show() and the showcase appearing. */
        public Builder setDelay(int delayMillis) {
            showcaseView.delay = delayMillis;
            return this;
        }

        /** Widest the text may be, in pixels; 0 for the window's width. */
        public Builder setMaxWidth(int maxWidth) {
            showcaseView.maxWidth = maxWidth;
            return this;
        }

        /** Shows the showcase only once for {@code showcaseId}, ever. */
        public Builder singleUse(String showcaseId) {
            showcaseView.prefsManager = new PrefsManager(activity, showcaseId);
            return this;
        }

        /** Whether a touch anywhere dismisses the showcase (else only the dismiss button does). */
        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            showcaseView.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public MaterialShowcaseView build() {
            return showcaseView;
        }
    }
}
