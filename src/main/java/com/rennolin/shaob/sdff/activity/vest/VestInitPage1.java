/*
 * Shows the stored time entries of type 0 in a two-column grid and adds an edit mode for working
 * on selected entries. In edit mode the selected entries can be removed from stored storage or
 * copied into a separate file list. startInit finds the views, builds the adapter, loads the data
 * from VestTimeListUtil and attaches the listeners. The delete and file actions run startInit
 * again, so the grid and the selection are rebuilt from what was saved. Turning on edit mode first
 * checks for a logged-in user and opens VestLoginActivity if there is none.
 */
package com.rennolin.shaob.sdff.activity.vest;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeFileListUtil;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeListData;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeListUtil;
import com.rennolin.shaob.sdff.activity.vest.util.adapter.MyVestAdapter;

import java.util.ArrayList;
import java.util.List;

public class VestInitPage1 {

    public VestMainActivity con;

    private RelativeLayout showNull;//无数据展示页
    private RecyclerView mRecyclerView;
    private ImageView iv_btn_edit;
    /**
     * Holds only the stored entries whose type is 0, in stored order; the positions in
     * mIntegerList and in the adapter index into this list.
     */
    private List<VestTimeListData.TimeListBean> mList;//全部数据
    public View pag1;//底层布局
    MyVestAdapter myAdapter;
    /**
     * Static and public, so it is shared by every instance. initView and initData each replace it
     * with a new empty list, so any selection is lost whenever startInit runs.
     */
    public static List<Integer> mIntegerList;//选中的项的position集
    /**
     * True while the adapter shows selection boxes and the bottom bar is visible. It is set back
     * to false after a delete or a file action.
     */
    boolean isShowEdit = false;

    public VestInitPage1(VestMainActivity con, View pag1) {
        this.pag1 = pag1;
        this.con = con;
    }

    /**
     * The order matters. initAdapter needs mRecyclerView from initView, initData hands mList to
     * myAdapter, and initListener needs iv_btn_edit. Running it again replaces the click
     * listeners, because setOnClickListener keeps only the last one.
     */
    public void startInit() {
        initView();
        initAdapter();
        initData();
        initListener();
    }

