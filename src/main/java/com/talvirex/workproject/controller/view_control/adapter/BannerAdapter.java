/*
 * Builds one full-size ImageView per banner item, fills it with the banner image, and wires a
 * click that goes through the login check before statisticalData. getList must run before getCount
 * or any click, since it rebuilds mListViews and stores the item list that statisticalData reads
 * by index; before the first call getCount is 0. statisticalData posts the product through
 * PostRequest with type "2". It then opens WebActivity when the url contains "http", and otherwise
 * shows a toast.
 */
package com.talvirex.workproject.controller.view_control.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvirex.workproject.controller.utils.BitmapCacheUtil;
import com.talvirex.workproject.controller.utils.CheckLoginUtil;
import com.talvirex.workproject.controller.utils.ToastUtil;
import com.talvirex.workproject.modle.cache.address.PostRequest;
import com.talvirex.workproject.modle.entity.interfaces.OnEnterAppListener;
import com.talvirex.workproject.modle.entity.javabeans.HomePageProduct;
import com.talvirex.workproject.xygjlm.R;
import com.talvirex.workproject.xygjlm.activity.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter {
    BitmapCacheUtil util = null;
    List<HomePageProduct.DataBean> list;
    Handler handler = new Handler();
    /**
     * Public so callers can read the views directly; each getList call replaces it with a new
     * list.
     */
    public List<View> mListViews = new ArrayList<>();
    Context con;
    public BannerAdapter(final Context con) {
        this.con = con;
        list = new ArrayList<>();
        util = new BitmapCacheUtil(con);
    }

    /**
     * 获取View集合
     */
    public List<View> getList(List<HomePageProduct.DataBean> list) {
        //清空这个集合，以便刷新接口的时候重新加入
        try {
            for (int i = 0; i < mListViews.size(); i++) {
                mListViews.remove(i);
            }
        } catch (Exception e) {
        }
        // The fresh list holds only the views built below, one per item and in item order, so view
        // index i matches item index i.
        mListViews = new ArrayList<>();
        this.list = new ArrayList<>();
        // The caller's list is kept as given. A null list fails in the loop below with a
        // NullPointerException that is not caught.
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            Log.d("devlog", "getList: ==================== "+i);
            ImageView view = new ImageView(con);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setScaleType(ImageView.ScaleType.FIT_XY);

            final String url = list.get(i).getBannerImageUrl();
            util.display(0, view, url, R.color.F6F6F6,R.color.F6F6F6);
            // The index is copied into a final local so the click handler posts and opens item i
            // of the list stored by this call.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (new CheckLoginUtil(con).isLogin()) {
                        statisticalData(finalI);
                    } else {
                        //弹出登录界面
                        new CheckLoginUtil(con).showLoginDialogIfNotLogin(new OnEnterAppListener() {
                            @Override
                            public void getStatus(String status) {
                                if ("S000".equals(status)) {
                                    statisticalData(finalI);
                                }
                            }
                        });
                    }
                }
            });
            mListViews.add(view);
        }
        return mListViews;
    }

    /**
     * Counts the views from the last getList call, not the items of any list passed afterwards.
     */
    public int getCount() {
        return mListViews.size();
    }

    private void statisticalData(int position) {
        // 下面传参 1信用卡，2贷款
        try {
            HomePageProduct.DataBean item = list.get(position);
            new PostRequest(con).postData(item.getId(), item.getProdName(), item.getUrl(), "2", "0");
        }catch (Exception e)
        {}
        String url = list.get(position).getUrl();
        String title = list.get(position).getProdName();
        if(url != null && url.contains("http")){
            con.startActivity(new Intent(con, WebActivity.class).putExtra("title", (title)).putExtra("url", (url)));
        }else{
            ToastUtil.showShortToast(con,"无效链接！");
        }
    }
}
