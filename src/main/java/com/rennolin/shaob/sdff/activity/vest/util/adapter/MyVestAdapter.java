/*
 * Binds TimeListBean items into timer cards for a RecyclerView. Type 0 counts days up from the
 * start. Type 1 counts down within a repeating weekly, monthly or yearly cycle, and any other type
 * counts down once to its end day. Start and end are millisecond timestamps held as strings.
 * isFrom picks which screen's static mIntegerList records checked positions, and it sets From to 1
 * in detail intents only when it is 2. Callers supply data through upDate; setShowEdit and
 * setSelectAll rebind every row.
 */
package com.rennolin.shaob.sdff.activity.vest.util.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennolin.shaob.controller.utils.DateUtil;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.vest.VestDownDetailActivity;
import com.rennolin.shaob.sdff.activity.vest.VestFileCardActivity;
import com.rennolin.shaob.sdff.activity.vest.VestInitPage0;
import com.rennolin.shaob.sdff.activity.vest.VestInitPage1;
import com.rennolin.shaob.sdff.activity.vest.VestUpDetailActivity;
import com.rennolin.shaob.sdff.activity.vest.util.VestAppUtils;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeListData;

import java.util.ArrayList;
import java.util.List;

public class MyVestAdapter extends RecyclerView.Adapter <MyVestAdapter.MyHolder>{
    /**
     * Starts empty, so getItemCount is 0 before upDate supplies data.
     */
    private List <VestTimeListData.TimeListBean> mList = new ArrayList <>();
    Context mContext;
    public boolean isShowEdit = false;
    /**
     * 0 and 1 pick VestInitPage0 and VestInitPage1 for selections; any other value picks
     * VestFileCardActivity.
     */
    private int isFrom = 0;
    /**
     * Applied to every checkbox at each bind, overriding single checks made since.
     */
    private boolean isSelectAll = false;

    /**
     * isFrom is set once here and chooses both the selection list and the From extra.
     */
    public MyVestAdapter(Context mContext, int isFrom) {
        this.mContext = mContext;
        this.isFrom = isFrom;
    }

