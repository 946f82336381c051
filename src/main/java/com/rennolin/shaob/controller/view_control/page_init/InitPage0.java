/*
 * Builds the app's first home page from a root View and its owning Activity. startInit looks up
 * the widgets, wires the two-column hot-product grid, sends three POST requests and installs a
 * scroll listener. The home-page response is passed through upDateView to fill the quick-entry
 * button, the banner pager, up to four recommended slots, a countdown to the next time boundary
 * and the hot list. When a countdown finishes it requests the home data again, so the page keeps
 * refreshing itself. Product clicks post statistics before opening TbsWebActivity, and the
 * recommend dialog is only requested while the shared AppUtils.isShowRecommendDialog flag is true.
 */
package com.rennolin.shaob.controller.view_control.page_init;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.controller.utils.BitmapCacheUtil;
import com.rennolin.shaob.controller.utils.CheckLoginUtil;
import com.rennolin.shaob.controller.utils.DateUtil;
import com.rennolin.shaob.controller.utils.Font;
import com.rennolin.shaob.controller.utils.HomepageDataUtil;
import com.rennolin.shaob.controller.utils.TimeCountUtil;
import com.rennolin.shaob.controller.utils.TimeTool;
import com.rennolin.shaob.controller.utils.ToastUtil;
import com.rennolin.shaob.controller.view_control.adapter.BannerAdapter;
import com.rennolin.shaob.controller.view_control.adapter.MyRecycleViewAdapter;
import com.rennolin.shaob.modle.cache.address.PostMethodAddress;
import com.rennolin.shaob.modle.cache.address.PostRequest;
import com.rennolin.shaob.modle.entity.interfaces.OnEnterAppListener;
import com.rennolin.shaob.modle.entity.interfaces.OnPostStatisticListener;
import com.rennolin.shaob.modle.entity.javabeans.AppInformation;
import com.rennolin.shaob.modle.entity.javabeans.HomePageData;
import com.rennolin.shaob.modle.entity.javabeans.ProductBean;
import com.rennolin.shaob.modle.entity.javabeans.RecommendProduct;
import com.rennolin.shaob.modle.entity.javabeans.Time;
import com.rennolin.shaob.modle.runable.task.RxNoHttp;
import com.rennolin.shaob.modle.runable.task.SimpleSubscriber;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.LoginActivity;
import com.rennolin.shaob.sdff.activity.TbsWebActivity;
import com.rennolin.shaob.view.AppInformationScrollTextView;
import com.rennolin.shaob.view.LoopViewPager;
import com.rennolin.shaob.view.MyScrollView;
import com.rennolin.shaob.view.OnItemSelectedListener;
import com.rennolin.shaob.view.PointViewBlack;
import com.rennolin.shaob.view.dialog.ProductDialog;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class InitPage0 {

    /**
     * Root view that every findViewById call searches; con serves as the Context for requests,
     * dialogs and intents, and as the Activity that starts new screens.
     */
    public View pag0;
    public Activity con;
    /**
     * Absolute epoch-millisecond boundaries for today, recomputed on each initDownTime call and
     * read only there.
     */
    private long time10;
    private long time14;
    private long time18;
    private long time22;
    private long time24;

    /**
     * Only stores the two references and creates the image cache; no view is looked up until
     * startInit runs, so the view fields are null before that.
     */
    public InitPage0(Activity con, View pag0) {
        this.pag0 = pag0;
        this.con = con;
        utils = new BitmapCacheUtil(con);
    }

    private BitmapCacheUtil utils;
    //----滚动公告----
    private AppInformationScrollTextView mScrollTextView;
    private View view_title;
    //----------------------快速入口--------------------------------//
    private LinearLayout btn_home_2;

    /**
     * 卡贷
     */
    private TextView tv_01;

    //----------------------推荐产品--------------------------------//
    /**
     * 推荐产品
     */
    private RelativeLayout rl_recommendPro;
    private View btn_product0;
    private View btn_product1;
    private View btn_product2;
    private View btn_product3;
    private ImageView iv_0;
    private ImageView iv_1;
    private ImageView iv_2;
    private ImageView iv_3;
    private TextView tv_page0_product0Name;
    private TextView tv_page0_product1Name;
    private TextView tv_page0_product2Name;
    private TextView tv_page0_product3Name;

    //-------------------新上线----------------------------------------//

    private RelativeLayout ll_newEnter;

    private TextView tv_time_hour;
    private TextView tv_time_min;
    private TextView tv_time_second;

    private TextView tv_page0_newCount;

     //-------------------热门推荐----------------------------------------//
    private MyRecycleViewAdapter mMyRecycleViewAdapter;
    private RecyclerView mRecyclerView;
    private RelativeLayout re_hotPro;

    //----------------bannerViewPager------------//
    private RelativeLayout rl_bannerLayout;
    /**
     * Public so other code can reach the pager; the adapter is created in initView and turns
     * ProductBean lists into the pager's items in upDateBanner.
     */
    public LoopViewPager bannerViewPager;
    public BannerAdapter mBannerAdapter;

    /**
     * Created once, on the first banner update with more than one item. Later updates reuse it, so
     * its point count stays the size of that first list.
     */
    public PointViewBlack povtop;//顶部的点
    public MyScrollView mScrollView;

    /**
     * Order matters: initView fills the fields that initData, the request callbacks and
     * initScrollListener dereference.
     */
    public void startInit(){
        initView();
        initData();
        initScrollListener();
    }


    //获取控件
    private void initView() {
        mScrollView = pag0.findViewById(R.id.sv);
        mScrollTextView = pag0.findViewById(R.id.scrollView);
        view_title = pag0.findViewById(R.id.view_title);
        btn_home_2 = pag0.findViewById(R.id.btn_home_2);// big   入口列表按钮
        tv_01 = pag0.findViewById(R.id.tv_01);
        rl_recommendPro = pag0.findViewById(R.id.rl_recommendPro);
        btn_product0 = pag0.findViewById(R.id.btn_product0);
        btn_product1 = pag0.findViewById(R.id.btn_product1);
        btn_product2 = pag0.findViewById(R.id.btn_product2);
        btn_product3 = pag0.findViewById(R.id.btn_product3);
        iv_0 = pag0.findViewById(R.id.iv_0);
        iv_1 = pag0.findViewById(R.id.iv_1);
        iv_2 = pag0.findViewById(R.id.iv_2);
        iv_3 = pag0.findViewById(R.id.iv_3);
        tv_page0_product0Name = pag0.findViewById(R.id.tv_page0_product0Name);
        tv_page0_product1Name = pag0.findViewById(R.id.tv_page0_product1Name);
        tv_page0_product2Name = pag0.findViewById(R.id.tv_page0_product2Name);
        tv_page0_product3Name = pag0.findViewById(R.id.tv_page0_product3Name);
        ll_newEnter = pag0.findViewById(R.id.ll_newEnter);
        tv_time_hour = pag0.findViewById(R.id.tv_time_hour);
        tv_time_min = pag0.findViewById(R.id.tv_time_min);
        tv_time_second = pag0.findViewById(R.id.tv_time_second);

        // The same typeface from Font.getFont is applied to all three countdown fields.
        tv_time_hour.setTypeface(Font.getFont(con));
        tv_time_min.setTypeface(Font.getFont(con));
        tv_time_second.setTypeface(Font.getFont(con));

        tv_page0_newCount = pag0.findViewById(R.id.tv_page0_newCount);
        mRecyclerView = pag0.findViewById(R.id.recycleView);
        re_hotPro = pag0.findViewById(R.id.re_hotPro);
        rl_bannerLayout = pag0.findViewById(R.id.rl_bannerLayout);
        bannerViewPager = pag0.findViewById(R.id.loopViewPager);
        mBannerAdapter = new BannerAdapter(con);
    }

    //--------------------------初始化各种方法-----------------------//
    //初始化数据
    private void initData() {
        mRecyclerView.setAdapter(mMyRecycleViewAdapter);
        // Two-column grid; the adapter attached below is the instance that initHotProducts later
        // fills with upDate.
        GridLayoutManager mLayoutManager = new GridLayoutManager(con, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mMyRecycleViewAdapter = new MyRecycleViewAdapter(con);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mMyRecycleViewAdapter);

        // The three requests are asynchronous and their callbacks may arrive in any order; each
        // one writes to its own set of views.
        getHomePageData();
        getAppInformation();
        getRecommendProduct();

        // new Handler() binds to the calling thread's Looper, so this runs once on that thread 100
        // ms later. It resets the scroll position to the top and hides the title view, which the
        // scroll listener shows and hides after that.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.smoothScrollTo(0, 0);
                view_title.setVisibility(View.INVISIBLE);
            }
        }, 100);
    }

    /**
     * 请求滚动条目
     */
    private void getAppInformation() {
        // Requests the scrolling notices with infoType "1" plus the common parameters added by
        // AppUtils.addUrlParam.
        Request<String> request = NoHttp.createStringRequest(new PostMethodAddress().getAppInformation(), RequestMethod.POST);
        request.add("infoType", "1");
        AppUtils.addUrlParam(request, con);
        RxNoHttp.request(con, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                AppUtils.logRequestInfor(response);
                // Only HTTP 200 is parsed; other codes leave the scroller untouched. A parse error
                // or a null data list is caught by the empty catch, with the same result.
                if (response.responseCode() == 200) {
                    try {
                        List<AppInformation.DataBean> majorList = new ArrayList<AppInformation.DataBean>();
                        List<AppInformation.DataBean> secondarList = new ArrayList<AppInformation.DataBean>();
                        AppInformation information = new Gson().fromJson(response.get(), AppInformation.class);
                        List<AppInformation.DataBean> dataBean = information.getData();
                        // Splits the items by infoType: type 1 goes to majorList, any other value
                        // to secondarList. For types [1, 2, 1] the scroller gets two items, in
                        // their original order.
                        for (int i = 0; i < dataBean.size(); i++) {
                            if (dataBean.get(i).getInfoType() == 1) {
                                majorList.add(dataBean.get(i));
                            } else {
                                secondarList.add(dataBean.get(i));
                            }
                        }

                        // The scroller shows majorList and is set to loop.
                        mScrollTextView.setList(majorList);
                        mScrollTextView.setLoop(true);

                    } catch (Exception e) {
                    }
                }

                AppUtils.logRequestInfor(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }


    /**
     * Returns null until startInit has run initView.
     */
    public ScrollView getScrollView() {
        return mScrollView;
    }

    /**
     * Holds the dialog shown last, so gotoRecommendProduct can dismiss it when its button is
     * clicked.
     */
    private ProductDialog productDialog;

    /**
     * 初始化推荐对话框
     */
    private void initRecommendDialog(final RecommendProduct mRecommendProduct) {
        // Only the first element of the data list is used. An empty list, a null image URL (trim)
        // or any other exception is caught, and no dialog is shown.
        try {
            productDialog =
                    new ProductDialog(con, mRecommendProduct.getData().get(0).getLoanProdName(),
                            mRecommendProduct.getData().get(0).getQuota(),
                            mRecommendProduct.getData().get(0).getImageUrl().trim(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gotoRecommendProduct(mRecommendProduct);
                                }

                            });
            productDialog.show();
        } catch (Exception e) {
        }


    }

    /**
     * 请求推荐产品
     */
    private void getRecommendProduct() {
        // Guard on a static flag. Once a response with status S000 arrives the flag is cleared, so
        // later calls in the same process skip the request entirely.
        if(!AppUtils.isShowRecommendDialog)return;
        Request<String> request = NoHttp.createStringRequest(new PostMethodAddress().getRecommendProduct(), RequestMethod.POST);
        AppUtils.addUrlParam(request, con);
        RxNoHttp.request(con, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                // Gson parses the body before the status check; only status "S000" leads to a
                // dialog.
                RecommendProduct mRecommendProduct = new Gson().fromJson(response.get(), RecommendProduct.class);
                AppUtils.logRequestInfor(response);
                if ("S000".equals(mRecommendProduct.getStatus())) {
                    initRecommendDialog(mRecommendProduct);
                    // The flag is cleared even if building the dialog threw, because
                    // initRecommendDialog catches its own exceptions.
                    AppUtils.isShowRecommendDialog = false;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 跳转到相应的页面
     */
    private void gotoRecommendProduct(RecommendProduct mRecommendProduct) {
        // Dismisses the dialog first. The statistics post uses businessType "0" and position 4,
        // and its failures are swallowed, so the navigation below is still attempted.
        productDialog.dismiss();
        String url = "";
        String name = "";
        String prodId = "";
        String businessType = "0";

        RecommendProduct.DataBean data = mRecommendProduct.getData().get(0);
        try {
            PostRequest postRequest = new PostRequest(con);
            businessType = "0";
            postRequest.postData(data.getId(),data.getLoanProdName(),data.getUrl(),businessType,4,"0");
        } catch (Exception e) {
        }

        try {


            url = data.getUrl();
            name = data.getLoanProdName();
            prodId = data.getId();

            if (url.contains("http")) {
                con.startActivity(new Intent(con, TbsWebActivity.class)
                        .putExtra("title", name)
                        .putExtra("url", url)
                        .putExtra("prodId", prodId)
                        .putExtra("prodName", name)
                        .putExtra("businessType", businessType)
                        .putExtra("_position", 4));
            } else {
                ToastUtil.showShortToast(con, "无效的链接！");
            }

        } catch (Exception e) {
        }
    }


    //-----------------------主页数据------------------------//

    //获取首页数据
    private void getHomePageData() {
        // This is called both from initData and from every countdown finish, so each refresh runs
        // upDateView again on fresh data.
        Request<String> request = NoHttp.createStringRequest(new PostMethodAddress().getHomePageData(), RequestMethod.POST);
        AppUtils.addUrlParam(request, con);
        RxNoHttp.request(true, con, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                AppUtils.logRequestInfor(response);
                HomePageData mHomePageData = new Gson().fromJson(response.get(), HomePageData.class);
                // Only status "S000" updates the views. The raw JSON is then saved through
                // HomepageDataUtil, read back and logged.
                if ("S000".equals(mHomePageData.getStatus())) {
                    upDateView(mHomePageData);
                    //存储数据
                    new HomepageDataUtil().saveHomepageData(con, response.get());
                    //载入数据
                    AppUtils.log("HomepageDataUtil: " + new HomepageDataUtil().getHomepageData(con));

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    //压网络数据更新到界面
    private void upDateView(HomePageData mHomePageData) {

        //设置快速入口，信用卡按钮
        initEnterUI(mHomePageData);

        //设置Banner
        upDateBanner(mHomePageData);

        //设置推荐
        initRecommendList(mHomePageData);

        //初始化，初始时间
        initDownTime(mHomePageData);

        //初始化热门列表
        initHotProducts(mHomePageData);

    }

    //下滑时间,初始化
    private void initDownTime(HomePageData data) {
        // The latest-online count is shown as text. The countdown block is only visible when the
        // count is above zero.
        int newCount = data.getData().getLatestOnline();

        tv_page0_newCount.setText("" + newCount);//新上线产品，产品的个数

        //如果产品是大于0
        if (newCount > 0) {
            ll_newEnter.setVisibility(View.VISIBLE);
            //获取网络状态下的当前时间
            long currentTime = AppUtils.getNetTime();
            String dateEnter = DateUtil.getTimeToDate(currentTime, "yyyy-MM-dd");
            //将时间转换成毫秒
            long todayTime = DateUtil.getDateToTime(dateEnter, "yyyy-MM-dd");

            // The products are int, but 24 * 60 * 60 * 1000 = 86,400,000 fits in an int, so none
            // of them overflow before being added to the long.
            time10 = todayTime + 10 * 60 * 60 * 1000;
            time14 = todayTime + 14 * 60 * 60 * 1000;
            time18 = todayTime + 18 * 60 * 60 * 1000;
            time22 = todayTime + 22 * 60 * 60 * 1000;
            time24 = todayTime + 24 * 60 * 60 * 1000;

            // Before 10:00 the block shows 00:00:00 and no timer starts. After that it counts down
            // to the next of 14:00, 18:00, 22:00 or midnight. At 15:30 the countdown is time18 -
            // currentTime = 2.5 h = 9,000,000 ms.
            if (currentTime < time10) {
                tv_time_hour.setText("00");
                tv_time_min.setText("00");
                tv_time_second.setText("00");
            }else if (currentTime < time14) {
                initTime(time14 - currentTime);
            }
            else if (currentTime < time18) {
                initTime(time18 - currentTime);
            }
            else if (currentTime < time22) {
                initTime(time22 - currentTime);
            }
            else {
                initTime(time24 - currentTime);
            }
        } else {
            ll_newEnter.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a TimeCountUtil countdown with id "1" that ticks every 1000 ms. onFinish requests the
     * home data again, which runs initDownTime and schedules the next interval.
     */
    private void initTime(long timesms) {
        try {

            TimeCountUtil.CreateTimeCount(con,"1", timesms, 1000, new TimeCountUtil.OnTimeCountListener() {
                @Override
                public void onFinish() {
                    //结束，重新请求
                    getHomePageData();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        // TimeTool splits the remaining milliseconds into hours, minutes and
                        // seconds. Each value is written with "" + and no padding is added here,
                        // unlike the "00" text set before 10:00.
                        Time time = TimeTool.getTime(millisUntilFinished);
                        long minutes = time.getM();
                        if (minutes != 0) {
                            tv_time_hour.setText("" + time.getH());
                            tv_time_min.setText("" + time.getM());
                            tv_time_second.setText("" + time.getS());
                        } else {
                            tv_time_hour.setText("" + time.getH());
                            tv_time_min.setText("" + time.getM());
                            tv_time_second.setText("" + time.getS());
                        }
                    } catch (Exception e) {
                    }

                }


            });
        } catch (Exception e) {
        }
    }

    /**
     * 快速入口，信用卡按钮
     */
    private void initEnterUI(HomePageData data) {
        // The button is made visible first, then hidden when the credit-card list is empty. A null
        // list or data object throws into the catch and leaves the button visible.
        try {
            btn_home_2.setVisibility(View.VISIBLE);
            if (data.getData().getCreditCardList().size() > 0) {
            } else {
                btn_home_2.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * 首页Banner
     *
     * @param mHomePageData
     */
    private void upDateBanner(HomePageData mHomePageData) {
        // A null or empty banner list hides the layout. One banner is shown with no auto-change
        // and no points; more than one turns on auto-change.
        List<ProductBean> bannerList = mHomePageData.getData().getBannerList();
        if (bannerList != null && bannerList.size() > 0) {
            try {
            if (bannerList.size() > 0) {
                rl_bannerLayout.setVisibility(View.VISIBLE);
                bannerViewPager.setList(mBannerAdapter.getList(bannerList));
                if (bannerList.size() > 1) {
                    bannerViewPager.setAutoChange(true);
                    if (povtop == null) {
                        // The point row is placed in line_top with one point per banner. The
                        // listener moves the focus to the selected index and swallows any error
                        // from that.
                        povtop = new PointViewBlack(con, (LinearLayout) pag0.findViewById(R.id.line_top), bannerList.size());
                        bannerViewPager.setOnItemSelectedListener(new OnItemSelectedListener() {
                            @Override
                            public void selected(int index, View view) {
                                try {
                                    povtop.setFocus(index);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }
            } else {
                rl_bannerLayout.setVisibility(View.GONE);
            }
            } catch (Exception e) {
            }
        } else {
            rl_bannerLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 推荐产品
     */
    private void initRecommendList(HomePageData mHomePageData) {
        // tv_01 shows the size of the recommend list, or 0 when the list is null.
        List<ProductBean> list = mHomePageData.getData().getRecommendList();

        tv_01.setText("" + (list != null ? list.size() : 0));

        //默认都显示出来，之后按照逻辑来影藏
        btn_product0.setVisibility(View.VISIBLE);
        btn_product1.setVisibility(View.VISIBLE);
        btn_product2.setVisibility(View.VISIBLE);
        btn_product3.setVisibility(View.VISIBLE);

        if (list != null && list.size() > 0) {
            rl_recommendPro.setVisibility(View.VISIBLE);
            tv_page0_product0Name.setText(list.get(0).getLoanProdName());
            initImageView(iv_0, list.get(0).getImageUrl());//设置图片
            initClickListener(btn_product0, list.get(0));//监听点击事件
            if (list.size() >= 4) {
                tv_page0_product1Name.setText(list.get(1).getLoanProdName());
                tv_page0_product2Name.setText(list.get(2).getLoanProdName());
                tv_page0_product3Name.setText(list.get(3).getLoanProdName());
                initImageView(iv_1, list.get(1).getImageUrl());//设置图片
                initImageView(iv_2, list.get(2).getImageUrl());//设置图片
                initImageView(iv_3, list.get(3).getImageUrl());//设置图片
                initClickListener(btn_product1, list.get(1));//监听点击事件
                initClickListener(btn_product2, list.get(2));//监听点击事件
                initClickListener(btn_product3, list.get(3));//监听点击事件
            } else if (list.size() == 3) {
                tv_page0_product1Name.setText(list.get(1).getLoanProdName());
                tv_page0_product2Name.setText(list.get(2).getLoanProdName());
                initImageView(iv_1, list.get(1).getImageUrl());//设置图片
                initImageView(iv_2, list.get(2).getImageUrl());//设置图片
                initClickListener(btn_product1, list.get(1));//监听点击事件
                initClickListener(btn_product2, list.get(2));//监听点击事件
                btn_product3.setVisibility(View.GONE);

            } else if (list.size() == 2) {
                tv_page0_product1Name.setText(list.get(1).getLoanProdName());
                initImageView(iv_1, list.get(1).getImageUrl());//设置图片
                initClickListener(btn_product1, list.get(1));//监听点击事件
                btn_product2.setVisibility(View.GONE);
                btn_product3.setVisibility(View.GONE);

            } else if (list.size() == 1) {
                // With exactly one item, only slot 0 stays visible; its name, image and listener
                // are set above.
                btn_product1.setVisibility(View.GONE);
                btn_product2.setVisibility(View.GONE);
                btn_product3.setVisibility(View.GONE);
            }
        } else {
            // An empty or null list hides the whole recommend section.
            rl_recommendPro.setVisibility(View.GONE);
        }


    }

    /**
     * 这张图片
     *
     * @param iv
     * @param imageUrl
     */
    private void initImageView(ImageView iv, String imageUrl) {
        // Loads the image through BitmapCacheUtil using the xx29 dimension and the F6F6F6 color
        // resources. Any exception is swallowed, which leaves the ImageView as it was.
        try {
            utils.display(con.getResources().getDimensionPixelSize(R.dimen.xx29),iv,imageUrl,R.color.F6F6F6,R.color.F6F6F6);
        } catch (Exception e) {
        }
    }

    /**
     * 点击事件
     */
    private void initClickListener(View button, final ProductBean productBean) {
        // The listener keeps the ProductBean it was given. Each refresh replaces it, so a click
        // always uses the latest data for that slot.
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Users who are not logged in are sent to LoginActivity. Logged-in users go
                // through statisticalData, which opens the product page only if the server allows
                // it.
                if (!new CheckLoginUtil(con).isLogin()) {
                    con.startActivity(new Intent(con, LoginActivity.class));
                } else {
                    statisticalData(productBean);
                }
            }
        });

    }

    /**
     * 热数列表
     */
    private void initHotProducts(HomePageData mHomePageData) {

        // The adapter is only updated when the hot list is non-empty. Otherwise the section is
        // hidden and the adapter keeps its earlier items.
        List<ProductBean> list = mHomePageData.getData().getHotList();
        if (list != null && list.size() > 0) {
            mMyRecycleViewAdapter.upDate(list);
            re_hotPro.setVisibility(View.VISIBLE);
        } else {
            re_hotPro.setVisibility(View.GONE);
        }
    }


    /**
     * 滚动监听
     */
    private void initScrollListener() {
        // A direction of 16 hides the title view and 1 shows it. Any other value leaves it
        // unchanged.
        mScrollView.setScrollListener(new MyScrollView.ScrollListener() {
            @Override
            public void scrollOritention(int direction) {
                if (direction == 16) {
                    view_title.setVisibility(View.GONE);
                } else if (direction == 1) {
                    view_title.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 将当前的数据作为正在投递的数据
     */
    private void statisticalData(final ProductBean data) {
        // Posts the statistics with businessType "0" and position 4. Navigation happens only in
        // the callback: "S000" opens the product page, "S015" shows the login dialog with an empty
        // listener, and any other status does nothing.
        try {
            PostRequest postRequest = new PostRequest(con);
            postRequest.postData(data.getId(), data.getLoanProdName(), data.getUrl(), "0", 4, "0",
                    new OnPostStatisticListener() {
                        @Override
                        public void getStatus(String status) {
                            if ("S000".equals(status)) {//说明正在投递
                                goTbsWebActivity(data);
                            } else if ("S015".equals(status)) {
                                new CheckLoginUtil(con).showLoginDialogIfNotLogin(new OnEnterAppListener() {
                                    @Override
                                    public void getStatus(String s) {
                                    }
                                });
                            }
                        }
                    });
        } catch (Exception e) {
        }

    }

    /**
     * If getUrl throws, url stays "" and the contains check fails, so nothing opens. Unlike
     * gotoRecommendProduct, no toast is shown for a rejected URL.
     */
    private void goTbsWebActivity(ProductBean data) {
        String url = "";
        try {
            url = data.getUrl();
        } catch (Exception e) {
        }
        if (url.contains("http")) {
            con.startActivity(new Intent(con, TbsWebActivity.class)
                    .putExtra("title", data.getLoanProdName())
                    .putExtra("url", url)
                    .putExtra("prodId", data.getId())
                    .putExtra("prodName", data.getLoanProdName())
                    .putExtra("businessType", "0")
                    .putExtra("_position", 4));
        }
    }
}
