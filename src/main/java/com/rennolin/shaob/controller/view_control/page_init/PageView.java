package com.rennolin.shaob.controller.view_control.page_init;

import android.content.Context;
import android.view.View;

/**
 * A page built around an inflated root view, as the pages of a ViewPager are.
 */
public class PageView {
    protected Context context;
    private View rootView;

    public PageView(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    public Context getContext() {
        return context;
    }

    public View getView() {
        return rootView;
    }

    /**
     * Loads the page's data. A page that loads on its own overrides it.
     */
    protected void onRequestData() {
    }
}
