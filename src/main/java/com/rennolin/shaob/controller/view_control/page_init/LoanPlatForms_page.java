/*
 * Shows a pull-to-refresh list of loan products for one product type, narrowed by three drop-down
 * filters for amount, interest and term. The constructor finds the views in init, attaches the
 * bar's click handlers in initListener, then loads page 1 with 200 rows. A bar button opens an
 * overlay whose option list is built by initPopupWindow, and tapping an option goes through
 * MyAdapter's row click to initClick, which stores the filter id, relabels the button and reloads.
 * The three filter ids, position and the mList that backs LoanProductsAdapter are shared state,
 * read by getLoanProduct when it builds the POST request and refills the list.
 */
package com.rennolin.shaob.controller.view_control.page_init;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.controller.view_control.adapter.LoanProductsAdapter;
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

public class LoanPlatForms_page extends PageView {
    private View mFootView;
    private View view;
    /**
     * Backing list shared with mAdapter; request callbacks clear and refill this same instance,
     * and the list shows changes only after notifyDataSetChanged.
     */
    private List<LoanPlantForms.DataBean.RowsBean> mList;
      /**
       * Loading overlay; it is hidden only by the filtered request's onCompleted and onError.
       */
      private RelativeLayout mProgressDialog;
    PullToRefreshListView mPull;
    LoanProductsAdapter mAdapter = null;
    private RelativeLayout relativeLayout;
    private RelativeLayout btn_0;
    private RelativeLayout btn_1;
    private RelativeLayout btn_2;
    private TextView tv_0;
    private TextView tv_1;
    private TextView tv_2;
    private ImageView iv_0;
    private ImageView iv_1;
    private ImageView iv_2;
    /**
     * List inside the filter overlay that shows the menu options, separate from the
     * pull-to-refresh product list.
     */
    private  ListView mListView;
    private List<String> mStrings;
    private View mHeadView;
    /**
     * The default of 7 is always overwritten by the constructor argument; the value is handed to
     * the product adapter's setPosition before each filtered load.
     */
    private int position = 7;
    /**
     * In all three menus index 0 is the heading label; a row at index i becomes filter id i - 1,
     * so the heading row gives -1.
     */
    private String[] amountStr = {"额度", "0-1000元", "1000-5000元", "5000-10000元", "10000元以上"};//额度筛选
    private String[] interestStr = {"利息", "0.3‰日息以下", "0.3‰-0.5‰日息", "0.5‰-0.8‰日息", "0.8‰日息以上"};//利息筛选
    private String[] termStr = {"期限", "30天内", "1-3个月", "3-6个月", "6个月以上"};//期限筛选
    /**
     * -1 means no filter for that field; it is still sent, as the string "-1".
     */
    private int quotaId = -1;//额度Id
    private int accrualId = -1;//利息Id
    private int cycleId = -1;//期限Id
    /**
     * The calls in this class pass the literals 1 and 200 rather than reading page and rows.
     */
    int page = 1;
    int rows = 200;
    int typeId;

    /**
     * init must run first: initListener attaches handlers to views that init looks up, and
     * getLoanProduct needs the mAdapter that init creates.
     */
    public LoanPlatForms_page(final int typeId, Context context, View rootView, int position) {
        super(context, rootView);
        this.typeId = typeId;
        this.position = position;
        init();
        initListener();
        getLoanProduct(1, 200);
    }


