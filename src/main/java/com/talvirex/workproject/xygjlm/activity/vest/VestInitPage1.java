/*
 * Drives the swipeable list inside one inflated page view in the same way as VestInitPage0, but
 * shows only entries whose type is 0 and has no seeding step. startInit runs initView, initData
 * and initAdapter in that order, reading from the VestTimeListUtil store. Each row has two swipe
 * actions. Archive copies the entry to the front of the VestTimeFileListUtil store and then
 * removes it here. Delete removes it from the main store only. mList backs the adapter and is
 * indexed by both listeners, fileData and deleteData, and each removal is followed by
 * notifyDataSetChanged.
 */
package com.talvirex.workproject.xygjlm.activity.vest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.talvirex.workproject.xygjlm.R;
import com.talvirex.workproject.xygjlm.activity.vest.adapter.MyTimeListAdapter;
import com.talvirex.workproject.xygjlm.activity.vest.util.VestTimeFileListUtil;
import com.talvirex.workproject.xygjlm.activity.vest.util.VestTimeListData;
import com.talvirex.workproject.xygjlm.activity.vest.util.VestTimeListUtil;

import java.util.ArrayList;
import java.util.List;

public class VestInitPage1 {

    /**
     * Root of the page layout; showNull and listView are looked up inside it, so both must be
     * present before startInit runs.
     */
    public View pag0;

    /**
     * Type 0 entries only, once initData has run; list positions map straight onto it.
     */
    private List<VestTimeListData.TimeListBean> mList;
    private SwipeMenuCreator creator;
    private MyTimeListAdapter mAdapter;
    private SwipeMenuListView listView;
    public Activity con;
    private RelativeLayout showNull;

    public VestInitPage1(Activity con, View pag0) {
        this.pag0 = pag0;
        this.con = con;

    }

    /**
     * Views and listeners first, then data, then the adapter that wraps mList.
     */
    public void startInit() {
        initView();
        initData();
        initAdapter();
    }


    private void initAdapter() {
        mAdapter = new MyTimeListAdapter(con, mList);
        listView.setAdapter(mAdapter);
        // Guarded so repeated startInit calls on the same page keep a single footer.
        if (listView.getFooterViewsCount() <= 0) {
            View footView = LayoutInflater.from(con).inflate(R.layout.item_foot_view, null);
            listView.addFooterView(footView);
        }
        // showNull takes the list's place when the adapter reports no rows.
        listView.setEmptyView(showNull);
    }

    private void initView() {
        showNull = pag0.findViewById(R.id.showNull);
        listView = pag0.findViewById(R.id.listView);
        creatSwipeMenu();
        listView.setMenuCreator(creator);
        onClickListener(listView);
    }

