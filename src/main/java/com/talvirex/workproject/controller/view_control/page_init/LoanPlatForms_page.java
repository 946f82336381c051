/*
 * Shows a pull-to-refresh list of loan products for one typeId. The constructor binds the views,
 * then showLocalData uses the JSON that ProductListUtil cached for this typeId and goes to the
 * network only when that cache is empty, while pulling down always refetches. getLoanProduct sends
 * a GET with paging, channel, user and version parameters and caches the raw body on HTTP 200.
 * Both paths parse with Gson, keep only rows whose viewFlag is "0", and notify the adapter built
 * over mList. The refresh indicator is closed after a one-second delay.
 */
package com.talvirex.workproject.controller.view_control.page_init;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvirex.workproject.controller.utils.AppUtils;
import com.talvirex.workproject.controller.utils.ProductListUtil;
import com.talvirex.workproject.controller.utils.UserUtil;
import com.talvirex.workproject.controller.view_control.adapter.LoanPlantFormAdapter;
import com.talvirex.workproject.modle.cache.address.PostMethodAddress;
import com.talvirex.workproject.modle.entity.javabeans.LoanPlantForms;
import com.talvirex.workproject.modle.runable.task.RxNoHttp;
import com.talvirex.workproject.modle.runable.task.SimpleSubscriber;
import com.talvirex.workproject.xygjlm.R;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个的借款详情页面
 * 对应 item_0
 */

public class LoanPlatForms_page extends PageView {

    PullToRefreshListView mPull;
    /**
     * The adapter holds this same list instance, so it is changed in place with clear and add,
     * each followed by notifyDataSetChanged, and is never reassigned.
     */
    private List<LoanPlantForms.DataBean.RowsBean> mList;
    LoanPlantFormAdapter mAdapter = null;

    /**
     * Neither value is changed in this class, so every refresh asks for page 1 with 200 rows and
     * replaces the whole list.
     */
    int page = 1;
    int rows = 200;
    private View mFootView;
    private boolean isShowNull = false;

    String typeId;

    public LoanPlatForms_page(String typeId,Context context, View view) {
        super(context, view);
        this.typeId = typeId;

        // init must run first, because showLocalData fills mList and the adapter that init
        // creates.
        init();
        showLocalData();
    }

    private void init() {
        mPull = getView().findViewById(R.id.pullToRefresh_listView);
        mList = new ArrayList<>();
        mAdapter = new LoanPlantFormAdapter(context, this, mList);
        mPull.setAdapter(mAdapter);

        // Passing mPull as parent without attaching gives the inflater a parent for measuring; the
        // footer is added to the inner ListView below.
        mFootView = LayoutInflater.from(context).inflate(R.layout.layout_show_textview, mPull, false);

        // The footer lives inside a ListView, so it needs AbsListView layout params; these make it
        // fill the list.
        AbsListView.LayoutParams mParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT
        );
        mFootView.setLayoutParams(mParams);
        mPull.getRefreshableView().addFooterView(mFootView);


        //增加空数据显示页面
        View v = LayoutInflater.from(context).inflate(R.layout.layout_show_null_data, null);
        mPull.getRefreshableView().setEmptyView(v);
        // This hides the image_data_null view found in the page's own layout, not in the empty
        // view inflated above.
        getView().findViewById(R.id.image_data_null).setVisibility(View.GONE);


        // Only pulling down from the top is enabled, so the list has no pull-up paging.
        mPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each pull refetches with the constructor's typeId and the fixed page 1 and 200
                // rows.
                getLoanProduct(typeId, page, rows);
            }
        });

    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public View getView() {
        return super.getView();
    }

    /**
     * Only calls the parent; loading happens in the constructor and on pull-to-refresh.
     */
    @Override
    protected void onRequestData() {
        super.onRequestData();
    }

    private void showLocalData(){
        try {
            ProductListUtil productListUtil = new ProductListUtil();
            // Any non-empty cached string is parsed; an empty one sends the page to the network
            // instead.
            if(productListUtil.getProductList(context,typeId).length() > 0){
                String returnStr = productListUtil.getProductList(context,typeId);

                Gson gson = new Gson();
                LoanPlantForms loanPlantForms = gson.fromJson(returnStr, LoanPlantForms.class);

                // Status "S005" empties the list; "S000" replaces it with the cached rows. Any
                // other status leaves the list unchanged.
                if ("S005".equals(loanPlantForms.getStatus())) {
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                } else if ("S000".equals(loanPlantForms.getStatus())) {
                    mList.clear();
                    for (int i = 0; i < loanPlantForms.getData().getRows().size(); i++) {
                        // Only rows flagged "0" are shown; for example, rows with flags "0", "1",
                        // "0" give two items.
                        if("0".equals(loanPlantForms.getData().getRows().get(i).getViewFlag())){
                            mList.add(loanPlantForms.getData().getRows().get(i));
                        }

                    }

                    mAdapter.notifyDataSetChanged();

                }
            }else{
                getLoanProduct(typeId, page, rows);
            }
        }catch (Exception e){

        }
    }

    // 网络
    private void getLoanProduct(final String typeId,final int page,final int rows) {


        String url = new PostMethodAddress().getLoanProduct();
        String channel = AppUtils.getChannel(context);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("os", "0");
        request.add("page", "" + page);
        request.add("rows", "" + rows);
        request.add("typeId", typeId);
        request.add("packageInfo", channel);
        // Sent as the int value of AppUtils.isSpecial.
        request.add("isSpecial",AppUtils.isSpecial.intValue());
        // If reading the user fails, the request goes out without a userId.
        try {
            UserUtil userUtil = new UserUtil(context);
            request.add("userId", userUtil.getUserId());
        }catch (Exception e){

        }
        request.add("version", AppUtils.loadVersionCode(context));

        RxNoHttp.request(context, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> value) {
                // 保存网络日志
                AppUtils.logRequestInfor(value);
                // Only HTTP 200 responses are cached and parsed; other codes just close the
                // refresh indicator after the delay.
                if (value.responseCode() == 200) {
                    // 成功
                    // 保存json到本地
                    ProductListUtil productListUtil = new ProductListUtil();
                    // The raw body is cached before parsing, so the next time this page is built,
                    // showLocalData reads it even if parsing below fails.
                    productListUtil.saveProductList(context,typeId,value.get());
                    String returnStr = value.get();


                    Gson gson = new Gson();
                    LoanPlantForms loanPlantForms = gson.fromJson(returnStr, LoanPlantForms.class);
                    if ("S005".equals(loanPlantForms.getStatus())) {
                        // Only the first page clears the list; since page is always 1 here, each
                        // response replaces it.
                        if (page == 1) {
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                        }

                    } else if ("S000".equals(loanPlantForms.getStatus())) {
                        if (page == 1) {
                            mList.clear();
                        }
                        // If data or rows is missing, the loop is abandoned and the adapter is told
                        // in the catch. Any rows already added stay in mList.
                        try {
                            for (int i = 0; i < loanPlantForms.getData().getRows().size(); i++) {
                                // 只查询非隐藏的
                                if("0".equals(loanPlantForms.getData().getRows().get(i).getViewFlag())){
                                    mList.add(loanPlantForms.getData().getRows().get(i));
                                }
                            }

                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }

                // Closes the pull header one second (1000 ms) later, on the thread that created
                // the Handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPull.onRefreshComplete();
                    }
                }, 1_000);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On error the header closes at once, and the list keeps what it already showed.
                mPull.onRefreshComplete();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // A second delayed close runs after the stream completes, besides the one from
                // onNext.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPull.onRefreshComplete();
                    }
                }, 1_000);
            }
        });
    }
}
