/*
 * Shows the entries kept in the VestTimeFileListUtil store as a two-column grid, with an edit mode
 * for selecting and deleting them. onCreate runs startInit, which finds the views, builds the
 * adapter, loads the stored list into mList and wires the buttons. The edit button toggles a
 * bottom bar. Select-all fills the shared position list mIntegerList. Delete removes the matching
 * entries from storage by id, then runs startInit again so the grid is rebuilt from what was
 * saved.
 */
package com.rennolin.shaob.sdff.activity.vest;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeFileListUtil;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeListData;
import com.rennolin.shaob.sdff.activity.vest.util.adapter.MyVestAdapter;

import java.util.ArrayList;
import java.util.List;

public class VestFileCardActivity extends VestBaseActivity {
    private RecyclerView mRecyclerView;
    MyVestAdapter myAdapter;
    private RelativeLayout showNull;
    private List<VestTimeListData.TimeListBean> mList;
    ImageView iv_btn_edit;
    /**
     * True while edit mode is on; the edit button flips it and a delete resets it to false.
     */
    boolean isShowEdit = false;
    LinearLayout lin_bottom;
    RelativeLayout btn_delete;
    RelativeLayout btn_all;
    /**
     * Positions in mList that select-all fills and delete reads; it is public and static, so it is
     * shared across instances, and initData swaps in a new empty list on every load.
     */
    public static List<Integer> mIntegerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_card);
        // On API 21 and above the content is laid out behind the status bar, which is made
        // transparent; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        startInit();
    }

    /**
     * The order matters: the views must exist before the adapter is attached, and the adapter must
     * exist before initData calls upDate; the listeners read these fields when clicked.
     */
    private void startInit() {
        initView();
        initAdapter();
        initData();
        initListener();
    }

    private void initListener() {
        iv_btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("vv", "onClick: !!!!");
                isShowEdit = !isShowEdit;
                myAdapter.setShowEdit(isShowEdit);
                if (isShowEdit) {
                    lin_bottom.setVisibility(View.VISIBLE);
                    iv_btn_edit.setImageResource(R.mipmap.vest_icon_edit_right);
                } else {
                    lin_bottom.setVisibility(View.GONE);
                    iv_btn_edit.setImageResource(R.mipmap.vest_icon_edit);
                }
            }
        });
        btn_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks every item in the adapter and records each position, so three items give
                // [0, 1, 2].
                myAdapter.setSelectAll(true);
                mIntegerList.clear();
                for (int i = 0; i < mList.size(); i++) {
                    mIntegerList.add(i);
                }
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_btn_edit.setImageResource(R.mipmap.vest_icon_edit);
                for (int i = 0; i < mIntegerList.size(); i++) {
                    try {
                        // Storage is read again on every pass, so each save builds on the removals
                        // saved in the pass before; a failure for one position is logged and the
                        // loop goes on.
                        VestTimeListData vestTimeListData = new VestTimeFileListUtil(VestFileCardActivity.this).getVestTimeListData();
                        List<VestTimeListData.TimeListBean> list = vestTimeListData.getTimeList();
                        for (int m = 0; m < list.size(); m++) {
                            // Entries are matched by id, so any stored entry sharing the selected
                            // item's id is removed.
                            if (mList.get(mIntegerList.get(i)).getId().equals(list.get(m).getId())) {
                                vestTimeListData.getTimeList().remove(list.get(m));
                            }
                        }
                        VestTimeFileListUtil vestTimeFileListUtil = new VestTimeFileListUtil(VestFileCardActivity.this);
                        vestTimeFileListUtil.saveVestTimeListData(vestTimeListData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mList.remove(mIntegerList.get(i));
                }
                myAdapter.notifyDataSetChanged();
                // Rebuilds the views, adapter and data from storage, so the grid shows what was
                // saved; setOnClickListener replaces the earlier handlers, so they do not stack.
                startInit();
                lin_bottom.setVisibility(View.GONE);
                isShowEdit = false;
            }
        });
    }

    private void initAdapter() {
        // The adapter gets 2 as its second argument, and the grid also uses two columns.
        myAdapter = new MyVestAdapter(this, 2);
        mRecyclerView.setAdapter(myAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());//设置Item动画
        mRecyclerView.setAdapter(myAdapter);
    }

    private void initView() {
        showNull = findViewById(R.id.showNull);
        mRecyclerView = findViewById(R.id.recycleView);
        iv_btn_edit = findViewById(R.id.iv_btn_editFile);

        lin_bottom = findViewById(R.id.lin_bottom);
        btn_delete = findViewById(R.id.btn_delete);
        btn_all = findViewById(R.id.btn_all);
    }

    private void initData() {
        mIntegerList = new ArrayList<>();
        mIntegerList.clear();
        mList = new ArrayList<>();
        try {
            if (new VestTimeFileListUtil(this).getVestTimeListData() != null) {
                VestTimeListData vestTimeListData = new VestTimeFileListUtil(this).getVestTimeListData();
                // If getTimeList returns null, addAll throws; the catch below logs it, and
                // showNull and the adapter are left as they were.
                mList.addAll(vestTimeListData.getTimeList());
                Log.d("vvv", "mList.size: " + mList.size());
            } else {
                Log.d("vvv", "mList.size: " + mList.size());
            }


            if (mList.size() > 0) {
                showNull.setVisibility(View.GONE);
            } else {
                showNull.setVisibility(View.VISIBLE);
            }
            myAdapter.upDate(mList);
            Log.d("vvv", "mList 的个数: " + mList.size());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("vvv", "Exception!!!");
        }
    }


    /**
     * 转换px
     */
    private int dp2px(int values) {
        // Scales dp by the screen density and truncates, so 16 at density 2.0 gives 32, and 15 at
        // density 1.5 gives 22.5, which becomes 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, values, getResources().getDisplayMetrics());
    }

    /**
     * Removes the item at position from storage by id, saves a new wrapper around the same edited
     * list, then drops it from mList and refreshes; position must be valid, because the get inside
     * the try is caught but the remove after it is not.
     */
    private void deleteData(int position) {
        try {
            VestTimeListData vestTimeListData = new VestTimeFileListUtil(this).getVestTimeListData();
            List<VestTimeListData.TimeListBean> list = vestTimeListData.getTimeList();
            for (int i = 0; i < list.size(); i++) {
                if (mList.get(position).getId().equals(list.get(i).getId())) {
                    vestTimeListData.getTimeList().remove(list.get(i));
                }
            }

            VestTimeListData timeListData = new VestTimeListData();
            timeListData.setTimeList(list);
            VestTimeFileListUtil timeFileListUtil = new VestTimeFileListUtil(this);
            timeFileListUtil.saveVestTimeListData(timeListData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mList.remove(position);
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnClick(View view) {
        // Closes the screen only for the back button; any other view id is ignored.
        if (view != null && view.getId() == R.id.btn_back) {
            finish();
        }
    }

    /**
     * Does what startInit does but without wiring listeners; any listeners already set on the
     * views stay in place.
     */
    public void init() {
        initView();
        initAdapter();
        initData();
    }
}
