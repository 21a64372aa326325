/*
 * Pager base fixed at two pages that expects subclasses' instantiateItem to return the page View
 * itself, so pages are matched by identity and destroyItem leaves views in place.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class TwoPageAdapter extends PagerAdapter {

    private int pageCount = 2;

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
