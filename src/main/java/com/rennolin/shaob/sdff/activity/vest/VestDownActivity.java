/*
 * Lets the user create or edit a countdown card with a name, start and end dates, a repeat cycle,
 * a note and one of six background colours, while a preview card follows the edits live. onCreate
 * binds the views and fills in defaults, loads a stored card named by the intent extras, wires the
 * name watcher and plays the entry animations. Clicks go through OnClick, and saving runs only
 * after checkIsOK passes. A new card is put at the front of the list kept by VestTimeListUtil,
 * while an edited card is rewritten in place in the store chosen by From. Both save paths read the
 * static SELECTED_COLOR that initColor sets, store card type 2 for cycle "无" (none) and 1 for any
 * other cycle, refresh the list screen and finish.
 */
package com.rennolin.shaob.sdff.activity.vest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennolin.shaob.controller.utils.DateUtil;
import com.rennolin.shaob.controller.utils.ToastUtil;
import com.rennolin.shaob.sdff.MyApplication;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.vest.pickerview.TimePickerDialog;
import com.rennolin.shaob.sdff.activity.vest.pickerview.data.Type;
import com.rennolin.shaob.sdff.activity.vest.pickerview.listener.OnDateSetListener;
import com.rennolin.shaob.sdff.activity.vest.util.VestConfig;
import com.rennolin.shaob.sdff.activity.vest.util.VestDataUtil;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeFileListUtil;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeListData;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片编辑-主界面
 */
public class VestDownActivity extends VestBaseActivity {

    //选中卡片
    private static int SELECTED_COLOR = 0;

    /**
     * Row holding the start date. initCycleTimeDialog and initIntent hide it (GONE) whenever a
     * repeating cycle is chosen, so only the end date stays editable then.
     */
    private RelativeLayout btn_startTime;
    private RelativeLayout btn_endTime;
    private RelativeLayout btn_cycleTime;
    private RelativeLayout btn_tips;
    private RelativeLayout re_selectColor;
    private TextView btn_save;



    /**
     * Check marks over the six colour swatches. For an index from 0 to 5, initColor shows only the
     * matching mark.
     */
    private ImageView iv_color0, iv_color1, iv_color2, iv_color3, iv_color4, iv_color5;
    /**
     * Preview card: initColor swaps its background image, and tv_name on it mirrors the name being
     * typed.
     */
    private RelativeLayout re_card;
    private ProgressBar progressBar;


    private EditText ed_nameTitle;
    private TextView tv_startTime, tv_endTime, tv_cycleTime, tv_tips;
    private TextView tv_name, tv_time;

    /**
     * Copy of the "isShowWeek" preference taken in initView. It is only assigned when the
     * preference is true.
     */
    private boolean isShowWeek = false;

    /**
     * True when the intent asks to edit an existing card. It makes save call saveEditData instead
     * of saveTimeListData.
     */
    private boolean IsEdit = false;
    /**
     * Id of the card being edited, as passed in the intent and matched against stored bean ids.
     */
    private String Id;
    /**
     * Selects the card store: 1 reads VestTimeFileListUtil, and any other value in initIntent
     * reads VestTimeListUtil. saveEditData acts only on 0 and 1.
     */
    private int From;



