/*
 * Places children left to right and starts a new line when the next child would not fit in the
 * width left after padding. onMeasure measures each child that is not GONE, groups the children
 * into Row records and sizes the view from them. onLayout then goes through the same children
 * again, repeats the same wrap test, and reads the stored rows only for their line heights. The
 * rows list is shared between the two passes, so a layout must follow a measure of the same
 * children. The spacing between children and between lines comes from styled attributes.
 */
package dorlalia.com.twinkle.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import dorlalia.com.twinkle.R;

public class FlowLayout extends ViewGroup {

    private final int horizontalSpacing;
    private final int verticalSpacing;

    protected int getHorizontalPadding() {
        return getPaddingLeft() + getPaddingRight();
    }

    protected int getVerticalPadding() {
        return getPaddingTop() + getPaddingBottom();
    }

    /**
     * MATCH_PARENT takes exactly the space left after padding. WRAP_CONTENT may use up to that
     * space, or any amount if this view's own mode is UNSPECIFIED. A fixed pixel size is used
     * exactly.
     */
    private int toMeasureSpec(int size, int available, int specMode) {
        if (size == LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
        } else if (size == LayoutParams.WRAP_CONTENT) {
            return MeasureSpec.makeMeasureSpec(available, specMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        } else {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
    }

    /**
     * INVISIBLE children stay in the list and take up space; only GONE children are skipped, in
     * both passes alike.
     */
    private List<View> getLayoutChildren() {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                children.add(child);
            }
        }
        return children;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This test matches Row.wouldOverflow, because childLeft already includes the trailing
        // spacing. With no padding, a width of 100 and spacing of 5, a 60 px child puts childLeft
        // at 65, so a following 40 px child reaches 105 and moves down.
        int lineLimit = getMeasuredWidth() - getPaddingRight();
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        Iterator<Row> rowIter = rows.iterator();
        // This relies on rows from the last measure, which always holds at least one row; before
        // any measure, next() would throw.
        Row row = rowIter.next();

        for (View child : getLayoutChildren()) {
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (childLeft + childWidth > lineLimit) {
                childLeft = getPaddingLeft();
                // If the first child is too wide, onMeasure leaves an empty row of height zero in
                // front of it, so here the line moves down by verticalSpacing alone, which keeps
                // both passes in step.
                childTop += row.getLineHeight() + verticalSpacing;

                if (rowIter.hasNext()) {
                    row = rowIter.next();
                }
            }

            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);

            childLeft += childWidth + horizontalSpacing;
        }
    }

    /**
     * These are the rows from the latest measure pass, which onLayout reads back for each line's
     * height.
     */
    private List<Row> rows = new ArrayList<>(1);

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthSpec);
        int heightSpecMode = MeasureSpec.getMode(heightSpec);
        int widthAvailable = MeasureSpec.getSize(widthSpec) - getHorizontalPadding();
        int heightAvailable = MeasureSpec.getSize(heightSpec) - getVerticalPadding();

        // The width spec mode doubles as the wrap flag: UNSPECIFIED is 0, so a width with no limit
        // keeps every child on one row.
        Row row = new Row(widthAvailable, widthSpecMode);
        rows.clear();
        rows.add(row);

        for (View child : getLayoutChildren()) {
            LayoutParams layoutParams = child.getLayoutParams();
            int childWidthSpec = toMeasureSpec(layoutParams.width, widthAvailable, widthSpecMode);
            int childHeightSpec = toMeasureSpec(layoutParams.height, heightAvailable, heightSpecMode);

            child.measure(childWidthSpec, childHeightSpec);

            int childMeasuredWidth = child.getMeasuredWidth();
            int childMeasuredHeight = child.getMeasuredHeight();

            // A row is closed only when the next child will not fit. The child is then added
            // without another check, so a child wider than the space gets a row to itself.
            if (row.wouldOverflow(childMeasuredWidth)) {
                row = new Row(widthAvailable, widthSpecMode);
                rows.add(row);
            }

            row.addChild(childMeasuredWidth, childMeasuredHeight);
        }

        // Height is the sum of the line heights, with verticalSpacing only between rows; width is
        // that of the widest row. For example, rows of 30 and 20 px with spacing 5 give a height
        // of 55.
        int height = 0;
        int width = 0;

        for (int i = 0; i < rows.size(); i++) {
            Row itRow = rows.get(i);
            height += itRow.getLineHeight();
            if (i < rows.size() - 1) {
                height += verticalSpacing;
            }
            width = Math.max(width, itRow.getLineWidth());
        }

        // In EXACTLY mode the parent's size is used as given; in any other mode the content size
        // plus padding is used.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthSpec);
        } else {
            width += getHorizontalPadding();
        }

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightSpec);
        } else {
            height += getVerticalPadding();
        }

        setMeasuredDimension(width, height);

    }

    public FlowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Styleable indexes 0 and 1 give the horizontal and vertical spacing, each 5 px by
        // default; recycle must come after both reads.
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.FlowLayout);
        horizontalSpacing = a.getDimensionPixelSize(0, 5);
        verticalSpacing = a.getDimensionPixelSize(1, 5);
        a.recycle();
    }

    /**
     * Holds one line as onMeasure builds it: the width used so far and the height of its tallest
     * child.
     */
    private final class Row {

        private final int wrapEnabled;

        private final int maxWidth;

        public void addChild(int p_width, int p_height) {
            lineWidth = widthWith(p_width);
            lineHeight = Math.max(lineHeight, p_height);
        }

        public final boolean wouldOverflow(int p_width) {
            // This is never true when wrapping is off; otherwise it is true when the row's width
            // with this child and its leading spacing would exceed maxWidth.
            return wrapEnabled != 0
                    && widthWith(p_width) > maxWidth;
        }

        private final int widthWith(int p_width) {
            // Spacing is added only once the row already has width, so the first child on a row
            // costs just its own width. After a zero-width first child, the next child also gets
            // no spacing.
            return lineWidth != 0 ? p_width + (lineWidth + horizontalSpacing) : p_width;
        }

        /**
         * The real height of lines.
         */

        private int lineHeight;

        /**
         * @return the real height of lines.
         */

        public int getLineHeight() {
            return lineHeight;
        }

        /**
         * The real width of lines.
         */

        private int lineWidth;

        public int getLineWidth() {
            return lineWidth;
        }

        public Row(int p_maxWidth, int p_wrapEnabled) {
            maxWidth = p_maxWidth;
            wrapEnabled = p_wrapEnabled;
        }
    }
}
