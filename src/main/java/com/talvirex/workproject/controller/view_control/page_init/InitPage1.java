/*
 * Builds a three-tab loan page: three buttons over a ViewPager of three LoanPlatForms_page views,
 * with a sliding indicator under the selected button. startInit loads product type "0" from the
 * ProductTypeUtil cache, or from the network when nothing is cached, and either source ends in
 * initView, which names the buttons and creates each page with its type id. Swipes and button taps
 * keep the pager, the button colours and the indicator in step through onPageSelected.
 */
package com.talvirex.workproject.controller.view_control.page_init;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.talvirex.workproject.controller.utils.AppUtils;
import com.talvirex.workproject.controller.utils.ProductTypeUtil;
import com.talvirex.workproject.controller.view_control.adapter.MPagerAdapter;
import com.talvirex.workproject.modle.cache.address.PostMethodAddress;
import com.talvirex.workproject.modle.entity.javabeans.ProductType;
import com.talvirex.workproject.modle.runable.task.RxNoHttp;
import com.talvirex.workproject.modle.runable.task.SimpleSubscriber;
import com.talvirex.workproject.xygjlm.R;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class InitPage1 {

    private ViewPager mViewPager;

    private LoanPlatForms_page mPageView0;
    private LoanPlatForms_page mPageView1;
    private LoanPlatForms_page mPageView2;
    private RelativeLayout scroll;
    private Button btn_0;
    private Button btn_1;
    private Button btn_2;

    /**
     * Indicator width and tab width; initView sets both to the screen width divided by Count, and
     * until then they hold 80 and 0.
     */
    private float scrollWidth = 80;
    private float width = 0;

    /**
     * Number of tabs, used for the width split; the buttons and pages are fixed at three.
     */
    private int Count = 3;

    private View pag1;
    private Activity con;

    public InitPage1(Activity con, View p) {
        this.pag1 = p;
        this.con = con;

    }

    public void startInit() {
        initProductType("0");
    }


    /**
     * 请求首页类型ID
     *
     * @param businessType
     */
    private void initProductType(final String businessType) {
        // Read errors are only printed; unlike a missing cache entry, they don't lead to a network
        // request, so initView never runs.
        final ProductTypeUtil productTypeUtil = new ProductTypeUtil(con, businessType);
        try {
            ProductType productType = productTypeUtil.getProductType();
            if (productType == null || productType.getData() == null) {
                getProductType(businessType);
            } else {
                //如果本地有 就去初始化视图
                initView(productType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化的commonView
     * @param productType
     */
    private void initView(ProductType productType) {
        // The null guards below mean a repeat call only resets the widths and button texts and
        // keeps the first pages and pager.
        scroll = pag1.findViewById(R.id.scroll);
        // On a 1080-pixel screen, for example, 1080 / 3 = 360 goes into both values.
        scrollWidth = width = AppUtils.getScreenWidth(con) / Count;
        btn_0 = pag1.findViewById(R.id.btn_0);
        btn_1 = pag1.findViewById(R.id.btn_1);
        btn_2 = pag1.findViewById(R.id.btn_2);
        // The type list needs at least three entries; a shorter one throws here, and the caller's
        // catch prints the error.
        btn_0.setText(productType.getData().get(0).getTypeName());
        btn_1.setText(productType.getData().get(1).getTypeName());
        btn_2.setText(productType.getData().get(2).getTypeName());

        final LayoutInflater inflater = (LayoutInflater) con.getSystemService(con.LAYOUT_INFLATER_SERVICE);
        if (mPageView0 == null) {
            // Each page gets the id of the matching type entry and its own inflated copy of
            // layout_loan_page.
            mPageView0 = new LoanPlatForms_page(productType.getData().get(0).getId(), con, inflater.inflate(R.layout.layout_loan_page, null));
        }
        if (mPageView1 == null) {
            mPageView1 = new LoanPlatForms_page(productType.getData().get(1).getId(), con, inflater.inflate(R.layout.layout_loan_page, null));
        }
        if (mPageView2 == null) {
            mPageView2 = new LoanPlatForms_page(productType.getData().get(2).getId(), con, inflater.inflate(R.layout.layout_loan_page, null));
        }

        // The pager wiring and the button listeners are set up only on the first call.
        if (mViewPager == null) {
            mViewPager = pag1.findViewById(R.id.vp_loan);
            List<View> views = new ArrayList<>();
            views.add(mPageView0.getView());
            views.add(mPageView1.getView());
            views.add(mPageView2.getView());

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Swipes and button taps both arrive here, so the colours and the indicator
                    // follow the page either way.
                    initPageButton(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            MPagerAdapter mPagerAdapter = new MPagerAdapter(views);
            mViewPager.setAdapter(mPagerAdapter);


            initListener();
        }

    }

    /**
     * Needs initView first, since it uses the buttons and mViewPager found there.
     */
    public void initListener() {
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
     * Resets all three buttons to the unfocused colour, then marks the one at position; a position
     * outside 0–2 leaves all of them unfocused but still moves the indicator.
     */
    private void initPageButton(int position) {
        int unfocusColor = con.getResources().getColor(R.color.Z999999);
        int focusColor = con.getResources().getColor(R.color.Z333333);

        btn_0.setTextColor(unfocusColor);
        btn_1.setTextColor(unfocusColor);
        btn_2.setTextColor(unfocusColor);

        if (position == 0) {
            btn_0.setTextColor(focusColor);
        } else if (position == 1) {
            btn_1.setTextColor(focusColor);
        } else if (position == 2) {
            btn_2.setTextColor(focusColor);
        }
        setFocus(position);
    }

    /**
     * With scrollWidth equal to width, the first term is 0, so the indicator slides to the tab's
     * left edge; for position 2 and width 360, x becomes 720.
     */
    public void setFocus(int position) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(scroll,
                "x", (width - scrollWidth) / (Count + 1) + position * width);
        anim.setInterpolator(new DecelerateInterpolator());
        // setFrameDelay is a static ValueAnimator setting, so it changes the frame delay for every
        // animator, not just this one.
        anim.setFrameDelay(3);
        anim.setDuration(600).start();
    }


    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Network path for a missing cache entry: a 200 reply with data builds the view, and the
     * parsed result is then stored through ProductTypeUtil.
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
                            initView(type);
                        }
                        // The save runs even when type or its data is null, but it is skipped if
                        // initView throws.
                        new ProductTypeUtil(con, businessType).saveProductType(type);
                    } catch (Exception e) {

                        e.printStackTrace();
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
}
