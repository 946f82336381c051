/*
 * Drives one page of VestMainActivity: it shows the entries from the VestTimeListUtil store whose
 * type is not 0 in a two-column grid, and it wires the host activity's shared bottom-bar buttons.
 * When no one is logged in and no user is stored, initData first saves a built-in sample list to
 * that store. Edit mode needs a stored user; without one, the edit button opens VestLoginActivity.
 * In edit mode, delete removes the selected entries from the main store by id. The second
 * bottom-bar action copies them into the VestTimeFileListUtil store that VestFileCardActivity
 * displays. Both actions then call startInit to reload the page.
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
import com.rennolin.shaob.controller.utils.CheckLoginUtil;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeFileListUtil;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeListData;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeListUtil;
import com.rennolin.shaob.sdff.activity.vest.util.adapter.MyVestAdapter;

import java.util.ArrayList;
import java.util.List;

public class VestInitPage0 {
    public View pag0;
    /**
     * Host activity; its lin_bottom, btn_all, btn_delete and btn_edit are driven by this page.
     */
    public VestMainActivity con;
    private RecyclerView mRecyclerView;
    private RelativeLayout showNull;
    private List<VestTimeListData.TimeListBean> mList;
    //  编辑按钮
    private ImageView iv_btn_edit;
    boolean isShowEdit = false;
    MyVestAdapter myAdapter;
    /**
     * Positions in mList that select-all fills and the delete and copy actions read; it is static,
     * so it is shared across instances, and it is reset in initView on every startInit.
     */
    public static List<Integer> mIntegerList;


    public VestInitPage0(VestMainActivity con, View pag0) {
        this.pag0 = pag0;
        this.con = con;
    }

    /**
     * Views first, then the adapter, then the data (which needs the adapter for upDate), then the
     * listeners; it is run again after a delete or copy to reload from storage.
     */
    public void startInit() {
        initView();
        initAdapter();

        initData();

        initListener();
    }

    private void initListener() {

        con.btn_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks every item in the adapter and records each position, so four items give
                // [0, 1, 2, 3].
                myAdapter.setSelectAll(true);
                mIntegerList.clear();
                for (int i = 0; i < mList.size(); i++) {
                    mIntegerList.add(i);
                }
            }
        });

        con.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_btn_edit.setImageResource(R.mipmap.vest_icon_edit);
                for (int i = 0; i < mIntegerList.size(); i++) {
                    try {
                        // Reads the main store again on every pass, so each save keeps the
                        // removals saved in the pass before; a failure for one position is logged
                        // and the loop goes on.
                        VestTimeListData vestTimeListData = new VestTimeListUtil(con).getVestTimeListData();
                        List<VestTimeListData.TimeListBean> list = vestTimeListData.getTimeList();
                        for (int m = 0; m < list.size(); m++) {
                            if (mList.get(mIntegerList.get(i)).getId().equals(list.get(m).getId())) {
                                vestTimeListData.getTimeList().remove(list.get(m));
                            }
                        }
                        VestTimeListUtil vestTimeListUtil = new VestTimeListUtil(con);
                        vestTimeListUtil.saveVestTimeListData(vestTimeListData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mList.remove(mIntegerList.get(i));
                }
                myAdapter.notifyDataSetChanged();
                // Reloads the grid from the main store; setOnClickListener replaces the earlier
                // handlers, so they do not stack.
                startInit();
                con.lin_bottom.setVisibility(View.GONE);
                isShowEdit = false;
            }
        });
        // Copies each selected entry into the card store; the main store is not changed, so the
        // copied entries stay listed on this page.
        con.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_btn_edit.setImageResource(R.mipmap.vest_icon_edit);
                for (int i = 0; i < mIntegerList.size(); i++) {
                    // fileData reads the card store again on each call, so several selected
                    // entries build on one another.
                    fileData(mIntegerList.get(i));
                }
                startInit();
                con.lin_bottom.setVisibility(View.GONE);
                isShowEdit = false;
            }
        });

        iv_btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode needs a stored user: when getUser returns null, the login screen opens
                // and edit mode is left as it was; if UserUtil throws, the error is logged and the
                // toggle still runs.
                try {
                    UserUtil userUtil = new UserUtil(con);
                    if (userUtil.getUser() == null) {
                        con.startActivity(new Intent(con, VestLoginActivity.class));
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
            }
        });
    }

    private void initAdapter() {
        // The second argument is 0 here, where the card screen passes 2; the grid itself has two
        // columns in both.
        myAdapter = new MyVestAdapter(con, 0);
        mRecyclerView.setAdapter(myAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(con, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());//设置Item动画
        mRecyclerView.setAdapter(myAdapter);


    }


    private void initView() {
        // The selection is reset here, before the data loads, so positions from an earlier list do
        // not carry over.
        mIntegerList = new ArrayList<>();
        mIntegerList.clear();
        showNull = pag0.findViewById(R.id.showNull);
        mRecyclerView = pag0.findViewById(R.id.recycleView);
        iv_btn_edit = pag0.findViewById(R.id.iv_btn_edit);
    }

    private void initData() {
        //先判断是否登陆，
        if (!new CheckLoginUtil(con).isLogin()) {
            try {
                if (new UserUtil(con).getUser() == null) {
                    String s = "{\"timeList\":[{\"id\":\"1561950566801\",\"name\":\"健身打卡\",\"selectedColor\":5,\"startTime\":\"1559836800000\",\"tipsText\":\"打卡第一天重150，体脂率27%。目标体重130斤，体脂率18%，fighting\",\"type\":0},{\"id\":\"1561950524913\",\"name\":\"喵喵诞生记\",\"selectedColor\":3,\"startTime\":\"1553788800000\",\"tipsText\":\"家庭新成员小猫咪灰灰到家第一天5斤重，目标把它养成一只15斤重的肥猫\",\"type\":0},{\"id\":\"1561950474277\",\"name\":\"高考\",\"selectedColor\":0,\"startTime\":\"1559836800000\",\"tipsText\":\"高考加油，必胜！\",\"type\":0},{\"id\":\"1561950448594\",\"name\":\"相识纪念日\",\"selectedColor\":1,\"startTime\":\"1548950400000\",\"tipsText\":\"那一次的回眸，我遇见了你！\",\"type\":0},{\"cycleTerm\":\"无\",\"endTime\":\"1601308800000\",\"id\":\"1561950394136\",\"name\":\"结婚纪念日\",\"selectedColor\":3,\"startTime\":\"1585411200000\",\"tipsText\":\"我与爱人的结婚十周年纪念日，9月8号预约照相馆拍组写真\",\"type\":2},{\"cycleTerm\":\"无\",\"endTime\":\"1609171200000\",\"id\":\"1561950294929\",\"name\":\"妈妈的生日\",\"selectedColor\":4,\"startTime\":\"1580227200000\",\"tipsText\":\"提前一周准备给妈妈买一个心心念念的礼物\",\"type\":2},{\"cycleTerm\":\"无\",\"endTime\":\"1601481600000\",\"id\":\"1561950254465\",\"name\":\"中秋节\",\"selectedColor\":2,\"startTime\":\"1585411200000\",\"tipsText\":\"但愿人长久，千里共婵娟\",\"type\":2},{\"cycleTerm\":\"无\",\"endTime\":\"1601481600000\",\"id\":\"1561950231726\",\"name\":\"国庆节\",\"selectedColor\":5,\"startTime\":\"1551369600000\",\"tipsText\":\"举国欢庆，国庆快乐\",\"type\":2}]}";
                    VestTimeListData data = new Gson().fromJson(s, VestTimeListData.class);
                    new VestTimeListUtil(con).saveVestTimeListData(data);
                }
            } catch (Exception e) {

            }
        }

        mList = new ArrayList<>();
        try {
            if (new VestTimeListUtil(con).getVestTimeListData() != null) {
                VestTimeListData vestTimeListData = new VestTimeListUtil(con).getVestTimeListData();
                Log.e("vv", "JSON数据: " + new Gson().toJson(vestTimeListData));
                mList.addAll(vestTimeListData.getTimeList());
                Log.d("vvv", "mList.size: " + mList.size());
            } else {
                Log.d("vvv", "mList.size: " + mList.size());
            }
            // Keeps only entries whose type is not 0; with the sample data, the four entries of
            // type 2 stay and the four of type 0 are dropped.
            List<VestTimeListData.TimeListBean> fakelist = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getType() != 0) {
                    fakelist.add(mList.get(i));
                }
            }
            mList.clear();
            mList.addAll(fakelist);

            // The empty-state view is shown only when nothing remains after filtering.
            if (mList.size() > 0) {
                showNull.setVisibility(View.GONE);
            } else {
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
     * 转换px
     */
    private int dp2px(int values) {
        // Scales dp by the host's screen density and truncates, so 10 at density 2.0 gives 20.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, values, con.getResources().getDisplayMetrics());
    }

    /**
     * Removes the item at position from the main store by id and saves a new wrapper around the
     * same edited list; position must be valid for mList, because the remove after the try is not
     * caught.
     */
    private void deleteData(int position) {
        try {
            VestTimeListData vestTimeListData = new VestTimeListUtil(con).getVestTimeListData();
            List<VestTimeListData.TimeListBean> list = vestTimeListData.getTimeList();
            for (int i = 0; i < list.size(); i++) {
                if (mList.get(position).getId().equals(list.get(i).getId())) {
                    vestTimeListData.getTimeList().remove(list.get(i));
                }
            }
            VestTimeListData timeListData = new VestTimeListData();
            timeListData.setTimeList(list);
            VestTimeListUtil timeListUtil = new VestTimeListUtil(con);
            timeListUtil.saveVestTimeListData(timeListData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is not notified here, so the caller has to refresh the grid.
        mList.remove(position);
    }

    /**
     * Adds mList's entry at position to the card store unless an entry with the same id is already
     * there, then saves the whole list.
     */
    private void fileData(int position) {


        try {
            List<VestTimeListData.TimeListBean> list;
            // When the card store holds no data, a new list is started with just this entry.
            if (new VestTimeFileListUtil(con).getVestTimeListData() == null) {
                list = new ArrayList<>();
                list.add(mList.get(position));
            } else {
                list = new VestTimeFileListUtil(con).getVestTimeListData().getTimeList();
                boolean isHave = false;
                for (int i = 0; i < list.size(); i++) {
                    if (mList.get(position).getId().equals(list.get(i).getId())) {
                        isHave = true;
                    }
                }
                if (!isHave) {
                    // New entries go to the front, so copying C into [A, B] gives [C, A, B], while
                    // copying A again leaves the list unchanged.
                    list.add(0, mList.get(position));
                }
            }

            VestTimeListData timeListData = new VestTimeListData();
            timeListData.setTimeList(list);
            VestTimeFileListUtil timeFileListUtil = new VestTimeFileListUtil(con);
            timeFileListUtil.saveVestTimeListData(timeListData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
