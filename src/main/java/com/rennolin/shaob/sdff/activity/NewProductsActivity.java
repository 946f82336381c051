/*
 * Shows product lists for four daily slots starting at 10:00, 14:00, 18:00 and 22:00, each ending
 * when the next begins and the last at midnight. From the network time, initTimeData labels each
 * slot as ended, in progress or upcoming and selects the current one; initButton then highlights
 * the chosen slot, switches between the list in one of three adapter types and an ended notice,
 * and fetches that slot's products by index. A countdown to the current slot's boundary runs, and
 * when it finishes init rebuilds the whole screen. Pull-to-refresh refetches the slot held in
 * countDown.
 */
package com.rennolin.shaob.sdff.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.controller.utils.DateUtil;
import com.rennolin.shaob.controller.utils.Font;
import com.rennolin.shaob.controller.utils.TimeCountUtil;
import com.rennolin.shaob.controller.utils.TimeTool;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.controller.view_control.adapter.CountDownProductAdapter;
import com.rennolin.shaob.modle.cache.address.PostMethodAddress;
import com.rennolin.shaob.modle.entity.javabeans.ProductBean;
import com.rennolin.shaob.modle.entity.javabeans.ProductListData;
import com.rennolin.shaob.modle.entity.javabeans.Time;
import com.rennolin.shaob.modle.runable.task.RxNoHttp;
import com.rennolin.shaob.modle.runable.task.SimpleSubscriber;
import com.rennolin.shaob.sdff.R;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class NewProductsActivity extends BaseActivity {

    private RelativeLayout relativeLayout0;
    private RelativeLayout show_Over;
    private TextView tv_3,tv_10,tv_14,tv_18,tv_22,
            tv_label10,tv_label14,tv_label18,tv_label22,
            tv_time_hour,tv_time_min,tv_time_second;
    private long time10,time14,time18,time22,time24;//10点，14点，18点，22点，24点的时间戳，用于计算当前所属场次。

    /**
     * Index 0 to 3 of the selected slot (10, 14, 18, 22 o'clock), sent as the countDown request
     * parameter and reused by pull-to-refresh.
     */
    private int countDown;
    private PullToRefreshListView mPull;
    /**
     * The adapter reads this same list instance; it is cleared and refilled in place, so replacing
     * it would also need a new adapter.
     */
    private List<ProductBean> mList;
    private CountDownProductAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_new_products);
        init();
    }

    /**
     * Order matters: views and adapter must exist before initTimeData, whose initButton writes
     * labels and fetches into mList, and the slot times must be set before initTimeCount reads
     * them.
     */
    private void init(){
        initView();
        initAdapter();
        initTimeData();
        initListener();
        initTimeCount();
    }

    private void initTimeData() {
        long netTime = AppUtils.getNetTime();
        // Midnight of the current day: the time is formatted as a date only and parsed back,
        // dropping hours, minutes and seconds.
        long dateToTime = DateUtil.getDateToTime(DateUtil.getTimeToDate(netTime, "yyyy-MM-dd"),"yyyy-MM-dd");
        // Boundaries are milliseconds after that midnight; e.g. time14 is midnight plus
        // 14*3600*1000 = 50,400,000 ms.
        time10 = dateToTime+10*3600*1000;
        time14 = dateToTime+14*3600*1000;
        time18 = dateToTime+18*3600*1000;
        time22 = dateToTime+22*3600*1000;
        time24 = dateToTime+24*3600*1000;

        // Checks run from latest to earliest, so the first boundary already passed wins. Example:
        // at 15:00 now is past time14 but not time18, so 10 is ended, 14 in progress, 18 and 22
        // upcoming, and btn_14 is selected.
        if(netTime>time22){
            tv_label10.setText("已结束");
            tv_label14.setText("已结束");
            tv_label18.setText("已结束");
            tv_label22.setText("申请中");
            initButton(R.id.btn_22);
        }else if(netTime>time18){
            tv_label10.setText("已结束");
            tv_label14.setText("已结束");
            tv_label18.setText("申请中");
            tv_label22.setText("即将开始");
            initButton(R.id.btn_18);
        }else if(netTime>time14){
            tv_label10.setText("已结束");
            tv_label14.setText("申请中");
            tv_label18.setText("即将开始");
            tv_label22.setText("即将开始");
            initButton(R.id.btn_14);
        }else if (netTime>time10){
            tv_label10.setText("申请中");
            tv_label14.setText("即将开始");
            tv_label18.setText("即将开始");
            tv_label22.setText("即将开始");
            initButton(R.id.btn_10);
        }else{
            tv_label10.setText("即将开始");
            tv_label14.setText("即将开始");
            tv_label18.setText("即将开始");
            tv_label22.setText("即将开始");
            initButton(R.id.btn_10);
        }
    }
    private void initView() {
        relativeLayout0 = findViewById(R.id.relativeLayout0);
        show_Over = findViewById(R.id.show_Over);
        tv_3 = findViewById(R.id.tv_3);

        tv_10 = findViewById(R.id.tv_10);
        tv_14 = findViewById(R.id.tv_14);
        tv_18 = findViewById(R.id.tv_18);
        tv_22 = findViewById(R.id.tv_22);
        tv_label10 = findViewById(R.id.tv_label10);
        tv_label14 = findViewById(R.id.tv_label14);
        tv_label18 = findViewById(R.id.tv_label18);
        tv_label22 = findViewById(R.id.tv_label22);

        tv_time_hour = findViewById(R.id.tv_time_hour);
        tv_time_min = findViewById(R.id.tv_time_min);
        tv_time_second = findViewById(R.id.tv_time_second);

        tv_10.setTypeface(Font.getFont(NewProductsActivity.this));
        tv_14.setTypeface(Font.getFont(NewProductsActivity.this));
        tv_18.setTypeface(Font.getFont(NewProductsActivity.this));
        tv_22.setTypeface(Font.getFont(NewProductsActivity.this));
        tv_time_hour.setTypeface(Font.getFont(NewProductsActivity.this));
        tv_time_min.setTypeface(Font.getFont(NewProductsActivity.this));
        tv_time_second.setTypeface(Font.getFont(NewProductsActivity.this));
        mPull = findViewById(R.id.pull);
        //设置下拉刷新
        mPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //底布控件
        View inflate1 = LayoutInflater.from(this).inflate(R.layout.layout_show_textview, mPull, false);
        // ListView footers need AbsListView.LayoutParams, so the params produced by inflating
        // against mPull are replaced.
        inflate1.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        // The footer is added only while fewer than two footers are present, which bounds repeats
        // when init runs again after a countdown.
        if (mPull.getRefreshableView().getFooterViewsCount()  < 2) {
            mPull.getRefreshableView().addFooterView(inflate1);
        }
        //为空是显示的布局
        View inflate = LayoutInflater.from(NoHttp.getContext()).inflate(R.layout.layout_show_null_data, null);
        // Set only once, so later init runs keep the first empty view.
        if (mPull.getRefreshableView().getEmptyView() == null) {
            mPull.getRefreshableView().setEmptyView(inflate);
        }
    }
    private void initAdapter(){
        mList = new ArrayList<>();
        mAdapter = new CountDownProductAdapter(NewProductsActivity.this,mList);
    }
    private void initListener(){
        mPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Refetches whichever slot was selected last.
                getCountdownLoanProduct(countDown);
            }
        });
        mPull.setAdapter(mAdapter);
    }
    private void initTimeCount(){
        long netTime = AppUtils.getNetTime();
        long time = 0;
        tv_3.setText("距离结束");
        // Counts down to the next boundary: before 10:00 to the start of the 10:00 slot, otherwise
        // to the end of the running slot. Example: at 15:00, time = time18 - now = 3 h =
        // 10,800,000 ms; after 22:00 it counts to midnight.
        if (netTime<time10){
            time = time10 - netTime;
            tv_3.setText("距离开始");
        }else if(netTime<time14){
            time = time14 - netTime;
        }else if(netTime<time18){
            time = time18 - netTime;
        }else if(netTime<time22){
            time = time22 - netTime;
        }else {
            time = time24 - netTime;
        }
        try {
            TimeCountUtil.CreateTimeCount(NewProductsActivity.this, "2", time, 1000, new TimeCountUtil.OnTimeCountListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        Time time = TimeTool.getTime(millisUntilFinished);
                        // Hours, minutes and seconds are zero-padded to two digits; e.g. 1 h 2 min
                        // 5 s displays as 01, 02, 05.
                        String h = time.getH()<10?"0"+time.getH():""+time.getH();
                        String m = ""+time.getM();
                        if(time.getM()<10){
                            m = "0"+time.getM();
                        }
                        String s = time.getS()<10?"0"+time.getS():""+time.getS();
                        if(time.getM()!=0){
                            tv_time_hour.setText(h);
                            tv_time_min.setText(m);
                            tv_time_second.setText(s);
                        }else{
                            tv_time_hour.setText(h);
                            tv_time_min.setText(m);
                            tv_time_second.setText(s);
                        }
                    }catch (Exception e){

                    }
                }

                @Override
                public void onFinish() {
                    // When the countdown ends the whole screen is rebuilt: slot times, labels,
                    // selection, list and a new countdown to the next boundary.
                    init();
                }
            });
        }catch (Exception e){

        }
    }
    /**
     * 重写click事件处理机制
     * @param v
     */
    @Override
    public void OnClick(View v) {
        // Base click handling runs first; then any clicked view's id is treated as a slot
        // selection.
        super.OnClick(v);
        if(v!=null){
            int id = v.getId();
            initButton(id);
        }
    }
    /**
     * 初始化按钮点击动作
     * @param id
     */
    private void initButton(int id){
        // Recomputes the running slot with the same strict comparisons as initTimeData; before
        // 10:00 result stays 0 and matches no slot button.
        long netTime = AppUtils.getNetTime();
        long dateToTime = DateUtil.getDateToTime(DateUtil.getTimeToDate(netTime,"yyyy-MM-dd"),"yyyy-MM-dd");
        int result = 0;
                if(netTime>dateToTime+22*3600*1000){
                    result = R.id.btn_22;
                }else if(netTime>dateToTime+18*3600*1000){
                    result = R.id.btn_18;
                }else if(netTime>dateToTime+14*3600*1000){
                    result = R.id.btn_14;
                }else if(netTime>dateToTime+10*3600*1000){
                    result = R.id.btn_10;
                }
        tv_10.setTextColor(Color.parseColor("#CFD1FC"));tv_14.setTextColor(Color.parseColor("#CFD1FC"));tv_18.setTextColor(Color.parseColor("#CFD1FC"));tv_22.setTextColor(Color.parseColor("#CFD1FC"));//重置按钮颜色
        tv_label10.setTextColor(Color.parseColor("#CFD1FC"));tv_label14.setTextColor(Color.parseColor("#CFD1FC"));tv_label18.setTextColor(Color.parseColor("#CFD1FC"));tv_label22.setTextColor(Color.parseColor("#CFD1FC"));//重置按钮文字颜色
        // The countdown area is shown only when the chosen slot is the running one; viewing any
        // other slot hides it.
        if (result == id){
            relativeLayout0.setVisibility(View.VISIBLE);
        }else {
            //如果不是当前进行中的场次，隐藏该区域
            relativeLayout0.setVisibility(View.GONE);
        }
        // Each slot button sets its index and highlights its two texts; any other id keeps the
        // previous countDown, leaves every text in the reset colour and still refetches below.
        switch (id){
            case R.id.btn_10:
                countDown = 0;
                initTextViewColor(tv_10);
                initTextViewColor(tv_label10);
                initShowOverLayout(tv_label10.getText().toString());
                break;
            case R.id.btn_14:
                countDown = 1;
                initTextViewColor(tv_14);
                initTextViewColor(tv_label14);
                initShowOverLayout(tv_label14.getText().toString());
                break;
            case R.id.btn_18:
                countDown = 2;
                initTextViewColor(tv_18);
                initTextViewColor(tv_label18);
                initShowOverLayout(tv_label18.getText().toString());
                break;
            case R.id.btn_22:
                countDown = 3;
                initTextViewColor(tv_22);
                initTextViewColor(tv_label22);
                initShowOverLayout(tv_label22.getText().toString());
                break;
            default:
                break;
        }
        getCountdownLoanProduct(countDown);
    }

    /**
     * 位置切换，列表显示
     * @param label
     */
    private void initShowOverLayout(String label){
        // Visibilities are reset first so moving away from an ended slot brings the list back.
        show_Over.setVisibility(View.GONE);
        mPull.setVisibility(View.VISIBLE);
        if("已结束".equals(label)){
            show_Over.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the list's space in the layout while the ended
            // notice shows.
            mPull.setVisibility(View.INVISIBLE);
            // Adapter types: 2 for ended, 0 for upcoming, 1 for any other label, which covers in
            // progress.
            mAdapter.setType(2);
        }else if("即将开始".equals(label)){
            mAdapter.setType(0);
        }else {
            mAdapter.setType(1);
        }
    }
    /**
     * 将焦点形式的tv和label字体颜色改白
     */
    private void initTextViewColor(TextView textView){
        textView.setTextColor(Color.parseColor("#FFFFFF"));
    }
    /**
     * 接口刷新数据
     * @param countDown
     */
    private void getCountdownLoanProduct(int countDown){
        PostMethodAddress postMethodAddress = new PostMethodAddress();
        String countdownLoanProduct = postMethodAddress.getCountdownLoanProduct();
        UserUtil userUtil = new UserUtil(NewProductsActivity.this);
        String userId = userUtil.getUserId();
        Request<String> stringRequest = NoHttp.createStringRequest(countdownLoanProduct, RequestMethod.POST);
        AppUtils.addUrlParam(stringRequest,this);
        // Besides the common URL parameters, only the slot index is sent.
        stringRequest.add("countDown",countDown);
        RxNoHttp.request(this,stringRequest,new SimpleSubscriber<Response<String>>(){
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On error the refresh indicator stops at once and the list keeps its old items.
                mPull.onRefreshComplete();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Stopping the refresh indicator is delayed by one second.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPull.onRefreshComplete();
                    }
                },1000);
            }

            @Override
            public void onNext(Response<String> response) {
                // Non-200 responses leave the list as it was.
                if(response.responseCode() == 200){
                    AppUtils.logRequestInfor(response);
                    Gson gson = new Gson();
                    ProductListData productListData = gson.fromJson(response.get(), ProductListData.class);
                    // The list is cleared before the status check, so a reply whose status is not
                    // S000 leaves it empty.
                    mList.clear();
                    if(("S000").equals(productListData.getStatus())){
                        mList.addAll(productListData.getData());
                    }
                    mAdapter.notifyDataSetChanged();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPull.onRefreshComplete();
                    }
                },1000);

            }
        });
    }
}
