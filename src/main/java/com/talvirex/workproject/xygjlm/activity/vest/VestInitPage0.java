/*
 * Drives the swipeable list inside one inflated page view for a host Activity. startInit loads
 * entries from the VestTimeListUtil store and shows only those whose type is not 0. When no one is
 * logged in and UserUtil has no user, the store is first seeded with a fixed list of four type-2
 * entries. Each row has two swipe actions. Archive copies the entry to the front of the
 * VestTimeFileListUtil store and then deletes it here. Delete removes it from the main store only.
 * mList is shared by the adapter, both listeners, fileData and deleteData, and each removal from
 * it is followed by notifyDataSetChanged.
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
import com.talvirex.workproject.controller.utils.CheckLoginUtil;
import com.talvirex.workproject.controller.utils.UserUtil;
import com.talvirex.workproject.xygjlm.R;
import com.talvirex.workproject.xygjlm.activity.vest.adapter.MyTimeListAdapter;
import com.talvirex.workproject.xygjlm.activity.vest.util.VestTimeFileListUtil;
import com.talvirex.workproject.xygjlm.activity.vest.util.VestTimeListData;
import com.talvirex.workproject.xygjlm.activity.vest.util.VestTimeListUtil;

import java.util.ArrayList;
import java.util.List;

public class VestInitPage0 {

    /**
     * Root of the page layout; initView looks up showNull and listView inside it, so both must be
     * present before startInit runs.
     */
    public View pag0;

    /**
     * Rows left after the type filter; list positions index straight into it.
     */
    private List<VestTimeListData.TimeListBean> mList;
    private SwipeMenuCreator creator;
    private MyTimeListAdapter mAdapter;
    private SwipeMenuListView listView;
    /**
     * Host Activity used for inflation, resources, both data stores and starting detail screens.
     */
    public Activity con;
    private RelativeLayout showNull;


    public VestInitPage0(Activity con, View pag0) {
        this.pag0 = pag0;
        this.con = con;

    }

    /**
     * Views and listeners first, then data, then the adapter that wraps mList; the adapter needs
     * both listView and mList to exist.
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
        // Seeding happens only for a logged-out session with no stored user; any exception here is
        // swallowed, and loading goes on with whatever the store holds.
        if (!new CheckLoginUtil(con).isLogin()) {
            try {
                if (new UserUtil(con).getUser() == null) {
                    // Fixed sample list of four entries, each with type 2, so all of them pass the
                    // type filter below.
                    String jsonStr = "{\"timeList\":[{\"cycleTerm\":\"无\",\"endTime\":\"1556640000000\",\"id\":\"1551353423615\",\"name\":\"劳动节\",\"selectedColor\":2,\"startTime\":\"1551283200000\",\"tipsText\":\"无\",\"type\":2},{\"cycleTerm\":\"无\",\"endTime\":\"1559836800000\",\"id\":\"1551353392032\",\"name\":\"端午节\",\"selectedColor\":1,\"startTime\":\"1551283200000\",\"tipsText\":\"无\",\"type\":2},{\"cycleTerm\":\"无\",\"endTime\":\"1564588800000\",\"id\":\"1551353353314\",\"name\":\"建军节\",\"selectedColor\":3,\"startTime\":\"1551283200000\",\"tipsText\":\"建军节\",\"type\":2},{\"cycleTerm\":\"无\",\"endTime\":\"1567440000000\",\"id\":\"1551353299075\",\"name\":\"抗战胜利日\",\"selectedColor\":0,\"startTime\":\"1551283200000\",\"tipsText\":\"抗战胜利日\",\"type\":2}]}\n";
                    VestTimeListData data = new Gson().fromJson(jsonStr, VestTimeListData.class);
                    // Written to the same VestTimeListUtil store that is read a few lines down, so
                    // the seeded entries appear on this load.
                    new VestTimeListUtil(con).saveVestTimeListData(data);
                }
            } catch (Exception e) {

            }
        }
        mList = new ArrayList<>();
        try {

            // A null result leaves mList empty; otherwise the store is read again and its whole
            // list appended.
            VestTimeListData bean = new VestTimeListUtil(con).getVestTimeListData();
            if (bean == null) {
                Log.d("vvv", "mList.size: " + mList.size());
            } else {
                VestTimeListData vestTimeListData = new VestTimeListUtil(con).getVestTimeListData();

                // The loaded data is turned back into JSON only for the log line.
                String json = new Gson().toJson(vestTimeListData);
                Log.e("vv", "JSON数据: "+json);
                mList.addAll(vestTimeListData.getTimeList());
                Log.d("vvv", "mList.size: " + mList.size());
            }

            // Keeps entries whose type is not 0, in stored order, e.g. types [2, 0, 1] leave two
            // entries; this also runs when the store was empty, on an empty list.
            List<VestTimeListData.TimeListBean> mList2 = new ArrayList<>();
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getType() != 0) {
                    mList2.add(mList.get(i));
                }
            }

            mList.clear();
            mList.addAll(mList2);


        } catch (Exception e) {
            e.printStackTrace();
            Log.d("vvv", "Exception!!");
        }
    }

    private void creatSwipeMenu() {
        creator = new SwipeMenuCreator() {

            // Two items are added, so archive arrives as index 0 and delete as index 1 in
            // onMenuItemClick; archive is 50 dp wide and delete 90 dp.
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
                        // fileData must run first: it copies mList.get(position) into the archive
                        // store, and deleteData then removes that row from mList. fileData catches
                        // its own exceptions and then returns false, so the delete runs only if
                        // the archive write succeeded.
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
                // From is 0 here, while the archive activity sends 1; type 0 entries open
                // VestUpDetailActivity and the rest VestDownDetailActivity.
                if (mList.get(position).getType() == 0) {
                    con.startActivity(new Intent(con, VestUpDetailActivity.class).putExtra("Id", mList.get(position).getId()).putExtra("From", 0).putExtra("SelectedColor", mList.get(position).getSelectedColor()));
                } else {
                    con.startActivity(new Intent(con, VestDownDetailActivity.class).putExtra("Id", mList.get(position).getId()).putExtra("From", 0).putExtra("SelectedColor", mList.get(position).getSelectedColor()));
                }
            }
        });
    }

    /**
     * Density-scaled dp to pixels, truncated toward zero, e.g. 50 dp at density 1.5 gives 75 px.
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
            // Drops every stored entry whose id equals the row's id, then saves what remains as a
            // new VestTimeListData.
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
        // Runs even if the store read or save threw, so the row can leave the screen while the
        // store still holds it.
        mList.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the row at position into the archive store, newest first; returns false only when
     * something in the try throws, and true otherwise.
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
