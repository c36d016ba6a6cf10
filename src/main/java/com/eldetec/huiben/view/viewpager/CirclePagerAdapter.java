/*
 * Gives a ViewPager a page count that looks endless, where subclasses report their real item count
 * through getRealCount and map each page position back onto it with modulo.
 */
package com.eldetec.huiben.view.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * 无限轮播的Adapter<p>
 * 这里实现了getCount()方法
 * <p>需要继承此类，并实现isViewFromObject()，以及instantiateItem()和destroyItem()
 * <p>position需要根据position%getRealCount()的方式设置，以达到无限循环的效果
 */

public class CirclePagerAdapter extends PagerAdapter {
    @Override
    public int getCount() {

        int count = this.getRealCount();
        // With two or more real items the pager gets Integer.MAX_VALUE pages; with 0 or 1 it gets
        // the real count, so a single item cannot scroll. The base getRealCount returns 0.
        if(count > 1) {
            return Integer.MAX_VALUE;
        }
        return count;
    }



    @Override
    public boolean isViewFromObject(View view, Object object) {
        return false;
    }

    /**
     * 真正的图片数量
     */
    public int getRealCount(){
        return 0;
    }
}
