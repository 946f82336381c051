/*
 * Adapts a list of time records into list rows, and picks the display mode from each record's
 * type. Type 0 counts up and shows the days since the start. Type 1 is a countdown that repeats on
 * a weekly, monthly or yearly cycle and shows where today falls inside the current cycle. Any
 * other non-zero type counts down to a fixed end date, with a progress bar. getView reuses
 * recycled rows through a ViewHolder stored as the view tag, computes today's midnight and fills
 * the row in one of these three branches.
 */
package com.talvirex.workproject.xygjlm.activity.vest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirex.workproject.xygjlm.R;
import com.talvirex.workproject.xygjlm.activity.vest.util.DateUtil;
import com.talvirex.workproject.xygjlm.activity.vest.util.VestAppUtils;
import com.talvirex.workproject.xygjlm.activity.vest.util.VestTimeListData;

import java.util.List;

public class MyTimeListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<VestTimeListData.TimeListBean> mList;

    public MyTimeListAdapter(Context context, List<VestTimeListData.TimeListBean> list) {
        mContext = context;
        mList = list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list then asks for no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A row is inflated only when there is no recycled one, and the holder is kept in the tag
        // so reused rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.vest_item_layout_timelist, null);

            viewHolder.re_item = view.findViewById(R.id.re_item);
            viewHolder.re_downTime = view.findViewById(R.id.re_downTime);
            viewHolder.progressBar = view.findViewById(R.id.progressBar);
            viewHolder.tv_name = view.findViewById(R.id.tv_name);
            viewHolder.tv_styleName = view.findViewById(R.id.tv_styleName);
            viewHolder.tv_endTime = view.findViewById(R.id.tv_endTime);
            viewHolder.tv_progress = view.findViewById(R.id.tv_progress);
            viewHolder.tv_startTime = view.findViewById(R.id.tv_startTime);
            viewHolder.tv_timeText = view.findViewById(R.id.tv_timeText);
            viewHolder.tv_leftTime = view.findViewById(R.id.tv_leftTime);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        VestTimeListData.TimeListBean listBean = mList.get(position);
        viewHolder.tv_name.setText(listBean.getName());
        initColor(listBean.getSelectedColor(), viewHolder.re_item);

        long showLeftDay = 0;
        // Today's midnight, found by formatting the date and parsing it back, so the day
        // arithmetic below works on whole days.
        long curTime = DateUtil.getDateToTime(DateUtil.getCurDate("yyyy-MM-dd"), "yyyy-MM-dd");
        long startTime = Long.parseLong(mList.get(position).getStartTime());

        String endTimeText = "";
        if (listBean.getType() != 0) {//0 正计时，其余为倒计时
            long EndTime = Long.parseLong(mList.get(position).getEndTime());

            endTimeText = DateUtil.getTimeToDate(Long.parseLong(listBean.getEndTime()), "yyyy-MM-dd");
            // startDay is the full span in days from start to end; leftDay starts out as the days
            // elapsed since the start.
            int startDay = (int) VestAppUtils.getDistanceTime(startTime, EndTime);
            int leftDay = (int) VestAppUtils.getDistanceTime(startTime, curTime);
            viewHolder.tv_timeText.setText("剩余天数");

            // Visibility is set both ways in every branch because a recycled row may last have
            // shown the other mode.
            viewHolder.re_downTime.setVisibility(View.VISIBLE);
            viewHolder.tv_startTime.setVisibility(View.GONE);

            if (listBean.getType() == 1) {//按周期循环的倒计时
                // The cycle length comes from the label text; an unknown label gives 0.
                int cycleDays = getCycleTerm(listBean.getCycleTerm().trim());
                viewHolder.progressBar.setMax(cycleDays);

                viewHolder.tv_styleName.setText("倒计日 | " + listBean.getCycleTerm());
                // When today is the end day, the cycle completes today, so progress is shown as
                // full and no days are left.
                if (curTime != EndTime) {
                    // After the end date, the elapsed days are counted modulo the cycle; for
                    // example, weekly and 10 days past the end gives passDay 3 and leftDay 4.
                    int passDay = (int) ((curTime - EndTime) / (24 * 60 * 60 * 1000)) % cycleDays;
                    leftDay = cycleDays - passDay;
                    // Before the end date, the remaining days are counted modulo the cycle; for
                    // example, weekly and 9 days ahead gives leftDay 2 and passDay 5.
                    if (curTime < EndTime) {
                        leftDay = (int) ((EndTime - curTime) / (24 * 60 * 60 * 1000)) % cycleDays;
                        passDay = cycleDays - leftDay;
                    }
                    showLeftDay = leftDay;
                    viewHolder.progressBar.setProgress(passDay);//设置进度
                    viewHolder.tv_progress.setText("已逝：" + passDay + "/" + cycleDays);//设置当前完成度

                    // The next occurrence is today plus leftDay days; the trailing 1000L makes the
                    // last multiplication long, because 365 days in milliseconds exceeds the int
                    // range.
                    endTimeText = DateUtil.getTimeToDate(curTime + leftDay * 24 * 60 * 60 * 1000L, "yyyy-MM-dd");
                } else {
                    showLeftDay = 0;
                    viewHolder.tv_progress.setText("已逝：" + cycleDays + "/" + cycleDays);//设置当前完成度
                    viewHolder.progressBar.setProgress(cycleDays);//设置进度
                }
            } else {
                // The +1 counts the start day inclusively; for example, a 10-day span with 3 days
                // elapsed shows 4/11.
                viewHolder.progressBar.setMax(startDay + 1);
                viewHolder.progressBar.setProgress(leftDay + 1);
                viewHolder.tv_progress.setText("已逝：" + (leftDay + 1) + "/" + (startDay + 1));
                viewHolder.tv_styleName.setText("倒计日");
                // While the end is still ahead, the days to it are shown; afterwards 0 is shown
                // and the progress text reads as complete.
                if (curTime < EndTime) {
                    showLeftDay = VestAppUtils.getDistanceTime(curTime, EndTime);
                } else {
                    showLeftDay = 0;
                    viewHolder.tv_progress.setText("已逝：" + (startDay + 1) + "/" + (startDay + 1));
                }
            }
            viewHolder.tv_endTime.setText("结束日: " + endTimeText);
            viewHolder.tv_leftTime.setText(showLeftDay + " 天");//剩余天数
        } else {
            // In count-up mode endTimeText holds the formatted start date, which is shown as the
            // start day.
            endTimeText = DateUtil.getTimeToDate(Long.parseLong(listBean.getStartTime()), "yyyy-MM-dd");
            viewHolder.tv_timeText.setText("已过天数");//已过天数
            showLeftDay = VestAppUtils.getDistanceTime(startTime, curTime);

            viewHolder.re_downTime.setVisibility(View.GONE);
            viewHolder.tv_startTime.setVisibility(View.VISIBLE);

            viewHolder.tv_styleName.setText("累计日");
            viewHolder.tv_startTime.setText("开始日: " + endTimeText);
            viewHolder.tv_leftTime.setText(showLeftDay + " 天");//已过天数
        }

        return view;
    }

    private void initColor(int i, View view) {
        /*设置布局背景*/
        switch (i) {
            case 0:
                view.setBackgroundResource(R.mipmap.vest_item_bg_0);
                break;
            case 1:
                view.setBackgroundResource(R.mipmap.vest_item_bg_1);
                break;
            case 2:
                view.setBackgroundResource(R.mipmap.vest_item_bg_2);
                break;
            case 3:
                view.setBackgroundResource(R.mipmap.vest_item_bg_3);
                break;
            case 4:
                view.setBackgroundResource(R.mipmap.vest_item_bg_4);
                break;
            case 5:
                view.setBackgroundResource(R.mipmap.vest_item_bg_5);
                break;
        }
    }

    class ViewHolder {
        RelativeLayout re_item, re_downTime;
        TextView tv_name, tv_styleName;
        TextView tv_endTime, tv_progress, tv_startTime, tv_timeText, tv_leftTime;
        ProgressBar progressBar;
    }

    /**
     * 获取对应周期的天数
     */
    private int getCycleTerm(String cycleTerm) {
        // The labels map to fixed lengths: weekly is 7, monthly is always 30 and yearly 365; any
        // other text returns 0.
        switch (cycleTerm) {
            case "每周":
                return 7;
            case "每月":
                return 30;
            case "每年":
                return 365;
        }
        return 0;
    }
}
