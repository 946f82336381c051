/*
 * Drives a loan-products page: it reads cached homepage JSON to label up to three product-type
 * tabs, keeps the current type id and three filter ids (amount, interest, term) in fields, and
 * posts them to the loan-product endpoint to fill a pull-to-refresh list. Callers construct it
 * with the activity and the inflated page, then call startInit, which looks up views before
 * loading data and wiring listeners, because both later steps use those view fields. Type tabs
 * change typeId and slide an indicator. Filter tabs open an overlay list whose choice sets one
 * filter id and relabels that tab, while tapping the overlay backdrop clears every filter. Every
 * change reloads page 1 with up to 200 rows.
 */
package com.rennolin.shaob.controller.view_control.page_init;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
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
import com.rennolin.shaob.controller.utils.HomepageDataUtil;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.controller.view_control.adapter.LoanProductsAdapter;
import com.rennolin.shaob.modle.cache.address.PostMethodAddress;
import com.rennolin.shaob.modle.entity.javabeans.HomePageData;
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

/**
 *
 * 贷款广场
 *
 */

public class InitPage1 {

    /**
     * Root of the page; initView looks up every widget inside it.
     */
    private View pag1;
    /**
     * Activity used for inflating layouts, reading resources and the cached JSON, sending the
     * request and reading the user id.
     */
    private Activity con;
    /**
     * Adapter over mList, built in initView; getLoanProduct hands it the current typeId before
     * each request.
     */
    LoanProductsAdapter mAdapter = null;
    /**
     * Parsed in initData; only its product type list is read, to label the type tabs and pick
     * their ids.
     */
    private HomePageData homePageData;

    /**
     * Arrows beside the three filter labels, rotated to 180 for the open filter and back to 0
     * otherwise.
     */
    private ImageView iv_0;
    private ImageView iv_1;
    private ImageView iv_2;
    private View mFootView;
    /**
     * Shows the options of the open filter overlay; a new MyAdapter is set on it each time a
     * filter tab is tapped.
     */
    private ListView mListView;
    /**
     * Overlay holding the option list and the backdrop; initPopupWindow shows it, and a choice or
     * a backdrop tap hides it.
     */
    private RelativeLayout relativeLayout;
    /**
     * Indicator under the type tabs: setFocus slides it, the two-type case resizes it and the
     * one-type case hides it.
     */
    private RelativeLayout scroll;
    /**
     * Labels of the amount, interest and term filter tabs, swapped between header text and short
     * labels for the chosen option.
     */
    private TextView tv_0;
    private TextView tv_1;
    private TextView tv_2;
    /**
     * Type tab texts, one per product type, with bold white text marking the selected one.
     */
    private TextView btn_00;
    private TextView btn_11;
    private TextView btn_22;
    private RelativeLayout btn_2;
    private RelativeLayout btn_1;
    /**
     * Tappable containers of the three filter tabs; each opens the overlay with its own option
     * array.
     */
    private RelativeLayout btn_0;
    /**
     * Backdrop inside the overlay; tapping it hides the overlay and clears the filters.
     */
    private View view;

    PullToRefreshListView mPull;//下拉刷新
    /**
     * Rows shared by reference with mAdapter, so each change must be followed by
     * notifyDataSetChanged to redraw.
     */
    private List<LoanPlantForms.DataBean.RowsBean> mList;

    // 动态获取的按钮的ID
    private int btn00ID;
    private int btn11ID;
    private int btn22ID;

    // 初始的当前id
    private int typeId = 7;
    /**
     * A value of -1 is the unfiltered state: initClick sets position minus one, so the header row
     * also gives -1, and the backdrop resets all three to -1.
     */
    private int quotaId = -1;
    private int accrualId = -1;
    private int cycleId = -1;

    /**
     * Width of one indicator step in pixels, used by setFocus; initData overwrites the default 80
     * before any tab can be tapped.
     */
    private float scrollWidth = 80;
    private int Count = 3;// 按钮的个数
    private List<String> mStrings; // ListView的集合
    /**
     * Entry 0 of each array is the tab's header label, so options start at position 1 and map to
     * ids from 0 upward.
     */
    private String[] amountStr = {"额度", "0-1000元", "1000-5000元", "5000-10000元", "10000元以上"};
    private String[] interestStr = {"利息", "0.3‰日息以下", "0.3‰-0.5‰日息", "0.5‰-0.8‰日息", "0.8‰日息以上"};
    private String[] termStr = {"期限", "30天内", "1-3个月", "3-6个月", "6个月以上"};


