/*
 * Shows up to three product-type tabs above a ViewPager of LoanPlatForms_page pages, opened at the
 * page index given in the "item" extra. Product types come first from cached homepage JSON. If the
 * cache has none, they are fetched from the network, and an S000 reply both builds the views and
 * is written back to the cache. initView builds tabs, pages and the pager. Selecting a page bolds
 * its tab and slides the highlight view "scroll" by one tab width per position.
 */
package com.rennolin.shaob.sdff.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.controller.utils.HomepageDataUtil;
import com.rennolin.shaob.controller.view_control.adapter.MPagerAdapter;
import com.rennolin.shaob.controller.view_control.page_init.LoanPlatForms_page;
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

public class HotProductsActivity extends BaseActivity {

    private TextView btn_0,btn_1,btn_2;
    private RelativeLayout scroll;
    private ViewPager mViewPager;
    private LoanPlatForms_page mPageView0,mPageView1,mPageView2;
    /**
     * Width of one tab in pixels; initView recomputes it and setFocus multiplies it by the page
     * position.
     */
    private float scrollWidth = 80;
    /**
     * Number of tabs and pages, 1 to 3 once initView has set it.
     */
    private int Count = 3;
    public static final String _item = "item";
    /**
     * Page to open first, read from the "item" extra, default 0.
     */
    private int item = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the layout extends under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_hot_products);
        initData();
    }

    private void initData() {
        item = getIntent().getIntExtra(_item,0);
        initProductType();
    }

    private void initView(HomePageData mHomePageData){
        // Only the first three types ever get a tab and a page.
        Count = Math.min(mHomePageData.getData().getProductTypeList().size(), 3);
        scroll = findViewById(R.id.scroll);
        /*每个标签的宽度，用于计算选中框的偏移量*/
        scrollWidth = AppUtils.getScreenWidth(this)/Count;
        btn_0 = findViewById(R.id.btn_0);
        btn_1 = findViewById(R.id.btn_1);
        btn_2 = findViewById(R.id.btn_2);
        // All three tabs start hidden; the branch below shows only as many as Count.
        btn_0.setVisibility(View.GONE);
        btn_1.setVisibility(View.GONE);
        btn_2.setVisibility(View.GONE);
        LayoutInflater mLi = ( LayoutInflater ) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        scroll.setVisibility(View.VISIBLE);
        // Count is capped at 3, so this branch means exactly three types. Pages are created only
        // while null, so a later initView call updates tab texts but keeps the first pages.
        if(Count>=3){
            btn_0.setVisibility(View.VISIBLE);
            btn_1.setVisibility(View.VISIBLE);
            btn_2.setVisibility(View.VISIBLE);
            btn_0.setText(mHomePageData.getData().getProductTypeList().get(0).getTypeName());
            btn_1.setText(mHomePageData.getData().getProductTypeList().get(1).getTypeName());
            btn_2.setText(mHomePageData.getData().getProductTypeList().get(2).getTypeName());
            if (mPageView0 == null) {
                mPageView0 = new LoanPlatForms_page(
                        mHomePageData.getData().getProductTypeList().get(0).getId(),this,mLi.inflate(R.layout.layout_loan_page, null),7);
            }
            if (mPageView1 == null) {
                mPageView1 = new LoanPlatForms_page(
                        mHomePageData.getData().getProductTypeList().get(1).getId(),this,mLi.inflate(R.layout.layout_loan_page, null),8);
            }
            if (mPageView2 == null) {
                mPageView2 = new LoanPlatForms_page(
                        mHomePageData.getData().getProductTypeList().get(2).getId(),this,mLi.inflate(R.layout.layout_loan_page, null),9);
            }
        }else if(Count==2){
            btn_0.setVisibility(View.VISIBLE);
            btn_1.setVisibility(View.VISIBLE);
            btn_0.setText(mHomePageData.getData().getProductTypeList().get(0).getTypeName());
            btn_1.setText(mHomePageData.getData().getProductTypeList().get(1).getTypeName());
            // With two tabs the highlight view's width is set from the xx540 dimension.
            ViewGroup.LayoutParams lp = scroll.getLayoutParams();
            lp.width = (int) getResources().getDimension(R.dimen.xx540);
            scroll.setLayoutParams(lp);
            if (mPageView0 == null) {
                mPageView0 = new LoanPlatForms_page(
                        mHomePageData.getData().getProductTypeList().get(0).getId(),this,mLi.inflate(R.layout.layout_loan_page, null),7);
            }
            if (mPageView1 == null) {
                mPageView1 = new LoanPlatForms_page(
                        mHomePageData.getData().getProductTypeList().get(1).getId(),this,mLi.inflate(R.layout.layout_loan_page, null),8);
            }
        }else if(Count==1){
            btn_0.setVisibility(View.VISIBLE);
            btn_0.setText(mHomePageData.getData().getProductTypeList().get(0).getTypeName());
            if (mPageView0 == null) {
                mPageView0 = new LoanPlatForms_page(
                        mHomePageData.getData().getProductTypeList().get(0).getId(),this,mLi.inflate(R.layout.layout_loan_page, null),7);
            }
            // A single tab gets no highlight view.
            scroll.setVisibility(View.GONE);
        }

        // The pager, its adapter and the tab listeners are set up only on the first initView;
        // later calls just reselect item.
        if (mViewPager == null) {
            mViewPager = findViewById(R.id.vp_loan);
            List<View> mViewList = new ArrayList<>();
            if(Count>=3){
                // The list order matches the tab order, so page index equals the tab index used by
                // the click listeners and initPageButton.
                mViewList.add(mPageView0.getView());
                mViewList.add(mPageView1.getView());
                mViewList.add(mPageView2.getView());
            }else if(Count==2){
                mViewList.add(mPageView0.getView());
                mViewList.add(mPageView1.getView());
            }else if(Count==1){
                mViewList.add(mPageView0.getView());
            }
            mViewPager
                    .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            initPageButton( position);
                        }
                        @Override
                        public void onPageScrolled(int arg0, float arg1,
                                                   int arg2) {
                        }
                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                        }
                    });
            MPagerAdapter mPagerAdapter = new MPagerAdapter(mViewList);
            mViewPager.setAdapter(mPagerAdapter);
            initListener();
        }
        // ViewPager clamps an index past the last page to the last page, e.g. item 2 with two
        // pages opens page 1.
        mViewPager.setCurrentItem(item);
    }

    /**
     * All three tabs get a listener, but hidden tabs are GONE and cannot be tapped, so only
     * indices of existing pages are selected.
     */
    public void initListener(){
        btn_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(0);
            }
        });
        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(1);
            }
        });
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(2);
            }
        });
    }
    /**
     * Resets every tab to normal and then bolds only the selected one, so exactly one tab is bold
     * for positions 0 to 2.
     */
    private void initPageButton(int position) {
        btn_0.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        btn_1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        btn_2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        if(position==0){
            btn_0.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else if(position==1){
            btn_1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else if(position==2){
            btn_2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        setFocus(position);
    }

    /**
     * 动画移动选中框
     * @param position
     */
    public void setFocus(int position){
        // translationX is an offset from the layout position, so position 1 with 360-pixel tabs
        // moves the view to 360, and position 0 moves it back to 0.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(scroll, "translationX", scrollWidth * position);
        translationX.setInterpolator(new DecelerateInterpolator());
        // ValueAnimator.setFrameDelay is static, so this frame delay applies to every animator in
        // the process, not just this one.
        ObjectAnimator.setFrameDelay(3);//设置动画帧间隔
        translationX.setDuration(300).start();
    }
    /**************************************本地数据********************************************/
    private void initProductType(){
        // Cached JSON is tried first; a null string makes Gson return null, which sends control to
        // the network path.
        HomepageDataUtil mHomepageDataUtil = new HomepageDataUtil();
        String jString = mHomepageDataUtil.getHomepageData(this);
        HomePageData mHomePageData = new Gson().fromJson(jString, HomePageData.class);
        try{
            // A null data object throws inside this test and is caught below, so in that case
            // neither the views are built nor the network is asked.
            if(mHomePageData!=null&&mHomePageData.getData().getProductTypeList()!=null&&mHomePageData.getData().getProductTypeList().size()>0){
                initView(mHomePageData);
            }else{
                getHomepageData();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /************************************网络数据*******************************************/
    private void getHomepageData(){
        Request<String> mRequest = NoHttp.createStringRequest(new PostMethodAddress().
                getHomePageData(), RequestMethod.POST);
        AppUtils.addUrlParam(mRequest,this);
        RxNoHttp.request(this, mRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                AppUtils.logRequestInfor(response);
                HomePageData mHomePageData = new Gson().fromJson(response.get(), HomePageData.class);
                // The cache is written only for S000, after the views are built from the same
                // body.
                if("S000".equals(mHomePageData.getStatus())){
                    initView(mHomePageData);
                    new HomepageDataUtil().saveHomepageData(HotProductsActivity.this,response.get());
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
    @Override
    public void OnClick(View v) {
        // No tab-specific clicks are handled here; all go to the base handler.
        super.OnClick(v);
    }
}
