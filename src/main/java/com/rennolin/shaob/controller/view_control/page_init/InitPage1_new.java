/*
 * Builds the home page's product-type tabs and swipeable pages from home-page JSON. The JSON comes
 * from a local cache when it holds a non-empty product type list, and otherwise is fetched by POST
 * and then cached. startInit leads to initProductType, which picks the source and passes the
 * parsed HomePageData to initView. initView shows up to three tab labels, sizes the indicator bar,
 * creates one LoanPlatForms_page per shown type and hands their views to the ViewPager. Tab clicks
 * set the pager's current item, and page selection calls initPageButton, which bolds the chosen
 * tab and slides the indicator through setFocus.
 */
package com.rennolin.shaob.controller.view_control.page_init;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.controller.utils.HomepageDataUtil;
import com.rennolin.shaob.controller.view_control.adapter.MPagerAdapter;
import com.rennolin.shaob.modle.cache.address.PostMethodAddress;
import com.rennolin.shaob.modle.entity.javabeans.HomePageData;
import com.rennolin.shaob.modle.runable.task.RxNoHttp;
import com.rennolin.shaob.modle.runable.task.SimpleSubscriber;
import com.rennolin.shaob.sdff.R;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页界面的加载数据
 */

public class InitPage1_new {
    private RelativeLayout scroll;
    private TextView btn_0;
    private TextView btn_1;
    private TextView btn_2;

    /**
     * Width of one tab slot, which setFocus uses as the indicator's step per position; initView
     * replaces it with the screen width divided by Count.
     */
    private float scrollWidth = 80;
    /**
     * Number of product types in the last loaded data; tabs and pages are only built for a Count
     * of 1, 2, or 3 or more.
     */
    private int Count = 3;

    private LoanPlatForms_page mPageView0;
    private LoanPlatForms_page mPageView1;
    private  LoanPlatForms_page mPageView2;
    private ViewPager mViewPager;

    private View pag1;
    private  Activity con;
    public static final String _item = "item";
    public InitPage1_new(Activity con, View pag1){
        this.pag1 = pag1;
        this.con = con;
    }

    public void startInit(){
       initData();
    }

    private void initData(){
        initProductType();
    }

