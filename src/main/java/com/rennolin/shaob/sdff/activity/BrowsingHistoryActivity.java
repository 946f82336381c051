/*
 * Shows the products the user has browsed, fetched by one POST request on creation and again on
 * each pull-to-refresh. initView prepares mPull, a footer view and an empty view; initData creates
 * mList, binds an adapter to it and issues the first request; initListener routes refreshes to the
 * same request method. Each successful response replaces mList's contents and notifies the
 * adapter. isShowFootView records whether the footer is on the list, so it is added once and
 * removed on S005.
 */
package com.rennolin.shaob.sdff.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.controller.view_control.adapter.BlackLoanPlantFormAdapter;
import com.rennolin.shaob.modle.cache.address.PostMethodAddress;
import com.rennolin.shaob.modle.entity.javabeans.ProductBean;
import com.rennolin.shaob.modle.entity.javabeans.ProductListData;
import com.rennolin.shaob.modle.runable.task.RxNoHttp;
import com.rennolin.shaob.modle.runable.task.SimpleSubscriber;
import com.rennolin.shaob.sdff.R;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class BrowsingHistoryActivity extends BaseActivity {


    private PullToRefreshListView mPull;
    private View mFootView;
    private List<ProductBean> mList;
    private BlackLoanPlantFormAdapter mAdapter=null;
    private boolean isShowFootView=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Views are looked up after setContentView, and initView runs before initData so mPull
        // exists when the adapter is set.
        setContentView(R.layout.activity_browsing_history);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mPull = findViewById(R.id.pull);

        // Not attached at inflation; it becomes the list footer only after an S000 response, with
        // match-parent AbsListView layout params.
        mFootView = LayoutInflater.from(this).inflate(R.layout.layout_show_textview, mPull, false);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        mFootView.setLayoutParams(layoutParams);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_show_null_data, null);
        ((ImageView)emptyView.findViewById(R.id.iv_0)).setImageDrawable(getResources().getDrawable(R.mipmap.image_show_good));
        ((TextView)emptyView.findViewById(R.id.tv_null)).setText("空空如也");
        mPull.getRefreshableView().setEmptyView(emptyView);
    }

    private void initData() {
        mList = new ArrayList<>();
        // The adapter is created before the first request, so mAdapter is set by the time onNext
        // calls notifyDataSetChanged.
        mAdapter=new BlackLoanPlantFormAdapter(this,mList,0);
        mPull.setAdapter(mAdapter);



        //获取用户浏览过的产品
        getUserBrowsedProduct();
    }



    private void initListener() {
        mPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //获取用户浏览过的产品
                getUserBrowsedProduct();
            }
        });


    }

    @Override
    public void OnClick(View view) {
        super.OnClick(view);
    }





    /**
     * 获取用户浏览过的产品
     */
    private void getUserBrowsedProduct() {

        // Only userId and the common parameters from AppUtils.addUrlParam are sent; unlike the
        // credit card product request, no page or rows parameters are added.
        Request<String> request = NoHttp.createStringRequest(new PostMethodAddress().getUserBrowsedProduct(), RequestMethod.POST);

        // A failing user id lookup is swallowed and the request still goes out without userId.
        try {
            request.add("userId", new UserUtil(this).getUserId());
        } catch (Exception e) {
        }
        //添加参数
        AppUtils.addUrlParam(request, this);
        RxNoHttp.request(true,this, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> stringResponse) {
                // Only HTTP 200 is parsed, and the body is parsed before the response is logged.
                if(stringResponse.responseCode()==200){
                    //解析
                    Gson gson=new Gson();
                    ProductListData productListData=gson.fromJson(stringResponse.get(),ProductListData.class);
                    AppUtils.logRequestInfor(stringResponse);
                    // S000 replaces the rows with the returned list: 6 shown and 2 returned leave
                    // 2. The footer is added only on the first such response after creation or
                    // after an S005.
                    if("S000".equals(productListData.getStatus())){
                        mList.clear();
                        mList.addAll(productListData.getData());
                        mAdapter.notifyDataSetChanged();

                        //添加脚布局
                        if(!isShowFootView){
                            mPull.getRefreshableView().addFooterView(mFootView);
                            isShowFootView=true;
                        }
                    } else if("S005".equals(productListData.getStatus())){
                        // S005 takes the footer off the list before the flag is reset below.
                        mPull.getRefreshableView().removeFooterView(mFootView);

                        // S005 also clears the rows, so the empty view is shown instead of rows
                        // from an earlier load. Other statuses and non-200 codes change nothing.
                        isShowFootView=false;
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                    }

                }

                // Runs for each delivered response, whatever its code or status, so the pull
                // indicator stops.
                mPull.onRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                // Failed requests also end the refresh and leave the current rows shown.
                super.onError(e);
                mPull.onRefreshComplete();
            }
        });
    }



}
