/*
 * ViewPager adapter over a fixed list of prebuilt page views. instantiateItem adds a page to the
 * pager and returns the view itself as its key. destroyItem removes that same view, and
 * isViewFromObject matches by identity. Nothing is saved or restored across state changes.
 */
package com.evnetra.htjy.android.adapter2;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class PagerViewAdapter extends PagerAdapter {
    public List<View> pages;
    public Context context;

    public PagerViewAdapter(List<View> pages, Context context) {
        this.pages = pages;
        this.context = context;
    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView(pages.get(arg1));
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(View arg0, int arg1) {
        ((ViewPager) arg0).addView(pages.get(arg1), 0);
        return pages.get(arg1);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity works as the match because instantiateItem returns the page view itself as the
        // key.
        return (arg0 == arg1);
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves nothing, matching the empty restoreState.
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }
}
