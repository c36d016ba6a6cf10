/*
 * Cycles a fixed list of Views through the endless pager, reusing each View object for every
 * position that maps to it.
 */
package com.eldetec.huiben.view.viewpager;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 简单的无限轮播的adapter,调用此APdater，需要把要轮播的View以list的形式传入构造方法
 */

public class SimpleCirclePageAdapter  extends CirclePagerAdapter {
    private List<View> views;
    private int realCount;

    public SimpleCirclePageAdapter(List<View> views) {
        this.views = views;
        // The count is taken once here, so later changes to the list's size do not change
        // getCount.
        realCount = views.size();
    }

    @Override
    public int getRealCount() {
        return realCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        container.addView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 views, position 7 gives 7 % 3 = 1, the second view. That same View may
        // already be in the container for another position, so it is removed before being added
        // again.
        View view = views.get(position % getRealCount());
        container.removeView(view);
        container.addView(view);
        return view;
    }

}
