/*
 * Shows the user's blacklist records in a pull-to-refresh list. onCreate builds the views, creates
 * the list and fires the first POST request, then attaches the adapter and refresh listener. Each
 * response replaces the list contents in place and adds a footer once. A status of S005 instead
 * removes the footer and empties the list.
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
 * 黑名单
 */
public class BlacklistActivity extends BaseActivity {
    private PullToRefreshListView mPull;
    private List<BlackLoanPlantForms.DataBean> mList;
    private BlackLoanPlantFormAdapter mAdapter = null;
    private View mFootView;
    /**
     * Keeps the footer from being added twice across refreshes; reset to false when S005 removes
     * it.
     */
    private boolean isShowFootView = false;  //是否现实了底部数据提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        initView();
        initData();
        initAdapter();
        initListener();
    }

    private void initView() {
        mPull = findViewById(R.id.pull);
        // Inflated against the list without attaching, then given AbsListView.LayoutParams, the
        // type a ListView footer needs.
        mFootView = LayoutInflater.from(this).inflate(R.layout.layout_show_textview, mPull, false);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        mFootView.setLayoutParams(lp);

        /**空布局**/
        View view = LayoutInflater.from(this).inflate(R.layout.layout_show_null_data, null);
        // Shown by the list whenever the adapter has no rows.
        mPull.getRefreshableView().setEmptyView(view);

    }

    private void initData() {
        // The adapter is built on this same list, so responses must clear and refill it rather
        // than assign a new one.
        mList = new ArrayList<>();
        getUserBlackList(); // 获取用户进件黑名单
    }

    private void initAdapter() {
        mAdapter = new BlackLoanPlantFormAdapter(this, mList, 1);
        mPull.setAdapter(mAdapter);
    }

    private void initListener() {
        mPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each pull reissues the full request and replaces the list.
                getUserBlackList();
            }
        });
    }

    @Override
    public void OnClick(View v) {
        super.OnClick(v);
    }

    /***************************** 获取用户进件黑名单 ***************************************/
    private void getUserBlackList() {

        Request<String> request = NoHttp.createStringRequest(new PostMethodAddress().getUserProdBlack(), RequestMethod.POST);
        request.add("os", "0");
        UserUtil mUserUtil = new UserUtil(this);
        try {
            // userId is added only when a stored user exists and its id is non-empty; otherwise
            // the request goes without it.
            if (mUserUtil.getUser() != null && !"".equals(mUserUtil.getUserId())) {
                request.add("userId", mUserUtil.getUserId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.add("version", AppUtils.loadVersionCode(this));

        RxNoHttp.request(this, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> stringResponse) {
                // A non-200 response leaves the list and footer untouched and only ends the
                // refresh.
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
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // Called after onNext's handling and in onError, so the refresh indicator is
                // stopped on both paths.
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
