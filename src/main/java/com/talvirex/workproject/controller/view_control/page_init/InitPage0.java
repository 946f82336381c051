/*
 * Builds the home page held in the view passed in: a product list, a looping banner, three
 * category labels and a scrolling news ticker, all filled from POST requests made through
 * RxNoHttp. startInit must run first, because initView finds the widgets and opens the progress
 * dialog that the request callbacks later use and dismiss. initData then asks for product types
 * "2" and "0". The "2" reply names the type ids for the product list and the banner, which are
 * requested next, while the "0" reply fills the labels and is cached through ProductTypeUtil.
 * Replies are parsed with Gson and accepted by the status "S000".
 */
package com.talvirex.workproject.controller.view_control.page_init;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvirex.workproject.controller.utils.AppUtils;
import com.talvirex.workproject.controller.utils.ProductTypeUtil;
import com.talvirex.workproject.controller.view_control.adapter.BannerAdapter;
import com.talvirex.workproject.controller.view_control.adapter.HomePageProductAdapter;
import com.talvirex.workproject.modle.cache.address.PostMethodAddress;
import com.talvirex.workproject.modle.entity.javabeans.AppInformation;
import com.talvirex.workproject.modle.entity.javabeans.HomePageProduct;
import com.talvirex.workproject.modle.entity.javabeans.ProductType;
import com.talvirex.workproject.modle.runable.task.RxNoHttp;
import com.talvirex.workproject.modle.runable.task.SimpleSubscriber;
import com.talvirex.workproject.view.AppInformationScrollTextView;
import com.talvirex.workproject.view.LoopViewPager;
import com.talvirex.workproject.view.MyListView;
import com.talvirex.workproject.view.OnItemSelectedListener;
import com.talvirex.workproject.view.PointView;
import com.talvirex.workproject.view.ProgressDialog;
import com.talvirex.workproject.xygjlm.R;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class InitPage0 {

    /**
     * Banner pager; its list is set from the banner reply, and it auto-advances only when that
     * reply holds more than one item.
     */
    public LoopViewPager bannerViewPager;
    /**
     * Banner dots, created on the first banner reply with more than one item; the null check in
     * getBanner stops later replies from making a second set or adding another listener.
     */
    public PointView povtop;
    public BannerAdapter mBannerAdapter;


    /**
     * Opened in initView and dismissed when the home product request ends or fails, or when a type
     * "2" lookup fails.
     */
    ProgressDialog progressDialog;
    private TextView tv_home_0;
    private TextView tv_home_1;
    private TextView tv_home_2;

    private AppInformationScrollTextView mScrollTextView;//最新资讯控件

    private MyListView mListView;


    public ScrollView mScrollView;

    private HomePageProductAdapter mProductAdapter;

    /**
     * Backs mProductAdapter; replies are appended and never cleared, so each successful product
     * request adds to what is shown.
     */
    private List<HomePageProduct.DataBean> mDataBeanList;//数据

    public View pag0;

    public Activity con;

    /**
     * Only stores the activity and root view; no widget is looked up until startInit.
     */
    public InitPage0(Activity con, View pag0) {
        this.pag0 = pag0;
        this.con = con;
    }

    /**
     * Order matters: initData sets the adapter on mListView and starts requests whose callbacks
     * use the widgets that initView looks up.
     */
    public void startInit() {

        initView();
        initData();
    }

    private void initView() {
        // Opened before any request starts, so it covers the whole load.
        progressDialog = AppUtils.showProgressDialog(con);
        mListView = pag0.findViewById(R.id.lv_products);
        // The ticker is looked up with an id from the calendar library's R class, not from the
        // app's own R.
        mScrollTextView = pag0.findViewById(com.haibin.calendarview.R.id.scrollView);
        mScrollView = pag0.findViewById(R.id.sv);

        tv_home_0 = pag0.findViewById(R.id.tv_home_0);
        tv_home_1 = pag0.findViewById(R.id.tv_home_1);
        tv_home_2 = pag0.findViewById(R.id.tv_home_2);

        bannerViewPager = pag0.findViewById(R.id.loopViewPager);

        mBannerAdapter = new BannerAdapter(con);

    }

    private void initData() {
        mDataBeanList = new ArrayList<>();
        mProductAdapter = new HomePageProductAdapter(con, mDataBeanList);
        mListView.setAdapter(mProductAdapter);

        // Both lookups run at once; their replies can arrive in either order because each one
        // touches separate widgets.
        getProductType("2");//请求首页typeId
        getProductType("0");//请求首页typeId
        getAppInformation();//最新资讯


        // Resets the scroll view to the top 100 ms after setup, through a Handler bound to the
        // calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.smoothScrollTo(0, 0);
            }
        }, 100);


    }

    /**
     * 获取首页产品
     *
     * @param typeId
     */
    private void getHomePageProduct(String typeId) {

        // Posts to the home-product address with the type id taken from the type "2" reply, plus
        // os, app version, channel and the isSpecial flag.
        String channel = AppUtils.getChannel(con);
        Request<String> request = NoHttp.createStringRequest(new PostMethodAddress().getHomePageProduct(), RequestMethod.POST);
        // os is sent here as the int 0, while getBanner sends it as the string "0".
        request.add("os", 0);
        request.add("typeId", typeId);
        request.add("version", AppUtils.loadVersionCode(con));
        request.add("packageInfo", channel);
        request.add("isSpecial", AppUtils.isSpecial.intValue());


        RxNoHttp.request(con, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {

                // Only the status S000 changes the list; S005 and any other status leave it as it
                // is.
                HomePageProduct homePageProduct = new Gson().fromJson(response.get(), HomePageProduct.class);
                AppUtils.logRequestInfor(response);

                if ("S000".equals(homePageProduct.getStatus())) {
                    // Rows are appended to the existing ones, so a second S000 reply shows both
                    // sets.
                    mDataBeanList.addAll(homePageProduct.getData());
                    mProductAdapter.notifyDataSetChanged();

                }
                if ("S005".equals(homePageProduct.getStatus())) {
                    //加载没有数据
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);


                // The dialog opened in initView is closed when this request ends or fails, or when
                // the "2" type lookup that starts it fails. Banner requests never close it.
                progressDialog.dismiss();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // The dialog is also dismissed here, so a normal reply closes it as well.
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Uses the same home-product address as getHomePageProduct, but sends the banner's type id,
     * and its reply feeds the pager instead of the list.
     */
    private void getBanner(String typeId) {
        Request<String> request = NoHttp.createStringRequest(new PostMethodAddress().getHomePageProduct(), RequestMethod.POST);
        String channel = AppUtils.getChannel(con);
        request.add("os", "0");
        request.add("typeId", typeId);
        request.add("version", AppUtils.loadVersionCode(con));
        request.add("packageInfo", channel);
        request.add("isSpecial", AppUtils.isSpecial.intValue());


        RxNoHttp.request(con, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {

                HomePageProduct homePageProduct = new Gson().fromJson(response.get(), HomePageProduct.class);
                AppUtils.logRequestInfor(response);

                if ("S000".equals(homePageProduct.getStatus())) {
                    if (homePageProduct.getData().size() > 0) {

                        try {


                            if (homePageProduct.getData().size() > 0) {

                                // The rows pass through mBannerAdapter.getList before the pager
                                // receives them; any exception in this block is swallowed.
                                bannerViewPager.setList(mBannerAdapter.getList(homePageProduct.getData()));

                                // With one banner the pager neither auto-changes nor gets dots;
                                // with three, say, it rotates and a three-dot PointView tracks the
                                // page.
                                if (homePageProduct.getData().size() > 1) {
                                    bannerViewPager.setAutoChange(true);
                                    if (povtop == null) {
                                        // Built on line_top with one dot per row counted on this
                                        // first reply; a later reply with a different count keeps
                                        // the old dots.
                                        povtop = new PointView(con, pag0.findViewById(R.id.line_top), homePageProduct.getData().size());
                                        bannerViewPager.setOnItemSelectedListener(new OnItemSelectedListener() {
                                            @Override
                                            public void selected(int i, View view) {
                                                try {
                                                    // Errors while moving the focus dot are swallowed,
                                                    // so paging goes on.
                                                    povtop.setFocus(i);
                                                } catch (Exception e) {
                                                }
                                            }
                                        });
                                    }
                                }

                            }


                        } catch (Exception e) {
                        }


                    }
                }
                if ("S005".equals(homePageProduct.getStatus())) {
                    //加载没有数据
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Page transformer that fades pages outside [0,1] to half alpha and shrinks them toward 0.8
     * scale as they move up to one page away from the centre.
     */
    public class ScaleTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.8f;
        private static final float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(View page, float position) {

            //position 在 [0,1] 之外的页面为半透明
            if (position < 0 || position > 1) {
                page.setAlpha(MIN_ALPHA);
            } else {
                page.setAlpha(1F);
            }

            //position > 1 或者 position < -1
            if (position < -1 || position > 1) {
                // More than one page away on either side, the page sits at the minimum scale of
                // 0.8.
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
            } else {
                if (position <= 1) {

                    //position 在 (-1, 0) 之间
                    if (position < 0) {
                        // Grows from 0.8 at -1 to 1.0 at 0; at -0.5 it gives 0.8 + 0.5 × 0.2 =
                        // 0.9. Pages in this range keep the 0.5 alpha set above.
                        float scaleFactor = MIN_SCALE + (1 + position) * (1 - MIN_SCALE);
                        Log.d("google_lenve_fb", "transformPage: scaleX:" + scaleFactor);

                        page.setScaleX(scaleFactor);
                        page.setScaleY(scaleFactor);
                    }
                    //position 在 [0, 1] 之间
                    else {
                        // Shrinks from 1.0 at 0 to 0.8 at 1; at 0.25 it gives 0.8 + 0.75 × 0.2 =
                        // 0.95, at full alpha.
                        float scaleFactor = MIN_SCALE + (1 - position) * (1 - MIN_SCALE);

                        page.setScaleX(scaleFactor);
                        page.setScaleY(scaleFactor);

                    }
                }
            }
        }
    }


    /**
     * 最新资讯
     */
    private void getAppInformation() {
        // Asks for information with infoType 1 and hands the list to the ticker, which is then set
        // to loop.
        Request<String> request = NoHttp.createStringRequest(new PostMethodAddress().getAppInformation(), RequestMethod.POST);
        request.add("infoType", "1");
        request.add("version", AppUtils.loadVersionCode(con));

        RxNoHttp.request(con, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                // A non-200 reply or a parse failure leaves the ticker unchanged; the response is
                // logged either way.
                if (response.responseCode() == 200) {
                    try {
                        AppInformation information = new Gson().fromJson(response.get(), AppInformation.class);
                        List<AppInformation.DataBean> data = information.getData();
                        mScrollTextView.setList(data);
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
     * 请求首页类型ID
     *
     * @param businessType
     */
    private void initProductType(final String businessType) {
        // Cache-first form of getProductType: reads the stored types for businessType and goes to
        // the network only when nothing is stored or reading fails.
        try {
            ProductTypeUtil productTypeUtil = new ProductTypeUtil(con, businessType);
            ProductType productType = productTypeUtil.getProductType();
            if (productType == null || productType.getData() == null) {
                //如果本地没有，就去访问网络
                getProductType(businessType);
            } else {
                //如果本地有 就去初始化视图
                if ("2".equals(businessType)) {
                    // With a cached type "2" list, entry 0 gives the product id and entry 1 gives
                    // the banner id.
                    getHomePageProduct(productType.getData().get(0).getId());
                    getBanner(productType.getData().get(1).getId());
                } else if ("0".equals(businessType)) {
                    tv_home_0.setText(productType.getData().get(0).getTypeName());
                    tv_home_1.setText(productType.getData().get(1).getTypeName());
                    tv_home_2.setText(productType.getData().get(2).getTypeName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a cached "0" list with fewer than three entries, falls back to
            // a network request.
            getProductType(businessType);
        }
    }

    /**
     * Fetches the type list for businessType; for type "2" nothing else in the product area loads
     * until this reply returns.
     */
    private void getProductType(final String businessType) {

        String url = new PostMethodAddress().getProductType();
        String channel = AppUtils.getChannel(con);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("businessType", businessType);
        request.add("packageInfo", channel);
        AppUtils.addUrlParam(request, con);
        RxNoHttp.request(con, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                if (response.responseCode() == 200) {
                    ProductType type = new Gson().fromJson(response.get(), ProductType.class);
                    try {
                        if (type != null && type.getData() != null) {
                            if ("2".equals(businessType)) {
                                // In a type "2" reply, entry 1 supplies the product-list id and
                                // entry 0 the banner id; a list shorter than two throws before
                                // either request starts, and the error is only printed.
                                getHomePageProduct(type.getData().get(1).getId());
                                getBanner(type.getData().get(0).getId());
                            } else if ("0".equals(businessType)) {
                                // Needs at least three entries; with two, tv_home_0 and tv_home_1
                                // are set, then get(2) throws and the save below is skipped.
                                tv_home_0.setText(type.getData().get(0).getTypeName());
                                tv_home_1.setText(type.getData().get(1).getTypeName());
                                tv_home_2.setText(type.getData().get(2).getTypeName());
                            }
                        }
                        // Only type "0" is written to the cache, and only if the label step above
                        // didn't throw.
                        if ("0".equals(businessType)) {
                            new ProductTypeUtil(con, businessType).saveProductType(type);
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                } else if ("2".equals(businessType)) {
                    // A non-200 reply for type "2" means no product request will run to close the
                    // dialog, so it is closed here.
                    progressDialog.dismiss();
                }
                AppUtils.logRequestInfor(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if ("2".equals(businessType)) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    public ScrollView getScrollView() {
        return mScrollView;
    }
}
