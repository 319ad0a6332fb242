// Stand-in for ViewPagerIndicator's CirclePageIndicator (com.viewpagerindicator; the served aar takes only the
// old support ViewPager): a row of circles, one per page of an androidx ViewPager, the current one filled and
// following the swipe. When enabled, tapping left or right of the current circle turns the page.
package com.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Reads no indicator attributes from attrs or defStyle, unlike ViewPagerIndicator's
 * CirclePageIndicator, whose styled attributes set radius, colours, stroke, orientation, centring
 * and snapping; here the radius is fixed at 3dp, other pages are translucent white, the current
 * one is opaque white, and the row is always horizontal and centred.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private PagerAdapter observedAdapter;
    private int currentPage;
    private float pageOffset;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPage = position;
            pageOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            if (viewPager != null && viewPager.getCurrentItem() == position && pageOffset == 0f) {
                currentPage = position;
                invalidate();
            }
        }
    };

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterListener = (pager, oldAdapter, newAdapter) -> watchAdapter(newAdapter);

    public CirclePageIndicator(@NonNull Context context) {
        this(context, null);
    }

    public CirclePageIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, getResources().getDisplayMetrics());
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(0x66FFFFFF);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        if (viewPager == pager) return;
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.removeOnAdapterChangeListener(adapterListener);
        }
        viewPager = pager;
        watchAdapter(null);
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            pager.addOnAdapterChangeListener(adapterListener);
            // A pager with no adapter, or a null pager, is accepted and simply draws nothing,
            // unlike the library, which throws IllegalStateException when the ViewPager has no
            // adapter.
            watchAdapter(pager.getAdapter());
            currentPage = pager.getCurrentItem();
            pageOffset = 0f;
        }
        requestLayout();
        invalidate();
    }

    private void watchAdapter(PagerAdapter adapter) {
        if (observedAdapter != null) observedAdapter.unregisterDataSetObserver(dataObserver);
        observedAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(dataObserver);
        requestLayout();
        invalidate();
    }

    private int pageCount() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        return adapter != null ? adapter.getCount() : 0;
    }

    /** Distance between the centres of two circles. */
    private float spacing() {
        return radius * 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        int wantedWidth = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
                + (count > 0 ? (count - 1) * spacing() + 2 * radius : 0) + 1);
        int wantedHeight = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    /** X of the first circle's centre, with the row centred horizontally. */
    private float firstCenterX(int count) {
        float rowWidth = (count - 1) * spacing() + 2 * radius;
        float inner = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + (inner - rowWidth) / 2f + radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) return;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x0 = firstCenterX(count);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x0 + i * spacing(), cy, radius, pagePaint);
        }
        float fillX = x0 + (Math.min(currentPage, count - 1) + pageOffset) * spacing();
        canvas.drawCircle(fillX, cy, radius, fillPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewPager == null || pageCount() == 0) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float currentX = firstCenterX(pageCount()) + viewPager.getCurrentItem() * spacing();
            int page = viewPager.getCurrentItem();
            if (event.getX() < currentX - radius && page > 0) {
                viewPager.setCurrentItem(page - 1);
            } else if (event.getX() > currentX + radius && page < pageCount() - 1) {
                viewPager.setCurrentItem(page + 1);
            }
            if (isSoundEffectsEnabled()) playSoundEffect(android.view.SoundEffectConstants.CLICK);
        }
        return true;
    }
}