    private void initListener() {
        //全选
        con.btn_all.setOnClickListener(view -> {
            // Marks every row in the adapter, then rebuilds the selection as every index. For
            // example, 3 entries give [0, 1, 2].
            myAdapter.setSelectAll(true);
            mIntegerList.clear();
            for (int i = 0; i < mList.size(); i++) {
                mIntegerList.add(i);
            }
        });


        //删除选中
        con.btn_delete.setOnClickListener(view -> {
            iv_btn_edit.setImageResource(R.mipmap.vest_icon_edit);
            // For each selected position, the stored data is read again, entries with the same id
            // are dropped from it, and the data is saved back. This happens once per selected
            // entry.
            for (int i = 0; i < mIntegerList.size(); i++) {
                try {
                    VestTimeListData vestTimeListData = new VestTimeListUtil(con).getVestTimeListData();
                    List<VestTimeListData.TimeListBean> timeList = vestTimeListData.getTimeList();

                    for (int j = 0; j < timeList.size(); j++) {
                        if (mList.get(mIntegerList.get(i)).getId().equals(timeList.get(j).getId())) {
                            vestTimeListData.getTimeList().remove(timeList.get(j));
                        }
                    }
                    new VestTimeListUtil(con).saveVestTimeListData(vestTimeListData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mList.remove(mIntegerList.get(i));
            }
            myAdapter.notifyDataSetChanged();
            // Reloads mList from storage and clears the selection, so the grid shows what was
            // actually saved rather than the edited mList.
            startInit();
            con.lin_bottom.setVisibility(View.GONE);
            isShowEdit = false;
        });

        //收藏选中到文件列表
        con.btn_edit.setOnClickListener(view -> {
            iv_btn_edit.setImageResource(R.mipmap.vest_icon_edit);
            for (int i = 0; i < mIntegerList.size(); i++) {
                // Copies each selected entry into the file list. The entries stay in this page's
                // stored list.
                fileData(mIntegerList.get(i));
            }
            startInit();
            con.lin_bottom.setVisibility(View.GONE);
            isShowEdit = false;
        });

        //默认展开选择框
        iv_btn_edit.setOnClickListener(view -> {
            // With no user, the login screen opens and the toggle is skipped. If the user lookup
            // throws, the error is logged and the toggle still happens.
            try {
                UserUtil util = new UserUtil(con);
                if (util.getUser() == null){
                    con.startActivity(new Intent(con,VestLoginActivity.class));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            isShowEdit = !isShowEdit;
            myAdapter.setShowEdit(isShowEdit);
            if (isShowEdit) {
                con.lin_bottom.setVisibility(View.VISIBLE);
                iv_btn_edit.setImageResource(R.mipmap.vest_icon_edit_right);
            } else {
                con.lin_bottom.setVisibility(View.GONE);
                iv_btn_edit.setImageResource(R.mipmap.vest_icon_edit);
            }
        });
    }

    private void initView() {
        mIntegerList = new ArrayList<>();
        mIntegerList.clear();
        showNull = pag1.findViewById(R.id.showNull);
        mRecyclerView = pag1.findViewById(R.id.recycleView);
        mRecyclerView = pag1.findViewById(R.id.recycleView);
        iv_btn_edit = pag1.findViewById(R.id.iv_btn_edit);

    }

    private void initAdapter() {
        myAdapter = new MyVestAdapter(con, 1);
        mRecyclerView.setAdapter(myAdapter);
        // Two items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(con, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(myAdapter);

    }

    private void initData() {
        mIntegerList = new ArrayList<>();
        mList = new ArrayList<>();
        try {
            // Reads storage twice: once to test for null and once to use the data. When nothing is
            // stored, mList stays empty.
            if (new VestTimeListUtil(con).getVestTimeListData() != null) {
                VestTimeListData vestTimeListData = new VestTimeListUtil(con).getVestTimeListData();
                Log.e("vv", "JSON数据: " + new Gson().toJson(vestTimeListData));
                mList.addAll(vestTimeListData.getTimeList());
                Log.d("vvv", "mList.size: " + mList.size());

                // Keeps only the entries of type 0. For example, types [0, 1, 0] leave two
                // entries, in their original order.
                List<VestTimeListData.TimeListBean> mList2 = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getType() == 0) {
                        mList2.add(mList.get(i));
                    }
                }
                mList.clear();
                mList.addAll(mList2);
            }else {
                Log.d("vvv", "mList.size: " + mList.size());
            }

            // The empty placeholder also shows when nothing is stored or when no entry has type 0.
            if (mList.size()> 0) {
                showNull.setVisibility(View.GONE);
            }else {
                showNull.setVisibility(View.VISIBLE);
            }
            myAdapter.upDate(mList);
            Log.d("vvv", "mList 的个数: " + mList.size());

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("vvv", "Exception!!");
        }
    }

    /**
     * Converts dp to pixels with the display density. For example, 8 dp at density 2.0 gives 16
     * px; the cast drops any fraction.
     */
    private int dp2px(int dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, con.getResources().getDisplayMetrics()));
    }

    /**
     * Removes from storage every entry whose id matches mList[i], then removes index i from mList.
     * The in-memory removal happens even if the storage step failed.
     */
    private void deleteData(int i) {
        try {
            VestTimeListData vestTimeListData = new VestTimeListUtil(con).getVestTimeListData();
            List<VestTimeListData.TimeListBean> timeList = vestTimeListData.getTimeList();

            for (int j = 0; j < timeList.size(); j++) {
                if (mList.get(i).getId().equals(timeList.get(j).getId())) {
                    vestTimeListData.getTimeList().remove(timeList.get(j));
                }
            }
            // Only the edited time list is carried into the new object that is saved.
            VestTimeListData vestTime = new VestTimeListData();
            vestTime.setTimeList(timeList);
            new VestTimeListUtil(con).saveVestTimeListData(vestTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mList.remove(i);
    }

    /**
     * Adds mList[i] to the stored file list unless an entry with the same id is already there. For
     * example, a file list [A, B] plus C becomes [C, A, B], while adding A again leaves it
     * unchanged. When no file list is stored yet, a new one holding just this entry is saved.
     */
    private void fileData(int i) {
        try {
            List<VestTimeListData.TimeListBean> timeList;
            if (new VestTimeFileListUtil(con).getVestTimeListData()==null){
                timeList = new ArrayList<>();
                timeList.add(mList.get(i));
            }else {
                timeList = new VestTimeFileListUtil(con).getVestTimeListData().getTimeList();
                boolean IsHave = false;
                for (int j = 0; j < timeList.size(); j++) {
                    if (mList.get(i).getId().equals(timeList.get(j).getId())){
                        IsHave = true;//已经有了
                    }
                }
                if (!IsHave){
                    //没有的话插入文件列表最上面
                    timeList.add(0,mList.get(i));
                }
            }

            VestTimeListData vestTime = new VestTimeListData();
            vestTime.setTimeList(timeList);
            new VestTimeFileListUtil(con).saveVestTimeListData(vestTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
