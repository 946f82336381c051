/*
 * Shows the archived entries from the VestTimeFileListUtil store in a swipeable list. Swiping a
 * row reveals one delete action, and tapping a row opens a detail screen. onCreate and the public
 * init both run initView, initData and initAdapter in that order. The list view and its listeners
 * must exist first, and initData must fill mList before the adapter receives it. mList is shared
 * by the adapter, both click listeners and deleteData. Deleting writes the reduced list back to
 * the archive store, then removes the row from mList and refreshes the adapter.
 */
package com.talvirex.workproject.xygjlm.activity.vest;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.talvirex.workproject.xygjlm.R;
import com.talvirex.workproject.xygjlm.activity.vest.adapter.MyTimeListAdapter;
import com.talvirex.workproject.xygjlm.activity.vest.util.VestTimeFileListUtil;
import com.talvirex.workproject.xygjlm.activity.vest.util.VestTimeListData;

import java.util.ArrayList;
import java.util.List;

public class VestFileCardActivity extends VestBaseActivity {


    /**
     * Built by creatSwipeMenu and handed to the list in initView; it defines the swipe actions
     * shown for each row.
     */
    private SwipeMenuCreator creator;
    private MyTimeListAdapter mAdapter;
    /**
     * Rows behind the list; positions passed to the click listeners and to deleteData index
     * straight into it.
     */
    private List<VestTimeListData.TimeListBean> mList;
    private SwipeMenuListView listView;
    /**
     * Placeholder the list shows in place of rows when it has nothing to display.
     */
    private RelativeLayout showNull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_card);
        // Order matters: initView finds listView, which initAdapter needs, and initData creates
        // mList before initAdapter passes it to the adapter.
        initView();
        initData();
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new MyTimeListAdapter(this, mList);
        listView.setAdapter(mAdapter);
        // The footer is added only when none exists yet, so a second run through init() does not
        // stack another footer under the list.
        if (listView.getFooterViewsCount() <= 0) {
            View footView = LayoutInflater.from(this).inflate(R.layout.item_foot_view, null);
            listView.addFooterView(footView);
        }
        listView.setEmptyView(showNull);
    }

    private void initView() {
        showNull = findViewById(R.id.showNull);
        listView = findViewById(R.id.listView);
        creatSwipeMenu();
        listView.setMenuCreator(creator);
        onClickListener(listView);
    }

    private void initData() {
        mList = new ArrayList<>();
        try {
            // This first read only checks whether the archive store has data; a null result leaves
            // mList empty.
            VestTimeListData bean = new VestTimeFileListUtil(this).getVestTimeListData();
            if (bean == null) {
                Log.d("vvv", "mList.size: " + mList.size());
            } else {
                // The store is read a second time and its whole time list appended; if getTimeList
                // returned null, addAll would throw into the catch below and mList would stay
                // empty.
                VestTimeListData vestTimeListData = new VestTimeFileListUtil(this).getVestTimeListData();
                mList.addAll(vestTimeListData.getTimeList());
                Log.d("vvv", "mList.size: " + mList.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("vvv", "Exception!!!");
        }
    }

    private void creatSwipeMenu() {
        creator = new SwipeMenuCreator() {

            // Only one item is added, so the delete action arrives in onMenuItemClick as index 0.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 252, 254)));
                // Width is given in dp and converted to pixels, e.g. 90 dp on a screen of density
                // 2.0 gives 180 px.
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(12);
                deleteItem.setIcon(R.mipmap.vest_item_delete);
                deleteItem.setTitleColor(getResources().getColor(R.color.Z7193A0));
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

                        deleteData(position);
                        break;
                }

                // Returning false leaves the swipe list free to close the open menu after the
                // action.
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
                // Type 0 entries open VestUpDetailActivity and all others VestDownDetailActivity;
                // From is 1 here, while the list pages send 0.
                if (mList.get(position).getType() == 0) {
                    startActivity(new Intent(VestFileCardActivity.this, VestUpDetailActivity.class).putExtra("Id", mList.get(position).getId()).putExtra("From", 1).putExtra("SelectedColor", mList.get(position).getSelectedColor()));
                } else {
                    startActivity(new Intent(VestFileCardActivity.this, VestDownDetailActivity.class).putExtra("Id", mList.get(position).getId()).putExtra("From", 1).putExtra("SelectedColor", mList.get(position).getSelectedColor()));
                }
            }
        });
    }

    /**
     * Scales dp by screen density and truncates toward zero, e.g. 45 dp at density 1.5 is 67.5,
     * cut to 67.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Removes the row at position first from the archive store, then from the screen.
     */
    private void deleteData(int position) {
        try {
            VestTimeListData vestTimeListData = new VestTimeFileListUtil(this).getVestTimeListData();
            List<VestTimeListData.TimeListBean> timeListBeans = vestTimeListData.getTimeList();
            // Every stored entry whose id equals the tapped row's id is removed; a null id on the
            // tapped row makes equals throw, which lands in the catch.
            for (int i = 0; i < timeListBeans.size(); i++) {
                if (mList.get(position).getId().equals(timeListBeans.get(i).getId())) {
                    vestTimeListData.getTimeList().remove(timeListBeans.get(i));
                }
            }
            // The remaining entries are wrapped in a fresh VestTimeListData and passed to
            // saveVestTimeListData.
            VestTimeListData bean = new VestTimeListData();
            bean.setTimeList(timeListBeans);
            new VestTimeFileListUtil(this).saveVestTimeListData(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the store read or save threw, so the row leaves the screen either way.
        mList.remove(position);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Public rerun of the onCreate setup: builds a new mList and adapter and sets the listeners
     * again, while the footer guard keeps a single footer.
     */
    public void init() {
        initView();
        initData();
        initAdapter();
    }

    @Override
    public void OnClick(View view) {
        // A null view is ignored; btn_back is the only handled id and closes this screen.
        if (view != null) {
            switch (view.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
            }
        }
    }
}
