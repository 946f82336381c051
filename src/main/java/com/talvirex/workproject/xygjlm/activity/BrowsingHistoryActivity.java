/*
 * Shows the user's product-browsing history in a pull-to-refresh list, using the same adapter and
 * record type as the blacklist screen with mode 0. The adapter is attached before the first POST
 * is sent, and pulling to refresh repeats the same request. An S000 response replaces the list in
 * place and adds the footer once. An S005 response only removes the footer.
 */
package com.talvirex.workproject.xygjlm.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvirex.workproject.controller.utils.AppUtils;
import com.talvirex.workproject.controller.utils.UserUtil;
import com.talvirex.workproject.controller.view_control.adapter.BlackLoanPlantFormAdapter;
import com.talvirex.workproject.modle.cache.address.PostMethodAddress;
import com.talvirex.workproject.modle.entity.javabeans.BlackLoanPlantForms;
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
 * 浏览记录
 */

public class BrowsingHistoryActivity extends BaseActivity {
    private PullToRefreshListView mPull;
    private List<BlackLoanPlantForms.DataBean> mList;
    private BlackLoanPlantFormAdapter mAdapter = null;
    private View mFootView;
    /**
     * Set on the first S000 response so the footer is added once; cleared when S005 removes it.
     */
    private boolean isShowFootView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browsing_history);
        initView();
        initData();
        initListener();

    }

    private void initView() {
        mPull = findViewById(R.id.pull);
        // Inflated without attaching, then given AbsListView.LayoutParams so it can serve as a
        // ListView footer.
        mFootView = LayoutInflater.from(this).inflate(R.layout.layout_show_textview, mPull, false);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        mFootView.setLayoutParams(lp);

        /**空布局**/
        View view = LayoutInflater.from(this).inflate(R.layout.layout_show_null_data, null);
        mPull.getRefreshableView().setEmptyView(view);
    }

    private void initData() {
        mList = new ArrayList<>();
        // The adapter shares mList, which responses clear and refill in place.
        mAdapter = new BlackLoanPlantFormAdapter(this, mList, 0);
        mPull.setAdapter(mAdapter);

        getUserBrowsedProduct();  //获取浏览记录
    }

    private void initListener() {
        mPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getUserBrowsedProduct();
            }
        });
    }

    @Override
    public void OnClick(View v) {
        super.OnClick(v);
    }

    /***************************** 获取用户产品浏览记录 **************************************/
    private void getUserBrowsedProduct() {

        Request<String> request = NoHttp.createStringRequest(new PostMethodAddress().getUserBrowsedProduct(), RequestMethod.POST);
        request.add("os", "0");
        try {
            // userId is added whenever getUserId returns, even if empty. An exception silently
            // sends the request without it.
            String userId = new UserUtil(this).getUserId();
            request.add("userId", userId);
        } catch (Exception e) {

        }
        request.add("version", AppUtils.loadVersionCode(this));
        RxNoHttp.request(this, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> stringResponse) {
                // Non-200 responses change nothing except ending the refresh.
                if (stringResponse.responseCode() == 200) {
                    BlackLoanPlantForms blackLoanPlantForms = new Gson().fromJson(stringResponse.get(), BlackLoanPlantForms.class);
                    AppUtils.logRequestInfor(stringResponse);
                    if ("S000".equals(blackLoanPlantForms.getStatus())) {
                        mList.clear();
                        mList.addAll(blackLoanPlantForms.getData());
                        mAdapter.notifyDataSetChanged();
                        if (!isShowFootView) {
                            mPull.getRefreshableView().addFooterView(mFootView);
                            isShowFootView = true;
                        }
                    } else if ("S005".equals(blackLoanPlantForms.getStatus())) {
                        mPull.getRefreshableView().removeFooterView(mFootView);
                        isShowFootView = false;
                    }
                }
                // Runs after onNext's handling and in onError, stopping the refresh indicator on
                // both paths.
                mPull.onRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mPull.onRefreshComplete();
            }
        });
    }
}