    /**
     * 初始化控件
     *
     * @param con  活动
     * @param pag1 视图
     */
    public InitPage1(Activity con, View pag1) {
        // Only stores references; startInit must run before any other method touches the widgets.
        this.pag1 = pag1;
        this.con = con;
    }

    /**
     * 初始化总方法
     */
    public void startInit() {
        // Order matters: initData writes to buttons and uses mAdapter, both set in initView, and
        // the listeners need the same non-null views.
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化事件的方法
     */
    private void initListener() {
        // 按钮1的点击方法
        btn_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab index tells the overlay adapter which filter a tapped row belongs to.
                initPopupWindow(0, amountStr);

            }
        });

        // 按钮2的点击方法
        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopupWindow(1, interestStr);
            }
        });
        // 按钮3的点击方法
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopupWindow(2, termStr);
            }
        });

        // 点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the backdrop closes the popup and resets the tab labels, fonts and
                // arrows, and with them the filters, so the list is loaded again without them.
                relativeLayout.setVisibility(View.GONE);
                // 初始化标题栏
                initTitleBar();
                // Cleared together with the labels so the request matches what the tabs show.
                quotaId = accrualId = cycleId = -1;
                getLoanProduct(1, 200);
            }
        });

        /**
         * 按钮1的点击方法
         */
        btn_00.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // typeId is set before initTitleButton because that method reloads the list with
                // it.
                typeId = btn00ID;
                // 初始化标题按钮
                initTitleButton(0);
            }
        });

        /**
         * 按钮2的点击方法
         */
        btn_11.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                typeId = btn11ID;
                // 初始化标题按钮
                initTitleButton(1);
            }
        });

        /**
         * 按钮3的点击方法
         */
        btn_22.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                typeId = btn22ID;
                // 初始化标题按钮
                initTitleButton(2);
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Made visible again here; only the one-type branch below hides it.
        scroll.setVisibility(View.VISIBLE);
        HomepageDataUtil hdu = new HomepageDataUtil();
        // JSON comes from the helper's local store, not from the network, and Gson maps it onto
        // HomePageData.
        String homepageDataJSON = hdu.getHomepageData(con);
        Gson gson = new Gson();
        homePageData = gson.fromJson(homepageDataJSON, HomePageData.class);
        Count = homePageData.getData().getProductTypeList().size();
        // Count is the number of product types. One step of the indicator is the screen width
        // divided by it; with a width of 1080 and 3 types, each step is 360, and an empty list
        // counts as one. These lines sit outside the try block below, so missing type data fails
        // here rather than being caught. Only the buttons that get a type are shown.
        scrollWidth = AppUtils.getScreenWidth(con) / Math.max(Count, 1);
        btn_00.setVisibility(Count > 0 ? View.VISIBLE : View.GONE);
        btn_11.setVisibility(Count > 1 ? View.VISIBLE : View.GONE);
        btn_22.setVisibility(Count > 2 ? View.VISIBLE : View.GONE);

        try {
            // With an empty type list get(0) throws and the catch skips all labelling, so typeId
            // keeps its initial 7 and the list is still requested below.
            typeId = homePageData.getData().getProductTypeList().get(0).getId();
            // With more than three types only the first three are used.
            if (3 <= Count) {
                btn_00.setText(homePageData.getData().getProductTypeList().get(0).getTypeName());
                btn_11.setText(homePageData.getData().getProductTypeList().get(1).getTypeName());
                btn_22.setText(homePageData.getData().getProductTypeList().get(2).getTypeName());
                btn00ID = homePageData.getData().getProductTypeList().get(0).getId();
                btn11ID = homePageData.getData().getProductTypeList().get(1).getId();
                btn22ID = homePageData.getData().getProductTypeList().get(2).getId();
            } else if (2 == Count) {
                btn_00.setVisibility(View.VISIBLE);
                btn_11.setVisibility(View.VISIBLE);
                btn_00.setText(homePageData.getData().getProductTypeList().get(0).getTypeName());
                btn_11.setText(homePageData.getData().getProductTypeList().get(1).getTypeName());
                btn00ID = homePageData.getData().getProductTypeList().get(0).getId();
                btn11ID = homePageData.getData().getProductTypeList().get(1).getId();
                // 设置滑动的游标宽度
                ViewGroup.LayoutParams layoutParams = scroll.getLayoutParams();
                layoutParams.width = (int) con.getResources().getDimension(R.dimen.xx675);
                scroll.setLayoutParams(layoutParams);
            } else if (1 == Count) {
                btn_00.setVisibility(View.VISIBLE);
                btn_00.setText(homePageData.getData().getProductTypeList().get(0).getTypeName());
                btn00ID = homePageData.getData().getProductTypeList().get(0).getId();
                // With one type there is nothing to switch between, so the indicator is hidden.
                scroll.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }
        // 获取列表接口
        getLoanProduct(1, 200);
    }


    /**
     * 初始化布局界面
     */
    private void initView() {
        mListView = pag1.findViewById(R.id.list);
        relativeLayout = pag1.findViewById(R.id.relativeLayout);
        view = pag1.findViewById(R.id.view);
        btn_00 = pag1.findViewById(R.id.btn_00);
        btn_11 = pag1.findViewById(R.id.btn_11);
        btn_22 = pag1.findViewById(R.id.btn_22);
        scroll = pag1.findViewById(R.id.scroll);
        btn_0 = pag1.findViewById(R.id.btn_0);
        btn_1 = pag1.findViewById(R.id.btn_1);
        btn_2 = pag1.findViewById(R.id.btn_2);
        tv_0 = pag1.findViewById(R.id.tv_amount);
        tv_1 = pag1.findViewById(R.id.tv_interest);
        tv_2 = pag1.findViewById(R.id.tv_term);
        iv_0 = pag1.findViewById(R.id.iv_0);
        iv_1 = pag1.findViewById(R.id.iv_1);
        iv_2 = pag1.findViewById(R.id.iv_2);

        // The pull-to-refresh wrapper around the product ListView; getRefreshableView returns the
        // inner ListView for footers and the empty view.
        mPull = pag1.findViewById(R.id.pullToRefresh_listView);

        mList = new ArrayList<>();
        mAdapter = new LoanProductsAdapter(con, mList);
        mPull.setAdapter(mAdapter);
        // 底部显示的View
        mFootView = LayoutInflater.from(con).inflate(R.layout.layout_show_textview, mPull,
                false);
        // Footer params fill the list's width and height.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        mFootView.setLayoutParams(params);
        // 第三个代表是否添加到lView中，为true的时候会自动添加到lView里面去，但在用于ListVie中时要为false或者直接用inflate(R.layout.item, null)来获取item布局,因为lView也会自动添加item
        if (mPull.getRefreshableView().getFooterViewsCount() < 2) {
            mPull.getRefreshableView().addFooterView(mFootView);
        }


        // 设置 ListView 数据为空时显示的view
        View null_view = LayoutInflater.from(pag1.getContext()).inflate(R.layout.layout_show_null_data, null);
        if (mPull.getRefreshableView().getEmptyView() == null) {
            mPull.getRefreshableView().setEmptyView(null_view);
        }
        //  是否可以上下刷新
        mPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //  设置下拉刷新监听
        mPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                getLoanProduct(1, 200);
            }
        });

    }


    /**
     * 获取列表名称接口
     */
    private void getLoanProduct(final int page, int rows) {
        // 设置添加的方式
        final Request<String> request;
        // The adapter gets typeId before the reply, so rows drawn later use the type this request
        // was made for.
        mAdapter.setPosition(typeId);
        // Sent as POST with form fields; every id goes as a string, including -1 for an unset
        // filter.
        request = NoHttp.createStringRequest(new PostMethodAddress().getLoanProduct(), RequestMethod.POST);
        // 动态添加参数
        AppUtils.addUrlParam(request, con);
        // Every caller passes 1 and 200, so the page == 1 branches below always run.
        request.add("page", "" + page);//第几页
        request.add("rows", "" + rows);
        request.add("typeId", "" + typeId);//产品类型ID
        request.add("quotaId", "" + quotaId);//额度ID
        request.add("accrualId", "" + accrualId);//利息ID
        request.add("cycleId", "" + cycleId);//期限ID
        try {
            // 设置用户ID(如果有的话)
            UserUtil userUtil = new UserUtil(con);
            String userId = userUtil.getUserId();
            request.add("userId", userId);//用户ID
        } catch (Exception e) {
        }

        RxNoHttp.request(con, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onError(Throwable e) {
                // On error the refresh spinner stops at once and the list keeps its rows.
                super.onError(e);
                mPull.onRefreshComplete();
            }

            @Override
            public void onNext(Response<String> response) {
                AppUtils.logRequestInfor(response);
                // 请求成功
                if (response.responseCode() == 200) {
                    // 获取分页数据
                    Gson gson = new Gson();
                    LoanPlantForms loanPlantForms = gson.fromJson(response.get(), LoanPlantForms.class);
                    // For status S005 the list is emptied on page 1; a status other than S005 or
                    // S000 leaves the list as it was.
                    if ("S005".equals(loanPlantForms.getStatus())) {
                        if (page == 1) { // 下拉
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if ("S000".equals(loanPlantForms.getStatus())) {
                        if (page == 1) { // 下拉
                            // The redraw happens after the loop. If reading the rows throws, the
                            // catch redraws what the list holds.
                            mList.clear();
                        }
                        try {
                            // Only rows whose view flag is "0" are kept: five rows flagged 0, 1,
                            // 0, 0, 1 give three list entries.
                            for (int i = 0; i < loanPlantForms.getData().getRows().size(); i++) { //取被展示的列表
                                if ("0".equals(loanPlantForms.getData().getRows().get(i).getViewFlag())) {
                                    mList.add(loanPlantForms.getData().getRows().get(i));
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception ex) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // The spinner stops one second after the reply; onCompleted posts the same, so
                // onRefreshComplete may run twice after one request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPull.onRefreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPull.onRefreshComplete();
                    }
                }, 1000);
            }
        });
    }

    // 下部的页面点击事件
    private void initPageButton(int position) {

    }

    /**
     * 动态变化弹出
     *
     * @param items
     */
    private void initPopupWindow(int style, String[] items) {
        // All three tabs are reset first so that only the tapped one ends bold with its arrow at
        // 180.
        tv_0.setTypeface(Typeface.DEFAULT);
        tv_1.setTypeface(Typeface.DEFAULT);
        tv_2.setTypeface(Typeface.DEFAULT);
        // 箭头方向恢复
        initArrow(iv_0, 0);
        initArrow(iv_1, 0);
        initArrow(iv_2, 0);
        // 设置字体粗体
        if (style == 0) {
            tv_0.setTypeface(Typeface.DEFAULT_BOLD);// 粗体
            // 箭头反转
            initArrow(iv_0, 180);
        } else if (style == 1) {
            tv_1.setTypeface(Typeface.DEFAULT_BOLD);
            // 箭头反转
            initArrow(iv_1, 180);
        } else if (style == 2) {
            tv_2.setTypeface(Typeface.DEFAULT_BOLD);
            // 箭头反转
            initArrow(iv_2, 180);
        }

        // 清空集合
        mStrings = new ArrayList<>();
        relativeLayout.setVisibility(View.VISIBLE);
        mStrings.clear();
        for (int i = 0; i < items.length; i++) {
            mStrings.add(items[i]);
        }

        // 设置点击方法
        MyAdapter myAdapter = new MyAdapter(mStrings, style);
        mListView.setAdapter(myAdapter);
    }

    /**
     * 初始化点击的方法
     *
     * @param style
     * @param p
     * @param items
     */
    private void initClick(int style, int p, List<String> items) {
        // p is the tapped row's index: picking "1000-5000元" at p = 2 sets quotaId to 1 and the
        // label to "1k-5k", while p = 0 gives -1 and keeps the header text.
        relativeLayout.setVisibility(View.GONE);
        switch (style) {
            case 0:
                quotaId = p-1;
                String c1 = items.get(p);
                // Amount options get short labels so they fit the tab; p = 0 keeps the array text.
                if (p==1) {
                    c1 = "0-1k";
                } else if (p==2) {
                    c1 = "1k-5k";
                } else if (p==3) {
                    c1 = "5k-10k";
                } else if (p == 4) {
                    c1 = "10k以上";
                }
                tv_0.setText(c1);
                break;
            case 1:
                accrualId = p-1;
                String c2 = items.get(p);
                // Interest options get short labels; p = 0 keeps the header text.
                if (p==1) {
                    c2 = "0-0.3‰";
                } else if (p==2) {
                    c2 = "0.3‰-0.5‰";
                } else if (p==3) {
                    c2 = "0.5‰-0.8‰";
                } else if (p == 4) {
                    c2 = "0.8‰以上";
                }
                tv_1.setText(c2);
                break;
            case 2:
                // Term options show their array text unchanged.
                cycleId = p-1;
                String c3 = items.get(p);
                tv_2.setText(c3);
                break;
        }
        // 关闭弹窗后重新刷新一下列表数据
        getLoanProduct(1, 200);
    }

    // 弹出列表的适配器
    private class MyAdapter extends BaseAdapter {
        private List<String> mStrings;
        private int style = 0;

        public MyAdapter(List<String> strings, int s) {
            this.mStrings = strings;
            this.style = s;
        }

        @Override
        public int getCount() {
            // The count includes the header row at position 0.
            return mStrings.size();
        }

        @Override
        public Object getItem(int position) {
            return mListView;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are reused through the holder stored in the view tag, so inflation and lookup
            // happen only for new rows.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(con).inflate(R.layout.item_popupwindow, null);
                holder.mTextView = convertView.findViewById(com.bumptech.glide.R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mTextView.setText(mStrings.get(position));
            // The listener is replaced on every bind with the final position, so a recycled row
            // reports the option it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 点击后
                    initClick(style, position, mStrings);
                    relativeLayout.setVisibility(View.GONE);
                }
            });
            return convertView;
        }

        class ViewHolder {
            private TextView mTextView;
        }
    }

    // 箭头方向旋转
    private void initArrow(ImageView imageView, float degrees) {
        // Sets an absolute rotation, so repeated calls with 180 do not add up; 0 is the resting
        // arrow.
        imageView.setRotation(degrees);
    }


    /**
     * 恢复标题栏初始状态
     */
    private void initTitleBar() {
        // Restores the same header texts that sit at index 0 of the option arrays.
        tv_0.setText("额度");
        tv_1.setText("利息");
        tv_2.setText("期限");
        tv_0.setTypeface(Typeface.DEFAULT);
        tv_1.setTypeface(Typeface.DEFAULT);
        tv_2.setTypeface(Typeface.DEFAULT);
        // 箭头方向恢复
        initArrow(iv_0, 0);
        initArrow(iv_1, 0);
        initArrow(iv_2, 0);
    }

    /**
     * 初始化按钮点击状态
     *
     * @param style
     */
    private void initTitleButton(int style) {
        // All three are first set to normal text and unselected color, then only the chosen tab
        // becomes bold and white.
        btn_00.setTypeface(android.graphics.Typeface.defaultFromStyle(Typeface.NORMAL));// 常规
        btn_11.setTypeface(android.graphics.Typeface.defaultFromStyle(Typeface.NORMAL));// 常规
        btn_22.setTypeface(android.graphics.Typeface.defaultFromStyle(Typeface.NORMAL));// 常规

        btn_00.setTextColor(Color.parseColor("#BBDAFE"));
        btn_11.setTextColor(Color.parseColor("#BBDAFE"));
        btn_22.setTextColor(Color.parseColor("#BBDAFE"));

        // 添加点击的默认效果
        if (style == 0) {
            btn_00.setTypeface(android.graphics.Typeface.defaultFromStyle(Typeface.BOLD));// 粗体
            btn_00.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (style == 1) {
            btn_11.setTypeface(android.graphics.Typeface.defaultFromStyle(Typeface.BOLD));// 粗体
            btn_11.setTextColor(Color.parseColor("#FFFFFF"));

        } else if (style == 2) {
            btn_22.setTypeface(android.graphics.Typeface.defaultFromStyle(Typeface.BOLD));// 粗体
            btn_22.setTextColor(Color.parseColor("#FFFFFF"));
        }
        // 刷新列表并移动下面游标
        getLoanProduct(1, 200);
        setFocus(style);
    }


    /**
     * 设置焦点
     *
     * @param position
     */
    public void setFocus(int position) {
        // translationX is absolute: with a step of 360, position 2 moves the indicator to 720 and
        // position 0 returns it to the start.
        ObjectAnimator animator = ObjectAnimator.ofFloat(scroll,
                "translationX",
                scrollWidth * position);
        animator.setInterpolator(new DecelerateInterpolator());
        // setFrameDelay is static, so the 3 ms frame delay applies to every animator in the
        // process, not only this one.
        ObjectAnimator.setFrameDelay(3);
        animator.setDuration(300).start();
    }
}