    /**
     * The order matters: initView must run before initIntent, which writes into the bound views,
     * and initAnimation needs the same views to animate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and above the layout flags let the content draw under a transparent status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_vest_down);

        initView();
        initIntent();
        initListener();
        initAnimation();
    }

    /**
     * The back key opens the discard confirmation instead of closing the screen. Returning true
     * consumes the key so the default back handling does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            initAlertDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Loads the card named by the "Id" extra from the store picked by "From" and copies its fields
     * into the form and preview. Any exception, including a missing Id extra or no matching card,
     * is caught and printed, which leaves the defaults from initView on screen.
     */
    private void initIntent() {
        try {
            From = getIntent().getIntExtra("From", 0);
            Id = getIntent().getStringExtra("Id");
            IsEdit = getIntent().getBooleanExtra("IsEdit",false);
            VestTimeListData.TimeListBean bean =null;
            List<VestTimeListData.TimeListBean> mTimeListBeans;
            if(From==1){
                mTimeListBeans  = new VestTimeFileListUtil(this).getVestTimeListData().getTimeList();
            }else {
                mTimeListBeans = new VestTimeListUtil(this).getVestTimeListData().getTimeList();
            }
            // Compares against the trimmed stored id and stops at the first match.
            for (int i = 0; i <mTimeListBeans.size() ; i++) {
                if(Id.equals(mTimeListBeans.get(i).getId().trim())){
                    bean = mTimeListBeans.get(i);
                    break;
                }
            }
            String name = bean.getName();
            String startTime = bean.getStartTime();
            String endTime = bean.getEndTime();
            // Stored start and end times are millisecond strings, so they are parsed to long and
            // formatted back into date text for display.
            startTime =  DateUtil.getTimeToDate(Long.parseLong(startTime),"yyy-MM-dd");
            endTime =DateUtil.getTimeToDate(Long.parseLong(endTime),"yyy-MM-dd");
            String tipsText = bean.getTipsText();
            int selectedColor = bean.getSelectedColor();
            SharedPreferences sp = getSharedPreferences("vest", MODE_PRIVATE);
            boolean isWeek = sp.getBoolean("isShowWeek", false);
            // When the week preference is on, each date becomes "date (weekday)", the same form
            // the date picker callback produces.
            if(isWeek){
                startTime = startTime+" ("+VestDataUtil.getWeekByDateStr(startTime)+")";
                endTime = endTime+" ("+VestDataUtil.getWeekByDateStr(endTime)+")";
            }
            // The name is set before initListener adds the text watcher, so the watcher does not
            // fire for it.
            ed_nameTitle.setText(name);
            tv_name.setText(name);
            tv_startTime.setText(startTime);
            tv_endTime.setText(endTime);
            tv_tips.setText(tipsText);
            // The cycle is restored as the cycle dialog sets it: a repeating card hides its start.
            tv_cycleTime.setText(bean.getCycleTerm());
            btn_startTime.setVisibility("无".equals(bean.getCycleTerm()) ? View.VISIBLE : View.GONE);
            // This is why the save button is enabled here directly: the loaded card already has a
            // name, and the watcher never sees it.
            btn_save.setTextColor(getResources().getColor(R.color.FFFFFF));
            btn_save.setClickable(true);
            // Restores the stored colour index, which puts back the check mark, the preview
            // background and SELECTED_COLOR.
            initColor(selectedColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view and shows colour 0 as the default. Save stays disabled until a name is
     * typed, and both date fields default to today's date, with a weekday suffix when the
     * preference asks for it.
     */
    private void initView() {

        btn_endTime = findViewById(R.id.btn_endTime);
        btn_cycleTime = findViewById(R.id.btn_cycleTime);
        btn_tips = findViewById(R.id.btn_tips);
        re_selectColor = findViewById(R.id.re_selectColor);
        ed_nameTitle = findViewById(R.id.ed_nameTitle);
        btn_save = findViewById(R.id.btn_save);
        btn_startTime = findViewById(R.id.btn_startTime);
        tv_startTime = findViewById(R.id.tv_startTime);
        tv_endTime = findViewById(R.id.tv_endTime);
        tv_cycleTime = findViewById(R.id.tv_cycleTime);
        tv_tips = findViewById(R.id.tv_tips);

        iv_color0 = findViewById(R.id.iv_color0);
        iv_color1 = findViewById(R.id.iv_color1);
        iv_color2 = findViewById(R.id.iv_color2);
        iv_color3 = findViewById(R.id.iv_color3);
        iv_color4 = findViewById(R.id.iv_color4);
        iv_color5 = findViewById(R.id.iv_color5);
        re_card = findViewById(R.id.re_card);
        progressBar = findViewById(R.id.progressBar);

        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);

        initColor(0);
        btn_save.setClickable(false);

        String date = DateUtil.getCurDate("yyyy-MM-dd");
        SharedPreferences sp = getSharedPreferences("vest", MODE_PRIVATE);
        boolean isWeek = sp.getBoolean("isShowWeek", false);
        if(isWeek){
            isShowWeek = isWeek;
            date = date+" ("+VestDataUtil.getWeekByDateStr(date)+")";
        }else{
            date = DateUtil.getCurDate("yyyy-MM-dd");
        }
        tv_startTime.setText(date);
        tv_endTime.setText(date);
    }

    /**
     * Only afterTextChanged does anything. A non-empty name enables save in white and copies the
     * text to the preview. An empty name greys save out, disables it and restores the placeholder
     * "倒计日名称".
     */
    private void initListener() {
        ed_nameTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    btn_save.setTextColor(getResources().getColor(R.color.FFFFFF));
                    btn_save.setClickable(true);
                    tv_name.setText(ed_nameTitle.getText().toString());
                } else {
                    btn_save.setTextColor(getResources().getColor(R.color.E1E1E1));
                    btn_save.setClickable(false);
                    tv_name.setText("倒计日名称");
                }
            }
        });
    }

    /**
     * Routes clicks by view id. Save stops at checkIsOK when the dates fail, and otherwise IsEdit
     * decides between updating the card and inserting a new one.
     */
    @Override
    public void OnClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.btn_back:
                    initAlertDialog();
                    break;
                case R.id.btn_startTime:
                    initTimeDialog(tv_startTime);
                    break;
                case R.id.btn_endTime:
                    initTimeDialog(tv_endTime);
                    break;
                case R.id.btn_tips:
                    initDialog(tv_tips, "备注", "200");
                    break;
                case R.id.btn_color0:
                    initColor(0);
                    break;
                case R.id.btn_color1:
                    initColor(1);
                    break;
                case R.id.btn_color2:
                    initColor(2);
                    break;
                case R.id.btn_color3:
                    initColor(3);
                    break;
                case R.id.btn_color4:
                    initColor(4);
                    break;
                case R.id.btn_color5:
                    initColor(5);
                    break;
                case R.id.btn_cycleTime:
                    initCycleTimeDialog(tv_cycleTime);
                    break;
                case R.id.btn_save:
                    if (!checkIsOK()) {
                        return;
                    } else {
                        if(IsEdit){
                            saveEditData(Id,From);
                        }else{
                            saveTimeListData();
                        }
                    }
                    break;
            }
        }
    }


    /**
     * "退出" dismisses and finishes without saving. "再改改" has a null listener, so it only closes the
     * dialog and the edits stay.
     */
    private void initAlertDialog() {
        new AlertDialog.Builder(this)
                .setMessage("您确定不保存吗？")
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                })
                .setPositiveButton("再改改",null)
                .show();
    }


    /**
     * Opens the note editor with the given hint and limit value. It is prefilled from tv_tips
     * unless the text is still the placeholder "无".
     */
    private void initDialog(final TextView textView, String hint, String num) {
        final VestEditDialog dialog = new VestEditDialog(this, hint, num);
        String info = tv_tips.getText().toString();
        if(!"无".equals(info)){
            dialog.getEditText().setText(info.trim());
        }
        dialog.getBtn_save().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty content is rejected with a toast and the dialog stays open. Only non-empty
                // text is written back and closes it.
                String content = dialog.getEditText().getText().toString();
                if (content.length() <= 0) {
                    ToastUtil.showShortToast(VestDownActivity.this, "请输入内容");
                } else {
                    textView.setText(content);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Hides all six check marks first so a previous choice never stays visible. A value outside 0
     * to 5 leaves every mark hidden and keeps the old preview background and SELECTED_COLOR.
     */
    private void initColor(int num) {
        iv_color0.setVisibility(View.INVISIBLE);
        iv_color1.setVisibility(View.INVISIBLE);
        iv_color2.setVisibility(View.INVISIBLE);
        iv_color3.setVisibility(View.INVISIBLE);
        iv_color4.setVisibility(View.INVISIBLE);
        iv_color5.setVisibility(View.INVISIBLE);
        switch (num) {
            case 0:
                iv_color0.setVisibility(View.VISIBLE);
                re_card.setBackgroundResource(R.mipmap.vest_item_bg_0);
                SELECTED_COLOR = 0;
                break;
            case 1:
                iv_color1.setVisibility(View.VISIBLE);
                re_card.setBackgroundResource(R.mipmap.vest_item_bg_1);
                SELECTED_COLOR = 1;
                break;
            case 2:
                iv_color2.setVisibility(View.VISIBLE);
                re_card.setBackgroundResource(R.mipmap.vest_item_bg_2);
                SELECTED_COLOR = 2;
                break;
            case 3:
                iv_color3.setVisibility(View.VISIBLE);
                re_card.setBackgroundResource(R.mipmap.vest_item_bg_3);
                SELECTED_COLOR = 3;
                break;
            case 4:
                iv_color4.setVisibility(View.VISIBLE);
                re_card.setBackgroundResource(R.mipmap.vest_item_bg_4);
                SELECTED_COLOR = 4;
                break;
            case 5:
                iv_color5.setVisibility(View.VISIBLE);
                re_card.setBackgroundResource(R.mipmap.vest_item_bg_5);
                SELECTED_COLOR = 5;
                break;
        }
    }

    /**
     * Builds a new card from the form. Its id is the current time in milliseconds as a string, and
     * its dates are the displayed texts parsed with "yyyy-MM-dd".
     */
    private void saveTimeListData() {
        String id = DateUtil.getCurTimeLong() + "";
        String startTime = "" + DateUtil.getDateToTime(tv_startTime.getText().toString().trim(), "yyyy-MM-dd");
        String endTime = "" + DateUtil.getDateToTime(tv_endTime.getText().toString().trim(), "yyyy-MM-dd");
        String name = ed_nameTitle.getText().toString().trim();
        String cycleTime = tv_cycleTime.getText().toString().trim();
        String tips = tv_tips.getText().toString().trim();
        // Type 2 marks a card with no cycle ("无"), and type 1 marks any repeating cycle.
        int cart_typ = 1;
        if("无".equals(cycleTime)){
            cart_typ = 2;
        }else{
            cart_typ = 1;
        }
        VestTimeListData.TimeListBean bean = new VestTimeListData.TimeListBean();
        bean.setId(id);
        bean.setName(name);
        bean.setStartTime(startTime);
        bean.setEndTime(endTime);
        bean.setCycleTerm(cycleTime);
        bean.setTipsText(tips);
        bean.setSelectedColor(SELECTED_COLOR);
        bean.setType(cart_typ);
        // When no list is stored yet, a one-element list is created. Otherwise the card is
        // inserted at index 0, so the newest card comes first. Any failure is printed and the
        // screen still closes.
        try {
            List<VestTimeListData.TimeListBean> mTimeListBeans = null;
            if (new VestTimeListUtil(this).getVestTimeListData() == null) {
                mTimeListBeans = new ArrayList<>();
                mTimeListBeans.add(bean);
            } else {
                mTimeListBeans = new VestTimeListUtil(this).getVestTimeListData().getTimeList();
                mTimeListBeans.add(0,bean);
            }

            VestTimeListData data = new VestTimeListData();
            data.setTimeList(mTimeListBeans);
            new VestTimeListUtil(this).saveVestTimeListData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks the running VestMainActivity, looked up through MyApplication, to reload its list.
        // An exception, for example when that screen is not registered, is only logged.
        try {
           ((MyApplication) getApplication()).getActivity(VestMainActivity.class).init0();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("vvv", "saveTimeListData: 1111111111");
        }
        finish();
    }

    /**
     * All three values come from parsing "yyyy-MM-dd" text, so they compare whole days. With cycle
     * "无", a start date after today fails. With a repeating cycle the hidden start date is not
     * checked, so a future start passes. An end date before today fails whatever the cycle.
     */
    private boolean checkIsOK() {
        long curDate = DateUtil.getDateToTime(DateUtil.getCurDate("yyyy-MM-dd"), "yyyy-MM-dd");
        long startDate = DateUtil.getDateToTime(tv_startTime.getText().toString(), "yyyy-MM-dd");
        long endTime = DateUtil.getDateToTime(tv_endTime.getText().toString(), "yyyy-MM-dd");
        String circle = tv_cycleTime.getText().toString();
        if (curDate < startDate&&circle.contains("无")) {
            ToastUtil.showShortToast(this, "开始日期：请选择今天及之前的日期");
            return false;
        }
        if (curDate > endTime) {
            ToastUtil.showShortToast(this, "结束日期：请选择今天及之后的日期");
            return false;
        }
        return true;
    }

    /**
     * The four choices are none, weekly, monthly and yearly, and -1 means none is preselected. A
     * choice writes its label, shows the start row only for index 0, then closes the dialog. The
     * "取消" button just dismisses it.
     */
    private void initCycleTimeDialog(final TextView textView) {
        final String[] item = {"无", "每周", "每月", "每年"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("循环周期").setSingleChoiceItems(item,
                -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        textView.setText(item[i]);
                        if(i==0){
                            btn_startTime.setVisibility(View.VISIBLE);
                        }else{
                            btn_startTime.setVisibility(View.GONE);
                        }
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton("取消", null);
        builder.show();
    }

    /**
     * Logs the trimmed length of the field and shows a toast when that length is zero. A null
     * alertStr selects the generic message.
     */
    private void isEmpty(TextView textView, String alertStr) {
        Log.d("vv", "isEmpty: length: " + textView.getText().toString().trim().length());
        if (textView.getText().toString().trim().length() <= 0) {
            if (alertStr == null)
                ToastUtil.showShortToast(this, "请确输入的内容不不空");
            else
                ToastUtil.showShortToast(this, "alertStr");
        }
    }

    /**
     * Updates the card with this Id in the store chosen by From (0 is the main list, 1 is the file
     * list), then writes the whole list back to that same store. The bean is changed in place, so
     * the card keeps its position.
     */
    private void saveEditData(String Id,int From){

        String startTime = "" + DateUtil.getDateToTime(tv_startTime.getText().toString().trim(), "yyyy-MM-dd");
        String endTime = "" + DateUtil.getDateToTime(tv_endTime.getText().toString().trim(), "yyyy-MM-dd");
        String name = ed_nameTitle.getText().toString().trim();
        String cycleTime = tv_cycleTime.getText().toString().trim();
        String tips = tv_tips.getText().toString().trim();

        // Derives the same type rule as a new card: 2 for "无", otherwise 1.
        int cart_typ = 1;
        if("无".equals(cycleTime)){
            cart_typ = 2;
        }else{
            cart_typ = 1;
        }
        try {
            List<VestTimeListData.TimeListBean> mTimeListBeans = null;
            if (From==0) {
                mTimeListBeans = new VestTimeListUtil(this).getVestTimeListData().getTimeList();
            } else if (From==1) {
                mTimeListBeans = new VestTimeFileListUtil(this).getVestTimeListData().getTimeList();
            }
            for (int i = 0; i < mTimeListBeans.size(); i++) {
                if (Id.equals(mTimeListBeans.get(i).getId())) {
                    VestTimeListData.TimeListBean bean = mTimeListBeans.get(i);
                    bean.setId(Id);
                    bean.setName(name);
                    bean.setStartTime(startTime);
                    bean.setEndTime(endTime);
                    bean.setCycleTerm(cycleTime);
                    bean.setTipsText(tips);
                    bean.setSelectedColor(SELECTED_COLOR);
                    bean.setType(cart_typ);
                    break;
                }
            }
            VestTimeListData data = new VestTimeListData();
            data.setTimeList(mTimeListBeans);
            if (From==0) {
                new VestTimeListUtil(this).saveVestTimeListData(data);
            } else if (From==1) {
                new VestTimeFileListUtil(this).saveVestTimeListData(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Refreshes the screen that shows the edited store: From 0 reloads VestMainActivity
        // through init0, and any other value reloads VestFileCardActivity through init. Failures
        // are only printed.
        try {
            if (From==0) {
                ((MyApplication) getApplication()).getActivity(VestMainActivity.class).init0();
            } else {
                ((MyApplication) getApplication()).getActivity(VestFileCardActivity.class).init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns Id, SELECTED_COLOR and From with VestConfig.RESULT_CODE, so the caller can
        // update the edited card.
        Intent intent = new Intent();
        intent.putExtra("Id", Id);
        intent.putExtra("SelectedColor", SELECTED_COLOR);
        intent.putExtra("From", From);
        setResult(VestConfig.RESULT_CODE, intent);
        finish();
    }

    /**
     * 动画
     */
    private void initAnimation(){
        // Each row slides in from 30% of its own width back to its place. Durations grow by 200 ms
        // (400, 600, 800, 1000, 1200), and the colour row starts from 40% over 1400 ms, so the
        // rows settle one after another from top to bottom.
        TranslateAnimation mTra0 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        // Passing true to AnimationSet makes its members share the set's interpolator.
        AnimationSet animation0 = new AnimationSet(true);
        mTra0.setDuration(400);
        animation0.addAnimation(mTra0);

        TranslateAnimation mTra1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        AnimationSet animation1 = new AnimationSet(true);
        mTra1.setDuration(600);
        animation1.addAnimation(mTra1);

        TranslateAnimation mTra2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        AnimationSet animation2 = new AnimationSet(true);
        mTra2.setDuration(800);
        animation2.addAnimation(mTra2);

        TranslateAnimation mTra3 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        AnimationSet animation3 = new AnimationSet(true);
        mTra3.setDuration(1000);
        animation3.addAnimation(mTra3);

        TranslateAnimation mTra4 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        AnimationSet animation4 = new AnimationSet(true);
        mTra4.setDuration(1200);
        animation4.addAnimation(mTra4);

        TranslateAnimation mTra5 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.4f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        AnimationSet animation5 = new AnimationSet(true);
        mTra5.setDuration(1400);
        animation5.addAnimation(mTra5);

        ed_nameTitle.startAnimation(animation0);
        btn_startTime.startAnimation(animation1);
        btn_endTime.startAnimation(animation2);
        btn_cycleTime.startAnimation(animation3);
        btn_tips.startAnimation(animation4);
        re_selectColor.startAnimation(animation5);

        // Runs after the animations start, because the keyboard request is itself delayed.
        openInputMethod(ed_nameTitle);
    }

    /**
     * 打开输入法
     */
    private void openInputMethod(final EditText ed_nameTitle){
        // The 1500 ms delay is longer than the slowest 1400 ms animation, so the keyboard opens on
        // the name field only after the rows have settled.
        ed_nameTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) ed_nameTitle.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(ed_nameTitle, 0);
            }
        },1500);
    }
    /**
     * Applies the to_btm_left and to_stop transition every time the activity starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(R.anim.to_btm_left, R.anim.to_stop);
    }


    /**
     * Rebuilt on every date tap by initTimeDialog.
     */
    TimePickerDialog mDialogYearMonthDay;
    /**
     * Opens a year-month-day picker for the given field. The callback formats the picked
     * milliseconds as "yyyy-MM-dd" and, with the week preference on, appends " (weekday)".
     * checkIsOK and both save methods later parse that text.
     */
    private void initTimeDialog( final TextView mTvTime) {
        mDialogYearMonthDay = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        String text0 = DateUtil.getTimeToDate(millseconds, "yyyy-MM-dd");
                        SharedPreferences sp = getSharedPreferences("vest", MODE_PRIVATE);
                        boolean isWeek = sp.getBoolean("isShowWeek", false);
                        if (isWeek) {
                            text0 = text0+" ("+ VestDataUtil.getWeekByDateStr(text0)+")";
                        }
                        mTvTime.setText(text0);
                    }
                })
                .build();
        // Shown through the support fragment manager under the tag "year_month_day".
        mDialogYearMonthDay.show(getSupportFragmentManager(), "year_month_day");
    }

}
