/*
 * Shows a list of ready-made views as ViewPager pages. instantiateItem adds each one to the
 * container and uses the view itself as the page key, matched by identity. Because getItemPosition
 * returns POSITION_NONE, notifyDataSetChanged makes the pager destroy and recreate every page,
 * which lets setmListViews swap in a new list.
 */
package com.talvirex.workproject.controller.view_control.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MPagerAdapter extends PagerAdapter {
    public List<View> mListViews;
    /**
     * The last container passed to instantiateItem. It stays null until the first page is created;
     * until then setmListViews removes nothing.
     */
    ViewGroup cont = null;

    public MPagerAdapter(List<View> mListViews) {
        this.mListViews = mListViews;
    }

    public List<View> getmListViews() {
        return mListViews;
    }

    public void setmListViews(List<View> mListViews) {
        try {
            for (int i = 0; i < this.mListViews.size(); i++) {
                cont.removeView(this.mListViews.get(i));
            }
        } catch (Exception e) {

        }
        this.mListViews = mListViews;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            container.removeView(mListViews.get(position));
        } catch (Exception e) {
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
        this.cont = container;
        container.addView(mListViews.get(position), 0);// 添加页卡
        return mListViews.get(position);
    }

    @Override
    public int getCount() {
        return mListViews.size();// 返回页卡的数量
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
