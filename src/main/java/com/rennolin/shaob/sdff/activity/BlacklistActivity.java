/*
 * Lists the products the user has blacklisted, loaded by one POST request and reloaded on each
 * pull-to-refresh. onCreate builds the views, creates mList and starts the first request, then
 * attaches the adapter over that list and installs the refresh listener. The response callback
 * clears and refills mList in place and notifies the adapter. A footer view is attached after the
 * first successful load and detached when the server answers S005, tracked by isShowFootView. An
 * empty view with its own image and message covers the case of no rows.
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

public class BlacklistActivity extends BaseActivity {


    private PullToRefreshListView mPull;
    private View mFootView;
    private List<ProductBean> mList;
    private BlackLoanPlantFormAdapter mAdapter=null;
    /**
     * True while mFootView is attached as the footer; it prevents repeated addFooterView calls on
     * later refreshes and is reset when S005 removes the footer.
     */
    private boolean isShowFootView=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_blacklist);
        initView();
        initData();
        // getUserBlackList is already called inside initData, before initAdapter sets mAdapter;
        // onNext calls mAdapter.notifyDataSetChanged, so it relies on the response arriving after
        // this line has run.
        initAdapter();
        initListener();
    }

    private void initView() {
        mPull = findViewById(R.id.pull);

        // Inflated with mPull as parent but not attached; it is added to the list only after an
        // S000 response, with match-parent AbsListView layout params.
        mFootView = LayoutInflater.from(this).inflate(R.layout.layout_show_textview, mPull, false);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        mFootView.setLayoutParams(layoutParams);

        // Shared empty-data layout, with its image and text replaced for this screen.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_show_null_data, null);
        ((ImageView)emptyView.findViewById(R.id.iv_0)).setImageDrawable(getResources().getDrawable(R.mipmap.image_show_good));
        ((TextView)emptyView.findViewById(R.id.tv_null)).setText("您似乎对所有产品都很满意呢");
        mPull.getRefreshableView().setEmptyView(emptyView);

    }

    private void initData() {
        mList = new ArrayList<>();


        //获取用户黑名单
        getUserBlackList();
    }

    private void initAdapter() {
        // Wraps the same mList that responses clear and refill, so notifyDataSetChanged shows new
        // rows without a new adapter.
        mAdapter=new BlackLoanPlantFormAdapter(this,mList,1);
        mPull.setAdapter(mAdapter);

    }

    private void initListener() {
        mPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //获取用户黑名单
                getUserBlackList();
            }
        });


    }

    @Override
    public void OnClick(View view) {
        super.OnClick(view);
    }





    /**
     * 获取用户黑名单
     */
    private void getUserBlackList() {
        Request<String> request = NoHttp.createStringRequest(new PostMethodAddress().getUserProdBlack(), RequestMethod.POST);

        UserUtil userUtil = new UserUtil(this);
        try {
            // userId is added only when a user object exists and its id is not an empty string;
            // otherwise, or if the lookup throws, the request is sent without it.
            if (!(userUtil.getUser() == null) && !"".equals(userUtil.getUserId())) {
                request.add("userId", userUtil.getUserId());
            }

        } catch (Exception e) {
           e.printStackTrace();
        }
        //添加参数
        AppUtils.addUrlParam(request, this);
        RxNoHttp.request(true,this, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> stringResponse) {
                // Non-200 responses leave the list and footer untouched; only the refresh
                // indicator is stopped below.
                if(stringResponse.responseCode()==200){
                    AppUtils.logRequestInfor(stringResponse);
                    //解析
                    Gson gson=new Gson();
                    ProductListData productListData=gson.fromJson(stringResponse.get(),ProductListData.class);

                    // S000 swaps in the returned products: 4 old rows and a response of 2 leave 2
                    // rows.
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
                        mPull.getRefreshableView().removeFooterView(mFootView);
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
                super.onError(e);
                // Failed requests also end the refresh and leave the current rows in place.
                mPull.onRefreshComplete();
            }
        });
    }





}