    //全选与取消全选
    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
        // Rebinding all rows is what applies the flag: each bind sets its checkbox, which fires
        // the listener when the state changes.
        notifyDataSetChanged();
    }

    /**
     * 设置是否展示多选框
     */
    public void setShowEdit(boolean showEdit) {
        isShowEdit = showEdit;
        notifyDataSetChanged();
    }

    public void upDate(List <VestTimeListData.TimeListBean> list) {
        // Keeps the caller's list object itself, not a copy, then rebinds all rows.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // gives the root its layout params.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.vest_item_layout_timelist, parent, false);

        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        if (mList != null) {
            // position is the adapter position at bind time, and the click and check listeners
            // below capture it too.
            VestTimeListData.TimeListBean timeListBean = mList.get(position);

            holder.tv_name.setText(timeListBean.getName());
            initColor(timeListBean.getSelectedColor(), holder.re_item);


            //当前时间时间戳
            long nowTime = DateUtil.getDateToTime(DateUtil.getCurDate("yyyy-MM-dd"), "yyyy-MM-dd");
            // nowTime goes through a yyyy-MM-dd string and back, a pattern with no time fields, so
            // it compares with start and end by day. startTime throws NumberFormatException on
            // non-numeric text.
            final long startTime = Long.parseLong(mList.get(position).getStartTime());//开始时间
            if (timeListBean.getType() == 0) {

                //累计日
                holder.tv_timeText.setText("已过:");
                // Count-up rows hide the countdown block and show the start date instead.
                holder.re_downTime.setVisibility(View.GONE);
                holder.tv_startTime.setVisibility(View.VISIBLE);

                holder.tv_styleName.setText("累计日");


                String startTimeString = DateUtil.getTimeToDate(Long.parseLong(timeListBean.getStartTime()), "yyyy-MM-dd");
                holder.tv_startTime.setText("开始日: " + startTimeString);


                //计算间隔天数
                String leftTime = VestAppUtils.getDistanceTime(startTime, nowTime) + "";
                holder.tv_leftTime.setText("" + leftTime);

            } else {
                //倒计时结束时间的时间戳
                long endTime = Long.parseLong(mList.get(position).getEndTime());//结束日的时间戳

                // This is the stored end day; for type 1 it is replaced below by the next end
                // within the cycle.
                String endTimeString = DateUtil.getTimeToDate(Long.parseLong(timeListBean.getEndTime()), "yyyy-MM-dd");//结束日的时间

                //总时间
                int endTimeEnd = (int) VestAppUtils.getDistanceTime(startTime, endTime);//总时间
                // endTimeEnd and passTimeEnd feed the one-shot countdown's total and elapsed days
                // below.
                int passTimeEnd = (int) VestAppUtils.getDistanceTime(startTime, nowTime);//已经过时间


                holder.tv_timeText.setText("剩余:");
                holder.re_downTime.setVisibility(View.VISIBLE);
                holder.tv_startTime.setVisibility(View.GONE);

                // Type 1 repeats: progress runs over one cycle of int_delayTime days instead of
                // from start to end.
                if (timeListBean.getType() == 1) {
                    //计算循环天数
                    String cycleTermString = timeListBean.getCycleTerm().trim();
                    int int_delayTime = getCycleTerm(cycleTermString);

                    holder.progressBar.setMax(int_delayTime);

                    // The label shows the raw cycle text, untrimmed, after 倒计日.
                    holder.tv_styleName.setText("倒计日" +" | "+ timeListBean.getCycleTerm());

                    if (nowTime != endTime) {
                        // After the end day, the days past it modulo the cycle give the place in
                        // the current cycle. Weekly and 10 days past: i = 3 and leftTime = 4; 14
                        // days past: leftTime 0 and i = 7, as on the end day.
                        int i = (int) ((nowTime - endTime) / 86400000L) % int_delayTime;//已过时间
                        int leftTime = (int_delayTime - i) % int_delayTime;//剩余
                        i = int_delayTime - leftTime;
                        // Before the end day, the values above are replaced by the days until the
                        // end modulo the cycle. Weekly with the end 10 days away gives leftTime 3
                        // and i 4; 7 days away gives leftTime 0 and i 7.
                        if (nowTime < endTime) {
                            leftTime = (int) ((endTime - nowTime) / 86400000L) % int_delayTime;//剩余
                            i = int_delayTime - leftTime;    //已过时间
                        }

                        // i is the elapsed part of the current cycle and is shown both on the bar
                        // and as i/int_delayTime.
                        holder.progressBar.setProgress(i);
                        holder.tv_progress.setText("已逝：" + i + "/" + int_delayTime);
                        // The end date shown is today plus leftTime days, so it moves forward by a
                        // cycle each time the count wraps.
                        endTimeString = DateUtil.getTimeToDate(nowTime + (leftTime * 24 * 60 * 60 * 1000L), "yyyy-MM-dd");//结束日的时间
                        holder.tv_endTime.setText("结束日: " + endTimeString);
                        holder.tv_leftTime.setText("" + leftTime);
                    } else {
                        //当天即为结束日时，进度条已满
                        holder.tv_progress.setText("已逝：" + int_delayTime + "/" + int_delayTime);
                        holder.progressBar.setProgress(int_delayTime);
                        holder.tv_endTime.setText("结束日: " + endTimeString);
                        holder.tv_leftTime.setText("" + 0);
                    }
                } else {
                    //倒计日
                    int countDay = endTimeEnd + 1;//总天数-----不用循环

                    // Both counts include the start day: if getDistanceTime gives 9 from start to
                    // end, countDay is 10, and a passTimeEnd of 0 gives passDay 1.
                    int passDay = passTimeEnd + 1;//已过天数



                    holder.progressBar.setMax(countDay);
                    // If passDay exceeds countDay, ProgressBar clamps progress to its max and the
                    // bar shows full.
                    holder.progressBar.setProgress(passDay);
                    holder.tv_progress.setText("已逝：" + passDay + "/" + countDay);
                    holder.tv_styleName.setText("倒计日");

                    // Stays 0 on and after the end day.
                    String leftTimeEndText = "0";
                    if (nowTime < endTime) {
                        //正数-----当前时间与结束时间--相差天数
                        leftTimeEndText = VestAppUtils.getDistanceTime(nowTime, endTime) + "";
                        //得到的是剩余的天数
                        holder.tv_endTime.setText("结束日: " + endTimeString);
                        holder.tv_leftTime.setText("" + leftTimeEndText);
                    } else {
                        // On or past the end day the text is capped at countDay/countDay,
                        // overriding the uncapped text set above.
                        holder.tv_progress.setText("已逝：" + countDay + "/" + countDay);
                        holder.tv_endTime.setText("结束日: " + endTimeString);
                        holder.tv_leftTime.setText("" + leftTimeEndText);
                    }
                }
            }
            // Visibility is set on every bind because holders are reused between rows.
            if (isShowEdit) {
                //展示多选框
                holder.rl_checkbox.setVisibility(View.VISIBLE);
            } else {
                holder.rl_checkbox.setVisibility(View.GONE);
            }


            // The click reads mList at click time using the bound position, so it resolves to
            // whatever item sits at that index then. Type 0 opens the count-up detail.
            try {
                //item跳转
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //  0累计日  1倒计天  2倒计日
                        if (mList.get(position).getType() == 0) {
                            //0------累计日
                            mContext.startActivity(new Intent(mContext, VestUpDetailActivity.class)
                                    .putExtra("Id", mList.get(position).getId())
                                    .putExtra("From", isFrom == 2 ? 1 : 0)
                                    .putExtra("SelectedColor", mList.get(position).getSelectedColor()));
                        } else {
                            //1和2都可以对应所有的倒计
                            mContext.startActivity(new Intent(mContext, VestDownDetailActivity.class)
                                    .putExtra("Id", mList.get(position).getId())
                                    .putExtra("From", isFrom == 2 ? 1 : 0)
                                    .putExtra("SelectedColor", mList.get(position).getSelectedColor()));
                        }
                    }
                });

            } catch (Exception e) {

            }
            try {
                // Tapping the surrounding area flips the checkbox, which then runs the change
                // listener below.
                holder.rl_checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.checkbox.isChecked()) {
                            holder.checkbox.setChecked(false);
                        } else {
                            holder.checkbox.setChecked(true);
                        }
                    }
                });
                // Selections are kept as positions in a static list of the screen named by isFrom,
                // so they stay meaningful only while mList's order is unchanged.
                holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {

                            if (isFrom == 0) {
                                VestInitPage0.mIntegerList.add(position);//add选中的item
                            } else if (isFrom == 1) {
                                VestInitPage1.mIntegerList.add(position);//add选中的item
                            } else {
                                VestFileCardActivity.mIntegerList.add(position);//add选中的item
                            }
                            Log.d("vv", "ADD: " + position);
                        } else {
                            if (isFrom == 0) {
                                for (int i = 0; i < VestInitPage0.mIntegerList.size(); i++) {
                                    if (VestInitPage0.mIntegerList.get(i) == position) {
                                        VestInitPage0.mIntegerList.remove(i);//移除要删除的item
                                    }
                                }
                            } else if (isFrom == 1) {
                                for (int i = 0; i < VestInitPage1.mIntegerList.size(); i++) {
                                    if (VestInitPage1.mIntegerList.get(i) == position) {
                                        VestInitPage1.mIntegerList.remove(i);//移除要删除的item
                                    }
                                }
                            } else {
                                for (int i = 0; i < VestFileCardActivity.mIntegerList.size(); i++) {
                                    if (VestFileCardActivity.mIntegerList.get(i) == position) {
                                        VestFileCardActivity.mIntegerList.remove(i);//移除要删除的item
                                    }
                                }
                            }
                            Log.d("vv", "REMOVE: " + position);
                        }
                    }
                });
                // Every bind resets the box to the select-all flag, so single checks do not last
                // through a rebind. It follows the listener, so a change counts for this position.
                holder.checkbox.setChecked(isSelectAll);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list last passed to upDate.
        return mList.size();
    }

    /**
     * Picks one of six item backgrounds by index 0–5. Any other value leaves the view's current
     * background, which on a reused holder belongs to the previous row.
     */
    private void initColor(int i, View re_item) {
        switch (i) {
            case 0:
                re_item.setBackgroundResource(R.mipmap.vest_item_bg_0);
                break;
            case 1:
                re_item.setBackgroundResource(R.mipmap.vest_item_bg_1);
                break;
            case 2:
                re_item.setBackgroundResource(R.mipmap.vest_item_bg_2);
                break;
            case 3:
                re_item.setBackgroundResource(R.mipmap.vest_item_bg_3);
                break;
            case 4:
                re_item.setBackgroundResource(R.mipmap.vest_item_bg_4);
                break;
            case 5:
                re_item.setBackgroundResource(R.mipmap.vest_item_bg_5);
                break;
        }
    }

    private void initColor(boolean b, View re_item) {
        if (b) {
            re_item.setBackgroundResource(R.drawable.drawable_round_rectangle_7e84ff);
        } else {
            re_item.setBackgroundResource(R.drawable.drawable_round_rectangle_aea5ff);
        }
    }

    /**
     * Finds each row view once when the holder is created, so binds only set values.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        RelativeLayout re_item, re_downTime;
        ProgressBar progressBar;
        TextView tv_name, tv_styleName, tv_endTime, tv_progress, tv_startTime, tv_timeText, tv_leftTime;
        RelativeLayout rl_checkbox;
        CheckBox checkbox;

        public MyHolder(View itemView) {
            super(itemView);
            re_item = itemView.findViewById(R.id.re_item);
            re_downTime = itemView.findViewById(R.id.re_downTime);
            progressBar = itemView.findViewById(R.id.progressBar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_styleName = itemView.findViewById(R.id.tv_styleName);
            tv_endTime = itemView.findViewById(R.id.tv_endTime);
            tv_progress = itemView.findViewById(R.id.tv_progress);
            tv_startTime = itemView.findViewById(R.id.tv_startTime);
            tv_timeText = itemView.findViewById(R.id.tv_timeText);
            tv_leftTime = itemView.findViewById(R.id.tv_leftTime);
            rl_checkbox = itemView.findViewById(R.id.rl_checkbox);
            checkbox = itemView.findViewById(R.id.checkbox);
        }
    }

    //返回循环的天数
    private int getCycleTerm(String str) {
        // Maps the cycle text to a fixed day count, so 每月 is always 30 days and 每年 365 whatever
        // the calendar; unmatched text returns 0.
        int i = 0;
        switch (str) {
            case "每周"://得到延迟天数
                i = 7;
                break;
            case "每月":
                i = 30;
                break;
            case "每年":
                i = 365;
                break;
        }
        return i;
    }


}
