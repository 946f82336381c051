/*
 * Sets up a pull-to-refresh list of credit card products with a footer view and an empty view,
 * backed by mList and BankcardsAdapter. A pull from the top requests type "6" from the credit card
 * address. A S000 reply is cached through BankCardsUtil and replaces the list, and initLocalData
 * can fill the list from that cache or fall back to the request. startInit has an empty body, and
 * the setup steps depend on each other: initView finds mPull and builds the footer, initData needs
 * mPull for the adapter, and the refresh reply uses mList, mAdapter and mFootView.
 */
package com.talvirex.workproject.controller.view_control.page_init;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvirex.workproject.controller.utils.AppUtils;
import com.talvirex.workproject.controller.utils.BankCardsUtil;
import com.talvirex.workproject.controller.utils.UserUtil;
import com.talvirex.workproject.controller.view_control.adapter.BankcardsAdapter;
import com.talvirex.workproject.modle.cache.address.PostMethodAddress;
import com.talvirex.workproject.modle.entity.javabeans.BankCard;
import com.talvirex.workproject.modle.runable.task.RxNoHttp;
import com.talvirex.workproject.modle.runable.task.SimpleSubscriber;
import com.talvirex.workproject.xygjlm.R;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class InitPage2  {
private String typeId;
    List<BankCard.DataBean.RowsBean> mList;
    /**
     * Tracks whether mFootView is attached, so the footer is added once however many S000 replies
     * come in.
     */
    private boolean isShowFootView = false;
private BankcardsAdapter mAdapter;
    PullToRefreshListView mPull;


    public View pag2;
    public Activity con;

    private View  mFootView;
    public InitPage2(Activity con, View pag2) {
        this.pag2 = pag2;
        this.con = con;
    }


    String localJSON = "";

    private void initData() {

        mList = new ArrayList<>();
        mAdapter = new BankcardsAdapter(mList,con);
        mPull.setAdapter(mAdapter);


    }

    /**
     * Empty body, so calling it sets up no views, data or requests.
     */
    public void startInit() {

    }

    private void initView() {


        // mPull is looked up only once; later calls reuse it but still rebuild the footer and the
        // empty view.
        if(mPull == null){
            mPull = pag2.findViewById(R.id.pull);

        }
        // Only the pull-down gesture refreshes; there is no pull-up loading.
        mPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Inflated with mPull as parent only to get layout params and not attached; the params are
        // then replaced with AbsListView params, the type that ListView children use.
        mFootView = LayoutInflater.from(con).inflate(R.layout.layout_show_textview,mPull,false);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT);
        mFootView.setLayoutParams(layoutParams);

        View emptyView = LayoutInflater.from(con).inflate(R.layout.layout_show_null_data,null);
        mPull.getRefreshableView().setEmptyView(emptyView);




    }

    private void initListener() {
        // Each pull asks again for type "6", and the reply replaces the list.
        mPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getCreditCardProduct("6");//请求信用卡列表
            }
        });
    }

    private void getCreditCardProduct(final String typeId) {
        Request<String> request = NoHttp.createStringRequest(new PostMethodAddress().getCreditCardProduct(), RequestMethod.POST);
        request.add("os", "0");
        // A single request for page 1 with up to 100 rows; no further pages are requested.
        request.add("page", "1");
        request.add("rows", "100");
        request.add("typeId", typeId);
        // userId is added only if UserUtil returns it without throwing; otherwise the request is
        // sent without it.
        try {
            String userId = new UserUtil(con).getUserId();
            request.add("userId", userId);
        } catch (Exception e) {
        }
        request.add("version", AppUtils.loadVersionCode(con));
        RxNoHttp.request(con, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                // A non-200 reply leaves the list as it was.
                if (response.responseCode() == 200) {
                    try {
                        BankCard bankCard = new Gson().fromJson(response.get(), BankCard.class);
                        // Cleared before the status check, and the adapter told at once. S000
                        // refills and caches, while S005 also drops the footer.
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                        if ("S000".equals(bankCard.getStatus())) {
                            //请求到  就去缓存
                            new BankCardsUtil(con).saveBankCard(bankCard);
                            if(!isShowFootView){
                                mPull.getRefreshableView().addFooterView(mFootView);
                                isShowFootView = true;
                            }
                            mList.addAll(bankCard.getData().getRows());
                            mAdapter.notifyDataSetChanged();
                        } else if("S005".equals(bankCard.getStatus())){
                            mPull.getRefreshableView().removeFooterView(mFootView);
                            isShowFootView = false;
                            mList.clear();
                            mAdapter.notifyDataSetChanged();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Refresh is also ended in onError and onCompleted, so the pull indicator stops
                // whatever the reply.
                mPull.onRefreshComplete();
                AppUtils.logRequestInfor(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mPull.onRefreshComplete();

            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mPull.onRefreshComplete();

            }
        });
    }
    /**
     * Fills the list from the BankCardsUtil cache when one is present, otherwise requests typeId;
     * needs initData first, since it uses mList and mAdapter.
     */
    private void initLocalData(String typeId) {
        try {
            BankCard bankCard = new BankCardsUtil(con).getBankCard();
            if (bankCard != null) {

                mList.clear();
                mList.addAll(bankCard.getData().getRows());
                mAdapter.notifyDataSetChanged();
            } else {
                getCreditCardProduct(typeId);
            }
        } catch (Exception e) {
            // Errors, such as a cached card whose data is null, are only printed, and no request
            // is made.
            e.printStackTrace();
        }
    }
}
