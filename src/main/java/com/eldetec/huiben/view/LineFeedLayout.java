/*
 * Arranges children in wrapping rows with an 8 dp gap between items and between rows. onMeasure
 * and onLayout share one pass, layoutRows, which only totals the height when measuring and also
 * places the children when laying out, so both agree on where rows break.
 */
package com.eldetec.huiben.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.eldetec.android.geek.utils.Window;

/**
 * Lays its children out left to right and starts a new row when one no longer fits. Children
 * added without layout params wrap their content.
 */
public class LineFeedLayout extends ViewGroup {

    private final int spacing;

    public LineFeedLayout(Context context) {
        this(context, null);
    }

    public LineFeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted once here, so the gap stays fixed for the view's life.
        spacing = Window.toPx(8);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // With no width limit, rows never wrap and the measured width resolves to 0.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int height = layoutRows(maxWidth, false);
        setMeasuredDimension(resolveSize(maxWidth == Integer.MAX_VALUE ? 0 : maxWidth, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRows(r - l, true);
    }

    /**
     * Places the visible children in rows within the given width; returns the total height.
     */
    private int layoutRows(int width, boolean place) {
        int left = getPaddingLeft();
        int right = width - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take neither space nor a gap; INVISIBLE ones keep theirs.
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A child wraps only when it is not first in its row, so one wider than the row still
            // gets a line to itself and overflows. Example: width 300, no padding, a 24 px gap,
            // children 100 wide: x goes 0, 124, 248, and the third would end at 348 > 300, so it
            // starts row two.
            if (x > left && x + w > right) {
                x = left;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            if (place) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
        // The gap after the last item is never counted; an empty layout measures as just its top
        // and bottom padding.
        return y + rowHeight + getPaddingBottom();
    }
}