    private void initView(HomePageData data){
        LayoutInflater layoutInflater = (LayoutInflater) con.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        Count = data.getData().getProductTypeList().size();

        scroll = pag1.findViewById(R.id.scroll);
        // Example: a screen width of 1080 with Count 3 gives a step of 360, so the indicator sits
        // at 0, 360 or 720 for tabs 0 to 2.
        scrollWidth = AppUtils.getScreenWidth(con) / Count;


        btn_0 = pag1.findViewById(R.id.btn_0);
        btn_1 = pag1.findViewById(R.id.btn_1);
        btn_2 = pag1.findViewById(R.id.btn_2);

        // All three tabs are hidden first so that only the ones matching Count are shown again
        // below; the indicator is made visible here and hidden again only in the single-type case.
        btn_0.setVisibility(View.GONE);
        btn_1.setVisibility(View.GONE);
        btn_2.setVisibility(View.GONE);
        scroll.setVisibility(View.VISIBLE);

        // Clearing the pages means each branch below builds fresh LoanPlatForms_page objects for
        // the current type ids instead of keeping pages from earlier data.
        mPageView0 = null;
        mPageView1 = null;
        mPageView2 = null;
        // With more than three types only the first three get a tab and a page; the indicator
        // width comes from a dimension resource chosen per case (xx360 here, xx540 for two types).
        if(Count>=3){
            btn_0.setVisibility(View.VISIBLE);
            btn_1.setVisibility(View.VISIBLE);
            btn_2.setVisibility(View.VISIBLE);
            btn_0.setText(data.getData().getProductTypeList().get(0).getTypeName());
            btn_1.setText(data.getData().getProductTypeList().get(1).getTypeName());
            btn_2.setText(data.getData().getProductTypeList().get(2).getTypeName());
            ViewGroup.LayoutParams params = scroll.getLayoutParams();
            params.width = (int) con.getResources().getDimension(R.dimen.xx360);
            scroll.setLayoutParams(params);
            if(mPageView0 == null)
                mPageView0 = new LoanPlatForms_page(data.getData().getProductTypeList().get(0).getId(),con,
                        layoutInflater.inflate(R.layout.layout_loan_page,null),7);
            if(mPageView1 == null)
                mPageView1 = new LoanPlatForms_page(data.getData().getProductTypeList().get(1).getId(),con,
                        layoutInflater.inflate(R.layout.layout_loan_page,null),8);
            if(mPageView2 == null)
                mPageView2 = new LoanPlatForms_page(data.getData().getProductTypeList().get(2).getId(),con,
                        layoutInflater.inflate(R.layout.layout_loan_page,null),9);
        }else if(Count==2){
            btn_0.setVisibility(View.VISIBLE);
            btn_1.setVisibility(View.VISIBLE);
            btn_0.setText(data.getData().getProductTypeList().get(0).getTypeName());
            btn_1.setText(data.getData().getProductTypeList().get(1).getTypeName());
            ViewGroup.LayoutParams params = scroll.getLayoutParams();
            params.width = (int) con.getResources().getDimension(R.dimen.xx540);
            scroll.setLayoutParams(params);
            if(mPageView0 == null)
                mPageView0 = new LoanPlatForms_page(data.getData().getProductTypeList().get(0).getId(),con,
                        layoutInflater.inflate(R.layout.layout_loan_page,null),7);
            if(mPageView1 == null)
                mPageView1 = new LoanPlatForms_page(data.getData().getProductTypeList().get(1).getId(),con,
                        layoutInflater.inflate(R.layout.layout_loan_page,null),8);
        }else if(Count==1){
            btn_0.setVisibility(View.VISIBLE);
            btn_0.setText(data.getData().getProductTypeList().get(0).getTypeName());
            if(mPageView0 == null)
                mPageView0 = new LoanPlatForms_page(data.getData().getProductTypeList().get(0).getId(),con,
                        layoutInflater.inflate(R.layout.layout_loan_page,null),7);
            // A single type needs no switching, so the indicator bar is hidden.
            scroll.setVisibility(View.GONE);
        }


        // The first call finds the pager and registers the page-change listener and the tab click
        // listeners; later calls take the else branch, which only replaces the adapter, so
        // listeners are never added twice.
        if (mViewPager == null) {
            mViewPager = pag1.findViewById(R.id.vp_loan);
            // Page order matches tab order, so pager position 0, 1 or 2 corresponds to btn_0,
            // btn_1 or btn_2.
            List<View> list = new ArrayList<>();
            if(Count>=3) {
                list.add(mPageView0.getView());
                list.add(mPageView1.getView());
                list.add(mPageView2.getView());
            }else if(Count==2){
                list.add(mPageView0.getView());
                list.add(mPageView1.getView());
            }else if(Count==1){
                list.add(mPageView0.getView());
            }
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    initPageButton(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            MPagerAdapter adapter = new MPagerAdapter(list);
            mViewPager.setAdapter(adapter);
            initListener();
        } else {
            //notify data changed in ViewPager
            List<View> list = new ArrayList<>();
            // Old page views are detached before a new adapter holding the rebuilt pages is set.
            mViewPager.removeAllViews();
            if(Count>=3) {
                list.add(mPageView0.getView());
                list.add(mPageView1.getView());
                list.add(mPageView2.getView());
            }else if(Count==2){
                list.add(mPageView0.getView());
                list.add(mPageView1.getView());
            }else if(Count==1){
                list.add(mPageView0.getView());
            }
            MPagerAdapter adapter = new MPagerAdapter(list);
            mViewPager.setAdapter(adapter);
        }
        // Always starts on the first page, and initPageButton is called directly so the first tab
        // is bold and the indicator reset even without a page-change callback.
        mViewPager.setCurrentItem(0);
        initPageButton(0);
    }

    // 事件监听
    public void initListener() {
        // Tab i selects pager item i; the tabs keep these listeners across later rebuilds, and a
        // tab hidden with GONE cannot be clicked.
        btn_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
            }
        });

        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });

        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(2);
            }
        });
    }


    /**
     * Resets all three tabs to normal weight, then bolds the one at position; a position above 2
     * leaves none bold but still moves the indicator.
     */
    private void initPageButton(int position) {
        // 重置按钮
        btn_0.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        btn_1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        btn_2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // 以下根据参数position对按钮的选择状态进行判断
        if (position == 0) {
            btn_0.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (position == 1) {
            btn_1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (position == 2) {
            btn_2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        setFocus(position);

    }

    // 设置滑动指示条的位置
    public void setFocus(int position) {

        // Animates the bar's translationX to scrollWidth times position over 300 ms with
        // deceleration; for example, position 1 with a step of 360 ends at 360.
        ObjectAnimator oa = ObjectAnimator.ofFloat(scroll,"translationX",scrollWidth*position);
        oa.setInterpolator(new DecelerateInterpolator());
        // setFrameDelay is static, so it sets the frame delay for every animator in the process,
        // not just this one.
        ObjectAnimator.setFrameDelay(3);
        oa.setDuration(300).start();

    }

    private void initProductType(){
       String homeData = new HomepageDataUtil().getHomepageData(con);
        // The cached string is parsed first; a null result or an empty product type list falls
        // back to the network fetch.
        HomePageData data = new Gson().fromJson(homeData,HomePageData.class);
        // An exception thrown while checking the data or building the views is printed, and
        // nothing else is tried.
        try {
            if (data != null && data.getData().getProductTypeList() != null && data.getData().getProductTypeList().size() > 0) {
                initView(data);
            } else {
                getHomepageData();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void getHomepageData(){
        final Request<String> request = NoHttp.createStringRequest(new PostMethodAddress().getHomePageData(), RequestMethod.POST);
        // Adds the app's common request parameters before the request is sent.
        AppUtils.addUrlParam(request,con);
        RxNoHttp.request(con,request, new SimpleSubscriber<Response<String>>(){
            @Override
            public void onNext(Response<String> stringResponse) {
                AppUtils.logRequestInfor(stringResponse);
                HomePageData data = new Gson().fromJson(stringResponse.get(),HomePageData.class);
                // Only a response with status S000 builds the views and is written to the cache,
                // so a later startInit can take the cached path in initProductType.
                if("S000".equals(data.getStatus())){
                    initView(data);
                    new HomepageDataUtil().saveHomepageData(con,stringResponse.get());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

    }

}