    private void initData() {
        mList = new ArrayList<>();
        try {

            // Null store data leaves mList empty and skips the filter below.
            VestTimeListData bean = new VestTimeListUtil(con).getVestTimeListData();
            if (bean == null) {
                Log.d("vvv", "mList.size: " + mList.size());
            } else {
                VestTimeListData vestTimeListData = new VestTimeListUtil(con).getVestTimeListData();

                // Turned back into JSON only for the log line.
                String json = new Gson().toJson(vestTimeListData);
                Log.e("vv", "JSON数据: "+json);
                mList.addAll(vestTimeListData.getTimeList());
                Log.d("vvv", "mList.size: " + mList.size());


                // Keeps only type 0 entries, in stored order, e.g. types [0, 2, 0] leave two
                // entries; unlike VestInitPage0, the filter runs only inside the non-null branch.
                List<VestTimeListData.TimeListBean> mList2 = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getType() == 0) {
                        mList2.add(mList.get(i));
                    }
                }

                mList.clear();
                mList.addAll(mList2);


            }
        } catch (Exception e) {
            // An exception ends loading at the point it was thrown; if that happens after addAll
            // but before the refill, mList stays unfiltered.
            e.printStackTrace();
            Log.d("vvv", "Exception!!");
        }
    }

    private void creatSwipeMenu() {
        creator = new SwipeMenuCreator() {

            // Two items are added, so archive arrives as index 0 and delete as index 1; archive is
            // 50 dp wide and delete 90 dp.
            @Override
            public void create(SwipeMenu menu) {
                // create "archive" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        con.getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(249, 252, 254)));
                openItem.setWidth(dp2px(50));
                openItem.setTitle("归档");
                openItem.setTitleSize(12);
                openItem.setIcon(R.mipmap.vest_item_file);
                openItem.setTitleColor(con.getResources().getColor(R.color.Z7193A0));
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        con.getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 252, 254)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(12);
                deleteItem.setIcon(R.mipmap.vest_item_delete);
                deleteItem.setTitleColor(con.getResources().getColor(R.color.Z7193A0));
                menu.addMenuItem(deleteItem);


            }
        };
    }

    private void onClickListener(SwipeMenuListView listView) {
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Archive before delete: fileData reads mList.get(position), and
                        // deleteData then removes that row. The delete runs only if the archive
                        // was saved.
                        if (fileData(position)) {
                            deleteData(position);
                        }
                        break;
                    // Delete alone removes the entry from the main store without copying it to the
                    // archive.
                    case 1:
                        deleteData(position);
                        break;
                }

                // Returning false leaves the swipe list free to close the open menu.
                return false;
            }
        });
        //条目点击事件监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer view has no list entry behind it
                if (position >= mList.size()) {
                    return;
                }
                // Type 0 entries open VestUpDetailActivity and the rest VestDownDetailActivity,
                // with From set to 0.
                if (mList.get(position).getType() == 0) {
                    con.startActivity(new Intent(con, VestUpDetailActivity.class).putExtra("Id", mList.get(position).getId()).putExtra("From", 0).putExtra("SelectedColor", mList.get(position).getSelectedColor()));
                } else {
                    con.startActivity(new Intent(con, VestDownDetailActivity.class).putExtra("Id", mList.get(position).getId()).putExtra("From", 0).putExtra("SelectedColor", mList.get(position).getSelectedColor()));

                }
            }
        });
    }

    /**
     * Density-scaled dp to pixels, truncated toward zero, e.g. 90 dp at density 1.5 gives 135 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, con.getResources().getDisplayMetrics());
    }

    /**
     * Removes the row from the main VestTimeListUtil store, then from the screen.
     */
    private void deleteData(int position) {
        try {
            VestTimeListData vestTimeListData = new VestTimeListUtil(con).getVestTimeListData();
            List<VestTimeListData.TimeListBean> timeListBeans = vestTimeListData.getTimeList();
            // Every stored entry whose id equals the row's id is dropped; the remaining list is
            // then saved as a new VestTimeListData.
            for (int i = 0; i < timeListBeans.size(); i++) {
                if (mList.get(position).getId().equals(timeListBeans.get(i).getId())) {
                    vestTimeListData.getTimeList().remove(timeListBeans.get(i));
                }
            }
            VestTimeListData bean = new VestTimeListData();
            bean.setTimeList(timeListBeans);
            new VestTimeListUtil(con).saveVestTimeListData(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if the store work threw, so the row leaves the screen either way.
        mList.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the row at position into the archive store; returns false only if something in the
     * try throws, and that stops the follow-up delete.
     */
    private boolean fileData(int position) {
        try {
            List<VestTimeListData.TimeListBean> list;
            // A null archive starts a new one-entry list; otherwise the row is inserted at index
            // 0, e.g. archive [A, B] plus C becomes [C, A, B].
            if(new VestTimeFileListUtil(con).getVestTimeListData()==null){
                list = new ArrayList<>();
                list.add(mList.get(position));
            }else{
                VestTimeListData bean = new VestTimeFileListUtil(con).getVestTimeListData();
                list = bean.getTimeList();
                list.add(0, mList.get(position));
            }
            // The combined list is wrapped in a fresh VestTimeListData and saved to the archive
            // store.
            VestTimeListData timeListData = new VestTimeListData();
            timeListData.setTimeList(list);
            new VestTimeFileListUtil(con).saveVestTimeListData(timeListData);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
