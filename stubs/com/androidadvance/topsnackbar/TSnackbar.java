// Stand-in for TopSnackbar's TSnackbar (com.androidadvance.topsnackbar, not served by the registry), with only
// what the project calls: a one-line message bar shown at the top of the activity's content, with an optional
// icon left or right of the text and a click listener, removed again after its duration.
package com.androidadvance.topsnackbar;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class TSnackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private static final int SHORT_MILLIS = 1500;
    private static final int LONG_MILLIS = 2750;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /** The bar on screen; showing another one replaces it. */
    private static TSnackbar current;

    private final ViewGroup parent;
    private final FrameLayout view;
    private final TextView textView;
    private final int duration;
    private final Runnable dismissRunnable = this::dismiss;

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new FrameLayout(parent.getContext());
        view.setBackgroundColor(Color.parseColor("#323232"));
        textView = new TextView(parent.getContext());
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        int h = dp(24);
        int v = dp(14);
        textView.setPadding(h, v, h, v);
        view.addView(textView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                parent.getResources().getDisplayMetrics()));
    }

    /**
     * A bar for the window {@code view} is in, shown over its content frame (android.R.id.content, or the
     * outermost view group above {@code view}). {@code duration} is LENGTH_SHORT, LENGTH_LONG,
     * LENGTH_INDEFINITE or a time in milliseconds.
     */
    public static TSnackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = findParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        return new TSnackbar(parent, text, duration);
    }

    private static ViewGroup findParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof FrameLayout && view.getId() == android.R.id.content) return (ViewGroup) view;
            if (view instanceof ViewGroup) fallback = (ViewGroup) view;
            ViewParent next = view.getParent();
            view = next instanceof View ? (View) next : null;
        }
        return fallback;
    }

    public View getView() {
        return view;
    }

    /** Puts {@code icon} left of the text, {@code padding} pixels from it (its bounds, if set, give its size). */
    public TSnackbar setIconLeft(Drawable icon, float padding) {
        return setIcon(icon, null, padding);
    }

    /** Puts {@code icon} right of the text, {@code padding} pixels from it (its bounds, if set, give its size). */
    public TSnackbar setIconRight(Drawable icon, float padding) {
        return setIcon(null, icon, padding);
    }

    private TSnackbar setIcon(Drawable left, Drawable right, float padding) {
        Drawable icon = left != null ? left : right;
        if (icon != null && icon.getBounds().isEmpty()) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawables(left != null ? left : drawables[0], drawables[1],
                right != null ? right : drawables[2], drawables[3]);
        textView.setCompoundDrawablePadding(Math.round(padding));
        return this;
    }

    /** Runs {@code listener} when the bar is tapped; the bar then goes away. */
    public TSnackbar setOnClickListener(final View.OnClickListener listener) {
        view.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
            dismiss();
        });
        return this;
    }

    public boolean isShown() {
        return view.getParent() != null;
    }

    /**
     * The bar appears and goes away at once, with no slide animation, unlike TopSnackbar, which
     * slides it in from the top and out again.
     */
    public void show() {
        if (current != null && current != this) current.dismiss();
        current = this;
        if (view.getParent() == null) {
            parent.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        view.bringToFront();
        HANDLER.removeCallbacks(dismissRunnable);
        int millis = duration == LENGTH_SHORT ? SHORT_MILLIS : duration == LENGTH_LONG ? LONG_MILLIS : duration;
        if (duration != LENGTH_INDEFINITE && millis > 0) HANDLER.postDelayed(dismissRunnable, millis);
    }

    public void dismiss() {
        HANDLER.removeCallbacks(dismissRunnable);
        ViewParent p = view.getParent();
        if (p instanceof ViewGroup) ((ViewGroup) p).removeView(view);
        if (current == this) current = null;
    }
}