    private void init() {
        mProgressDialog = getView().findViewById(R.id.re_progressDialog);
        mListView = getView().findViewById(R.id.list);
        //弹框层（包括选项列表）
        relativeLayout = getView().findViewById(R.id.relativeLayout);
        view = getView().findViewById(R.id.view);
        //三个按钮
        btn_0 = getView().findViewById(R.id.btn_0);
        btn_1 = getView().findViewById(R.id.btn_1);
        btn_2 = getView().findViewById(R.id.btn_2);
        //按钮文字
        tv_0 = getView().findViewById(R.id.tv_amount);
        tv_1 = getView().findViewById(R.id.tv_interest);
        tv_2 = getView().findViewById(R.id.tv_term);
        //三个按钮的箭头
        iv_0 = getView().findViewById(R.id.iv_0);
        iv_1 = getView().findViewById(R.id.iv_1);
        iv_2 = getView().findViewById(R.id.iv_2);

        mPull = getView().findViewById(R.id.pullToRefresh_listView);
        mList = new ArrayList<>();
        // The adapter is given mList itself, so every later clear or add on mList is what the
        // product list displays.
        mAdapter = new LoanProductsAdapter(context, mList);
        mAdapter.setPosition(position);
        mPull.setAdapter(mAdapter);
        //底部View
        mFootView = LayoutInflater.from(context).inflate(R.layout.layout_show_textview, mPull, false);
        // ListView headers and footers need AbsListView.LayoutParams, so the footer and, below,
        // the header each get their own MATCH_PARENT pair instead of the inflated ones.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFootView.setLayoutParams(layoutParams);
        mPull.getRefreshableView().addFooterView(mFootView);
        mHeadView = LayoutInflater.from(context).inflate(R.layout.layout_show_headtext_page1, mPull, false);
        AbsListView.LayoutParams layoutParams1 = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mHeadView.setLayoutParams(layoutParams1);
        mPull.getRefreshableView().addHeaderView(mHeadView);
        // Inflated without a parent and handed to the inner ListView as its empty view.
        View EmptyView = LayoutInflater.from(context).inflate(R.layout.layout_show_null_data, null);
        mPull.getRefreshableView().setEmptyView(EmptyView);

        // Only a pull from the top is allowed, and it reloads page 1 with whatever filters are
        // currently set.
        mPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getLoanProduct(1, 200);
            }

        });
    }

    private void initListener() {
        //第一个按钮被点击
        btn_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopupWindow(0, amountStr);//第一个参数确定展开哪个popupW,第二个参数确定显示的内容
            }
        });
        //第二个按钮被点击
        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopupWindow(1, interestStr);//第一个参数确定展开哪个popupW,第二个参数确定显示的内容
            }
        });
        //第三个按钮被点击
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopupWindow(2, termStr);//第一个参数确定展开哪个popupW,第二个参数确定显示的内容
            }
        });
        //View被点击
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar's labels, fonts and arrows are reset here, and with them the filters, so
                // the list is loaded again without them.
                relativeLayout.setVisibility(View.GONE);
                //三个按钮重置
                initTitleBar();
                quotaId = accrualId = cycleId = -1;
                getLoanProduct(1, 200);
            }
        });
    }

    /**
     * Resets all three buttons, then bolds the chosen one and turns its arrow 180 degrees; for
     * selected 1 with interestStr, tv_1 turns bold, iv_1 points up, and the overlay lists five
     * rows with the heading "利息" first. The menu strings are copied into mStrings and bound
     * through a new MyAdapter that remembers which menu it serves.
     */
    private void initPopupWindow(int selected, String[] menu) {
        //按钮文字
        tv_0.setTypeface(Typeface.DEFAULT);
        tv_1.setTypeface(Typeface.DEFAULT);
        tv_2.setTypeface(Typeface.DEFAULT);
        //三个按钮的箭头
        initArrow(iv_0, 0);
        initArrow(iv_1, 0);
        initArrow(iv_2, 0);


        //待选项内容
        if (selected == 0) {
            //点击的是第一个按钮

            //按钮文字加粗
            tv_0.setTypeface(Typeface.DEFAULT_BOLD);

            //箭头向上
            initArrow(iv_0, 180);

        } else if (selected == 1) {
            //点击的是第二个按钮

            //按钮文字加粗
            tv_1.setTypeface(Typeface.DEFAULT_BOLD);

            //箭头向上
            initArrow(iv_1, 180);

        } else if (selected == 2) {
            //点击的是第三个按钮

            //按钮文字加粗
            tv_2.setTypeface(Typeface.DEFAULT_BOLD);

            //箭头向上
            initArrow(iv_2, 180);

        }
        mStrings = new ArrayList<String>();
        //显示窗口
        relativeLayout.setVisibility(View.VISIBLE);
        //设置数据
        mStrings.clear();
        for (int i = 0; i < menu.length; i++) {
            mStrings.add(menu[i]);
        }
        // This local adapter shadows the product adapter field, so the field is left untouched.
        MyAdapter mAdapter = new MyAdapter(mStrings, selected);
        mListView.setAdapter(mAdapter);
    }

    //标题三个按钮重置
    private void initTitleBar() {

        //按钮文字
        tv_0.setText("额度");
        tv_1.setText("利息");
        tv_2.setText("期限");

        //按钮文字恢复常规
        tv_0.setTypeface(Typeface.DEFAULT);
        // Together with the heading labels above, this returns the bar to its unfiltered look;
        // initClick resets only fonts and arrows and keeps the chosen label.
        tv_1.setTypeface(Typeface.DEFAULT);
        tv_2.setTypeface(Typeface.DEFAULT);

        //箭头复位
        initArrow(iv_0, 0);
        initArrow(iv_1, 0);
        initArrow(iv_2, 0);
    }

    //箭头的方向
    private void initArrow(ImageView iv, float fx) {

        // Rotation is absolute, in degrees: 0 is the resting arrow and 180 flips it, so repeated
        // calls do not add up.
        iv.setRotation(fx);
    }

    /**
     * Binds one menu's strings to the overlay list; style is the menu index (0 amount, 1 interest,
     * 2 term) passed to initClick with the tapped row.
     */
    private class MyAdapter extends BaseAdapter {
        private List<String> mStrings;
        private int style;//用来确认是哪个筛选菜单

        public MyAdapter(List<String> menu, int style) {
            this.mStrings = menu;
            this.style = style;
        }

        @Override
        public int getCount() {
            return mStrings.size();
        }

        @Override
        public Object getItem(int position) {
            return mListView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Rows are recycled through the ViewHolder tag, so only a new row inflates the layout
            // and looks up its text view.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_popupwindow, null);
                vh.mTextView = convertView.findViewById(R.id.text);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.mTextView.setText(mStrings.get(position));
            //设置点击事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // initClick hides the overlay itself as well, before it reloads.
                    initClick(style, position, mStrings);
                    relativeLayout.setVisibility(View.GONE);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView mTextView;
        }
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
     * Only delegates; loading on this page is started by the constructor, the pull gesture and the
     * filter handlers.
     */
    @Override
    protected void onRequestData() {
        super.onRequestData();
    }

    /**
     * Maps a tapped row to a filter: for kind 0 and which 2, quotaId becomes 1 and the button
     * reads "1k-5k". Tapping the heading row (which 0) sets that id to -1 and puts the heading
     * text back, which clears that one filter, while the other two ids keep their values.
     */
    private void initClick(int kind, int which, List<String> menu) {
        relativeLayout.setVisibility(View.GONE);
        //三个按钮重置
        tv_0.setTypeface(Typeface.DEFAULT);
        tv_1.setTypeface(Typeface.DEFAULT);
        tv_2.setTypeface(Typeface.DEFAULT);

        initArrow(iv_0, 0);
        initArrow(iv_1, 0);
        initArrow(iv_2, 0);

        switch (kind) {
            case 0:
                // Row index minus one gives the id sent to the server, in the range -1 to 3 for
                // these five-row menus.
                quotaId = which - 1;

                String str = menu.get(which);
                // Rows 1 to 4 get shorter labels than the menu text so they fit the button; row 0
                // keeps the heading text.
                if (which == 1)
                    str = "0-1k";
                else if (which == 2)
                    str = "1k-5k";
                else if (which == 3)
                    str = "5k-10k";
                else if (which == 4)
                    str = "10k以上";
                tv_0.setText(str); //反馈筛选信息
                break;
            case 1:
                accrualId = which - 1;

                String str2 = menu.get(which);
                if (which == 1)
                    str2 = "0-0.3‰";
                else if (which == 2)
                    str2 = "0.3‰-0.5‰";
                else if (which == 3)
                    str2 = "0.5‰-0.8‰";
                else if (which == 4)
                    str2 = "0.8‰以上";
                tv_1.setText(str2);//反馈筛选信息
                break;
            case 2:
                // The term menu has no short labels, so the button shows the tapped row's text
                // unchanged.
                cycleId = which - 1;
                String str3 = menu.get(which);
                tv_2.setText(str3); //反馈筛选信息
                break;
        }
        // Page 1 makes the callback clear mList before adding, so each filter change replaces the
        // list rather than extending it.
        getLoanProduct(1, 200);

    }


    /**
     * Overload that takes typeId as an argument and sends no filter ids; it uses the
     * RxNoHttp.request form without the boolean flag, and its onError leaves the loading overlay
     * as it is.
     */
    private void getLoanProduct(int typeId, int page, int rows) {
        String url =    new PostMethodAddress().getLoanProduct();
        AppUtils.getChannel(context);
        Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
        stringRequest.add("page", page + "");
        stringRequest.add("rows", rows + "");
        stringRequest.add("typeId", typeId);
        try {
            // Any exception while reading the user id is swallowed, and the request is sent
            // without userId.
            stringRequest.add("userId", new UserUtil(context).getUserId());
        } catch (Exception e) {
        }
        AppUtils.addUrlParam(stringRequest, context);
        RxNoHttp.request(context , stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                AppUtils.logRequestInfor(response);
                // Only HTTP 200 is parsed; any other code skips straight to the delayed refresh
                // completion below.
                if (200 ==  response.responseCode()) {
                    Gson gson = new Gson();
                    LoanPlantForms data = gson.fromJson( response.get(), LoanPlantForms.class);
                    // Status S005 on page 1 empties the list; status S000 clears on page 1 and
                    // then appends rows; any other status leaves the list unchanged.
                    if ("S005".equals(data.getStatus())) {
                        if (page == 1) {
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if ("S000".equals(data.getStatus())) {
                        if (page == 1) {
                            mList.clear();

                        }
                        // A parse result without data or rows adds nothing, and the catch shows
                        // whatever the page-1 clear left.
                        try {
                            // 只添加 viewFlag 为 "0" 的产品
                            for (int i = 0; i < data.getData().getRows().size(); i++) {

                                if("0".equals(data.getData().getRows().get(i).getViewFlag())){
                                    mList.add(data.getData().getRows().get(i));

                                }
                            }

                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                }
                // onNext and onCompleted each post this, so onRefreshComplete can run twice, about
                // a second after the response.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mPull.onRefreshComplete(); // 延迟完成刷新
                    }
                }, 1000L);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the refresh header is closed at once rather than after the one-second
                // delay.
                mPull.onRefreshComplete();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mPull.onRefreshComplete(); // 延迟完成刷新
                    }
                }, 1000L);
            }
        });
    }

    /**
     * Filtered load: it sends typeId and the three filter ids as strings, for example quotaId
     * "-1", accrualId "2", cycleId "-1" after only interest row 3 was chosen. page is final
     * because the callback reads it to decide whether to clear the list first.
     */
    private void getLoanProduct(final int page, int rows) {
        //适配器选中项

        mAdapter.setPosition(position);

        String url =    new PostMethodAddress().getLoanProduct();

        Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
        AppUtils.addUrlParam(stringRequest, context);
        stringRequest.add("page", page + "");
        stringRequest.add("rows", rows + "");
        stringRequest.add("typeId", typeId + "");
        stringRequest.add("quotaId", quotaId + "");
        stringRequest.add("accrualId", accrualId + "");
        stringRequest.add("cycleId", cycleId + "");
        // As in the other overload, a failure to read the user id drops the userId parameter
        // without an error.
        try {
            stringRequest.add("userId", new UserUtil(context).getUserId());
        } catch (Exception e) {
        }
        AppUtils.addUrlParam(stringRequest, context);
        RxNoHttp.request( true , context , stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                AppUtils.logRequestInfor(response);
                if (200 ==  response.responseCode()) {
                    Gson gson = new Gson();
                    LoanPlantForms data = gson.fromJson( response.get(), LoanPlantForms.class);

                    // The page == 1 checks below make a first-page response replace the list,
                    // while a later page would append to it.
                    if ("S005".equals(data.getStatus())) {
                        if (page == 1) {
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if ("S000".equals(data.getStatus())) {
                        if (page == 1) {
                            mList.clear();
                        }
                        try {
                            // 只添加 viewFlag 为 "0" 的产品
                            for (int i = 0; i < data.getData().getRows().size(); i++) {

                                // Rows whose viewFlag is anything other than "0", null included,
                                // are skipped.
                                if("0".equals(data.getData().getRows().get(i).getViewFlag())){
                                    mList.add(data.getData().getRows().get(i));

                                }
                            }

                            mAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                }
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mPull.onRefreshComplete(); // 延迟完成刷新
                    }
                }, 1000L);
            }

            // Besides closing the refresh header at once, this hides the loading overlay, since
            // onCompleted cannot be relied on to run after an error.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mPull.onRefreshComplete();
                mProgressDialog.setVisibility(View.GONE);
            }

            @Override
            public void onCompleted() {
                // The refresh header closes after one second, while the loading overlay is hidden
                // right away.
                super.onCompleted();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mPull.onRefreshComplete(); // 延迟完成刷新
                    }
                }, 1000L);
                // The loading overlay is hidden here, on completion, and in onError when the
                // request fails.
                mProgressDialog.setVisibility(View.GONE);
            }
        });
    }
}
