/*
 * Shows one dot per real page of a CircleViewPager, the current one white and the rest
 * half-transparent white. setCircleViewPager builds the dots from the adapter's real count and
 * registers a page listener; each selection then maps the pager's endless position to a dot index
 * with a modulo.
 */
package com.eldetec.huiben.view.viewpager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.eldetec.android.geek.utils.Window;

/**
 * A row of dots, one per real page of a CircleViewPager; the dot of the current page is filled.
 */
public class CircleIndicator extends LinearLayout {

    private CircleViewPager viewPager;
    private int realCount;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public CircleIndicator(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Rebuilds the dots for the pager's current adapter; calling it again replaces, not adds.
     */
    public void setCircleViewPager(CircleViewPager viewPager) {
        // The old pager's listener goes first, or it would keep recolouring these dots.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        removeAllViews();
        // The pager must already hold a CirclePagerAdapter; with none, or another adapter type,
        // this line throws.
        realCount = ((CirclePagerAdapter) viewPager.getAdapter()).getRealCount();
        int size = Window.toPx(8);
        for (int i = 0; i < realCount; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        viewPager.addOnPageChangeListener(pageListener);
        // Colours the dots at once, as no page-selected event fires for the page already showing.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        // With no dots there is nothing to colour, and this also keeps the modulo below from
        // dividing by zero.
        if (realCount == 0) {
            return;
        }
        // Folds the endless position onto a dot: with 3 real pages, position 7 lights dot 1.
        int selected = position % realCount;
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
        }
    }
}
