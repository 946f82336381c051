/*
 * Shows a pull-to-refresh list of credit card products, fetched with one POST request on creation
 * and again on each pull. onCreate builds the views, then initData binds an adapter to mList and
 * starts the first load, and initListener makes each pull repeat that load. The response callback
 * clears and refills mList in place and notifies the adapter, so no new adapter is built per load.
 * A footer view is added after the first successful load and removed when the server reports
 * status S005, with isShowFootView recording whether it is currently attached.
 */
package com.rennolin.shaob.sdff.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.controller.view_control.adapter.BankProductAdapter;
import com.rennolin.shaob.modle.cache.address.PostMethodAddress;
import com.rennolin.shaob.modle.entity.javabeans.LoanPlantForms;
import com.rennolin.shaob.modle.runable.task.RxNoHttp;
import com.rennolin.shaob.modle.runable.task.SimpleSubscriber;
import com.rennolin.shaob.sdff.R;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class BankProductActivity extends BaseActivity {


    private PullToRefreshListView mPull;
    private View mFootView;
    private List<LoanPlantForms.DataBean.RowsBean> mList;
    private BankProductAdapter mAdapter=null;
    /**
     * True while mFootView is attached as the list footer; it stops a second successful refresh
     * from adding the same footer again, and S005 resets it.
     */
    private boolean isShowFootView=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and later the layout extends under a transparent status bar; this runs after
        // BaseActivity.onCreate, so it is applied after the StatusBarUtil call made there.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_bank_product);
        // initView must run first because initData and initListener both use mPull.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mPull = findViewById(R.id.pull);

        // Inflated against mPull with attachToRoot false, so it is not shown yet; it joins the
        // list as a footer only after an S000 response, with match-parent AbsListView layout
        // params.
        mFootView = LayoutInflater.from(this).inflate(R.layout.layout_show_textview, mPull, false);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        mFootView.setLayoutParams(layoutParams);

        // Registered as the ListView's empty view, which AdapterView pairs with the list according
        // to whether the adapter has items.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_show_null_data, null);
        mPull.getRefreshableView().setEmptyView(emptyView);


    }

    private void initData() {
        mList = new ArrayList<>();
        // Later loads clear and refill this same mList instance and then call
        // notifyDataSetChanged, rather than building a new adapter.
        mAdapter=new BankProductAdapter(this,mList,0);
        mPull.setAdapter(mAdapter);
        //获取信用卡产品
        getUserBrowsedProduct();
    }



    private void initListener() {
        mPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //获取信用卡产品
                getUserBrowsedProduct();
            }
        });


    }

    @Override
    public void OnClick(View view) {
        super.OnClick(view);
    }





    /**
     * 获取信用卡产品列表
     */
    private void getUserBrowsedProduct() {

        // Asks for page 1 with 200 rows, so a single request covers up to 200 products and no
        // further pages are fetched here.
        Request<String> request = NoHttp.createStringRequest(new PostMethodAddress().getCreditCardProduct(), RequestMethod.POST);
        request.add("page", "1");
        request.add("rows", "200");

        // If the user id lookup throws, the exception is swallowed and the request is sent without
        // userId.
        try {
            request.add("userId", new UserUtil(this).getUserId());
        } catch (Exception e) {
        }
        //添加参数
        AppUtils.addUrlParam(request, this);
        RxNoHttp.request(this, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> stringResponse) {
                // Only HTTP 200 is parsed; any other code changes nothing except ending the
                // refresh below.
                if(stringResponse.responseCode()==200){
                    AppUtils.logRequestInfor(stringResponse);
                    //解析
                    Gson gson=new Gson();
                    LoanPlantForms loanPlantForms=gson.fromJson(stringResponse.get(),LoanPlantForms.class);

                    // S000 replaces the whole list with the returned rows: 5 old rows and a
                    // response of 3 leave 3.
                    if("S000".equals(loanPlantForms.getStatus())){
                        mList.clear();
                        mList.addAll(loanPlantForms.getData().getRows());
                        mAdapter.notifyDataSetChanged();
                        //添加脚布局
                        if(!isShowFootView){
                            mPull.getRefreshableView().addFooterView(mFootView);
                            isShowFootView=true;
                        }
                    } else if("S005".equals(loanPlantForms.getStatus())){
                        mPull.getRefreshableView().removeFooterView(mFootView);
                        // S005 also clears the rows, so the empty view is shown instead of entries
                        // from an earlier load. Any other status or a non-200 code leaves the list
                        // as it was.
                        isShowFootView=false;
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                    }

                }

                // Runs for each delivered response, whatever its code or status, so the pull
                // indicator stops; onError does the same for failed requests.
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
