/*
 * Shows a list of ready-made Views as ViewPager pages, each View serving as its own page key,
 * which is why isViewFromObject compares identity. instantiateItem adds a page at index 0 of the
 * container and keeps that container in cont, so setmListViews can detach the old views before
 * swapping the list. POSITION_NONE marks every page as changed, so a data-set change rebuilds all
 * pages.
 */
package com.rennolin.shaob.controller.view_control.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MPagerAdapter extends PagerAdapter {
    public List<View> mListViews;
    ViewGroup cont = null;

    public MPagerAdapter(List<View> mListViews) {
        this.mListViews = mListViews;
    }

    public List<View> getmListViews() {
        return mListViews;
    }

    public void setmListViews(List<View> mListViews) {
        try {
            // While cont is still null, before any page has been shown, the removal throws and is
            // ignored; the list is replaced either way.
            for (int i = 0; i < this.mListViews.size(); i++) {
                cont.removeView(this.mListViews.get(i));
            }
        } catch (Exception E) {
        }
        this.mListViews = mListViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        try {
            container.removeView(mListViews.get(position));
        } catch (Exception E) {

        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        this.cont = container;
        container.addView(mListViews.get(position), 0);
        return mListViews.get(position);
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {

        return PagerAdapter.POSITION_NONE;
    }


}
