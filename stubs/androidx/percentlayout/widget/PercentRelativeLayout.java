// Stand-in for androidx.percentlayout's PercentRelativeLayout (not served by the registry): a RelativeLayout
// whose children may give their size and margins as a fraction of this layout's size, read from the
// app:layout_*Percent and app:layout_aspectRatio attributes (declared in res/values/attrs_percent.xml).
package androidx.percentlayout.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Before measuring, each child with percentage attributes gets a size and margins worked out from
 * this layout's size minus its padding. After RelativeLayout has measured, the declared values are
 * put back, so each pass computes from them again.
 */
public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof RelativeLayout.LayoutParams) return new LayoutParams((RelativeLayout.LayoutParams) p);
        if (p instanceof MarginLayoutParams) return new LayoutParams((MarginLayoutParams) p);
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        boolean applied = false;
        for (int i = 0, n = getChildCount(); i < n; i++) {
            ViewGroup.LayoutParams lp = getChildAt(i).getLayoutParams();
            if (lp instanceof LayoutParams) {
                PercentInfo info = ((LayoutParams) lp).percentInfo;
                if (info != null) {
                    info.apply((LayoutParams) lp, width, height);
                    applied = true;
                }
            }
        }
        // Unlike the library, this stub measures only once and restores the declared values right
        // after measuring. The library measures again when a child with a percentage ends up
        // measured too small, and puts the declared values back only after layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (applied) {
            // Back to the declared values, so the next pass computes from them again.
            for (int i = 0, n = getChildCount(); i < n; i++) {
                ViewGroup.LayoutParams lp = getChildAt(i).getLayoutParams();
                if (lp instanceof LayoutParams && ((LayoutParams) lp).percentInfo != null) {
                    ((LayoutParams) lp).percentInfo.restore((LayoutParams) lp);
                }
            }
        }
    }

    /** Fractions of the parent's inner size; a negative value means "not given". */
    public static class PercentInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        public float leftMarginPercent = -1f;
        public float topMarginPercent = -1f;
        public float rightMarginPercent = -1f;
        public float bottomMarginPercent = -1f;
        public float startMarginPercent = -1f;
        public float endMarginPercent = -1f;
        /** Width divided by height; used for the side that has no percentage. */
        public float aspectRatio = -1f;

        private boolean saved;
        private int width, height, leftMargin, topMargin, rightMargin, bottomMargin, startMargin, endMargin;

        boolean isEmpty() {
            return widthPercent < 0 && heightPercent < 0 && leftMarginPercent < 0 && topMarginPercent < 0
                    && rightMarginPercent < 0 && bottomMarginPercent < 0 && startMarginPercent < 0
                    && endMarginPercent < 0 && aspectRatio <= 0;
        }

        void apply(LayoutParams lp, int parentWidth, int parentHeight) {
            if (!saved) {
                width = lp.width;
                height = lp.height;
                leftMargin = lp.leftMargin;
                topMargin = lp.topMargin;
                rightMargin = lp.rightMargin;
                bottomMargin = lp.bottomMargin;
                startMargin = lp.getMarginStart();
                endMargin = lp.getMarginEnd();
                saved = true;
            }
            boolean widthSet = widthPercent >= 0;
            boolean heightSet = heightPercent >= 0;
            if (widthSet) lp.width = Math.round(parentWidth * widthPercent);
            if (heightSet) lp.height = Math.round(parentHeight * heightPercent);
            if (aspectRatio > 0) {
                if (widthSet && !heightSet) lp.height = Math.round(lp.width / aspectRatio);
                else if (heightSet && !widthSet) lp.width = Math.round(lp.height * aspectRatio);
            }
            // Side margins go by the parent's width, top and bottom ones by its height.
            if (leftMarginPercent >= 0) lp.leftMargin = Math.round(parentWidth * leftMarginPercent);
            if (topMarginPercent >= 0) lp.topMargin = Math.round(parentHeight * topMarginPercent);
            if (rightMarginPercent >= 0) lp.rightMargin = Math.round(parentWidth * rightMarginPercent);
            if (bottomMarginPercent >= 0) lp.bottomMargin = Math.round(parentHeight * bottomMarginPercent);
            if (startMarginPercent >= 0) lp.setMarginStart(Math.round(parentWidth * startMarginPercent));
            if (endMarginPercent >= 0) lp.setMarginEnd(Math.round(parentWidth * endMarginPercent));
        }

        void restore(LayoutParams lp) {
            if (!saved) return;
            lp.width = width;
            lp.height = height;
            lp.leftMargin = leftMargin;
            lp.topMargin = topMargin;
            lp.rightMargin = rightMargin;
            lp.bottomMargin = bottomMargin;
            lp.setMarginStart(startMargin);
            lp.setMarginEnd(endMargin);
            saved = false;
        }
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {
        private static final String[] ATTRS = {
                "layout_widthPercent", "layout_heightPercent", "layout_marginPercent",
                "layout_marginLeftPercent", "layout_marginTopPercent", "layout_marginRightPercent",
                "layout_marginBottomPercent", "layout_marginStartPercent", "layout_marginEndPercent",
                "layout_aspectRatio"};
        private static final Map<String, int[]> ATTR_IDS = new HashMap<>();

        PercentInfo percentInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            percentInfo = readPercentInfo(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(RelativeLayout.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) percentInfo = ((LayoutParams) source).percentInfo;
        }

        public PercentInfo getPercentLayoutInfo() {
            if (percentInfo == null) percentInfo = new PercentInfo();
            return percentInfo;
        }

        /** A size given only as a percentage may leave out layout_width / layout_height. */
        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            width = a.getLayoutDimension(widthAttr, 0);
            height = a.getLayoutDimension(heightAttr, 0);
        }

        /** Ids of the ATTRS in the app's package (0 when not declared); looked up once per package. */
        private static int[] attrIds(Context c) {
            String pkg = c.getPackageName();
            synchronized (ATTR_IDS) {
                int[] ids = ATTR_IDS.get(pkg);
                if (ids == null) {
                    Resources res = c.getResources();
                    ids = new int[ATTRS.length];
                    // The attribute ids are looked up by name in the app's package. A percentage
                    // attribute the app does not declare therefore gets id 0 and is ignored here,
                    // while the library declares these attributes itself.
                    for (int i = 0; i < ATTRS.length; i++) ids[i] = res.getIdentifier(ATTRS[i], "attr", pkg);
                    ATTR_IDS.put(pkg, ids);
                }
                return ids;
            }
        }

        private static PercentInfo readPercentInfo(Context c, AttributeSet attrs) {
            if (attrs == null) return null;
            int[] ids = attrIds(c);
            // obtainStyledAttributes wants the ids in ascending order.
            int count = 0;
            for (int id : ids) if (id != 0) count++;
            if (count == 0) return null;
            int[] sorted = new int[count];
            count = 0;
            for (int id : ids) if (id != 0) sorted[count++] = id;
            Arrays.sort(sorted);
            PercentInfo info = new PercentInfo();
            TypedArray a = c.obtainStyledAttributes(attrs, sorted);
            try {
                float[] values = new float[ATTRS.length];
                for (int i = 0; i < ATTRS.length; i++) {
                    int index = ids[i] == 0 ? -1 : Arrays.binarySearch(sorted, ids[i]);
                    values[i] = index < 0 ? -1f : a.getFraction(index, 1, 1, -1f);
                }
                info.widthPercent = values[0];
                info.heightPercent = values[1];
                float all = values[2];
                if (all >= 0) {
                    info.leftMarginPercent = info.topMarginPercent = info.rightMarginPercent = info.bottomMarginPercent = all;
                }
                if (values[3] >= 0) info.leftMarginPercent = values[3];
                if (values[4] >= 0) info.topMarginPercent = values[4];
                if (values[5] >= 0) info.rightMarginPercent = values[5];
                if (values[6] >= 0) info.bottomMarginPercent = values[6];
                if (values[7] >= 0) info.startMarginPercent = values[7];
                if (values[8] >= 0) info.endMarginPercent = values[8];
                info.aspectRatio = values[9];
            } finally {
                a.recycle();
            }
            return info.isEmpty() ? null : info;
        }
    }
}
