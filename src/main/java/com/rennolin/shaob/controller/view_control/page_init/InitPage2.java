/*
 * Loads the products requested with position 1 into a list view on a card page. The page also has
 * a loading overlay, an empty-state view, a title that appears according to scroll direction, and
 * a one-time notice dialog. startInit runs the steps in a fixed order: look up the views and show
 * the overlay, send the request, create the adapter, attach the scroll listener, then possibly
 * show the dialog. The request callbacks fill the shared mList and refresh mAdapter, and the
 * overlay is hidden when the request ends either way.
 */
package com.rennolin.shaob.controller.view_control.page_init;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.controller.view_control.adapter.KoubeiProductAdapter;
import com.rennolin.shaob.modle.cache.address.PostMethodAddress;
import com.rennolin.shaob.modle.entity.javabeans.ProductBean;
import com.rennolin.shaob.modle.entity.javabeans.ProductListData;
import com.rennolin.shaob.modle.runable.task.RxNoHttp;
import com.rennolin.shaob.modle.runable.task.SimpleSubscriber;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.view.MyListView;
import com.rennolin.shaob.view.MyScrollView;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 口碑爆单的卡片视图的数据加载
 */

public class InitPage2 {
    public View page;//当前页面对象
    public Activity con;
    private RelativeLayout re_progressDialog;
    private ProgressBar mProgressBar;
    private RelativeLayout showNull;
    private MyScrollView mScrollView;
    private View view_title;//隐藏的最上的标题
    private RelativeLayout ll_showEnd;
    private MyListView listView;
    private KoubeiProductAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; onNext clears and refills it in place so the adapter sees
     * the new items without being recreated.
     */
    private List<ProductBean> mList;

    public InitPage2(Activity con, View page){
        this.page = page;
        this.con = con;
    }

    public void startInit(){
        initView();
        initData();
        initAdapter();
        initListener();
        initDialog();
    }

    private void initView(){
        // View lookups happen only while mScrollView is unset, so repeated calls reuse them; the
        // overlay is shown again on every call.
        if(mScrollView ==null){
            re_progressDialog = page.findViewById(R.id.re_progressDialog);
            mProgressBar = page.findViewById(R.id.progress);
            mScrollView = page.findViewById(R.id.scrollView);
            view_title = page.findViewById(R.id.view_title);
            showNull = page.findViewById(R.id.showNull);
            listView = page.findViewById(R.id.listView);

        }
        re_progressDialog.setVisibility(View.VISIBLE);
    }

    private void initAdapter(){
        mList = new ArrayList<ProductBean>();
        mAdapter = new KoubeiProductAdapter(con, mList);
        listView.setAdapter(mAdapter);

    }

    private void initData(){
        // onNext uses mList and mAdapter, which initAdapter assigns right after this method in
        // startInit.
        final Request<String> request = NoHttp.createStringRequest(new PostMethodAddress().getLoanProductByPosition(), RequestMethod.POST);
        AppUtils.addUrlParam(request,con);
        request.add("position",1);//获取口碑爆单的产品
        RxNoHttp.request(true,con, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> stringResponse) {
                AppUtils.logRequestInfor(stringResponse);
                ProductListData data = new Gson().fromJson(stringResponse.get(),ProductListData.class);
                // A response with any status other than S000 changes nothing; on success, an empty
                // list shows the empty-state view instead of refreshing the adapter.
                if("S000".equals(data.getStatus())){
                    mList.clear();
                    mList.addAll(data.getData());
                    if(mList.size()>0){
                        showNull.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                    }else{
                        showNull.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // The loading overlay is hidden when the stream completes or fails.
                re_progressDialog.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                re_progressDialog.setVisibility(View.GONE);
            }
        });
    }

    private void initListener(){
        mScrollView.setScrollListener(new MyScrollView.ScrollListener() {
            @Override
            public void scrollOritention(int direction) {

                // Direction 1 shows the hidden top title; any other value makes it INVISIBLE,
                // which keeps its layout space.
                if (direction == 1) {
                    view_title.setVisibility(View.VISIBLE);
                } else {
                    view_title.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void initDialog(){
        // The flag is kept in the preferences file wePush_koubei under key isShowed and defaults
        // to false, so the dialog keeps appearing until the user has pressed its button once.
        SharedPreferences sharedPreferences = con.getSharedPreferences("wePush_koubei", Context.MODE_PRIVATE);
        boolean isShow = sharedPreferences.getBoolean("isShowed",false);
        //初始化为未显示过
        if(!isShow){
            //显示
            new AlertDialog.Builder(con)
                    .setMessage("本榜单实时优选高通过率产品 申请4款以上产品下款高达99%")
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        // The dialog is not cancelable, so it can only be closed here, and this is
                        // the one place the flag is saved as true.
                        public void onClick(DialogInterface dialog, int whichButton) {
                            saveData(true);
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    }

    private void saveData(boolean flag){
        SharedPreferences sharedPreferences = con.getSharedPreferences("wePush_koubei", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isShowed",flag);
        // apply writes the flag in the background instead of blocking the caller.
        editor.apply();
    }
}
