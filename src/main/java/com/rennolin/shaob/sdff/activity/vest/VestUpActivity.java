/*
 * Builds a screen for creating a countdown entry, or for editing one picked by an `Id` extra, from
 * a name, a start date, a tips text and one of six card colours. `initIntent` loads the entry from
 * one of two stores, chosen by the `From` extra, and fills the views. While the user edits, the
 * preview card (`tv_name`, `re_card`) follows the title and colour. Save either prepends a new
 * entry to the `VestTimeListUtil` store or rewrites the matching entry in its store. It then asks
 * the owning list activity, found through `MyApplication.getActivity`, to reload, and finishes.
 * Leaving by back key or back button always goes through a confirm dialog.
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
import android.view.Window;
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
 * 新增
 */
public class VestUpActivity extends VestBaseActivity {

    private RelativeLayout btn_startTime,btn_tips,re_selectColor;
    private EditText ed_nameTitle;
    private TextView btn_save;

    /**
     * Display texts. Their trimmed contents are what the save methods store, so the date text must
     * stay parseable with the "yyyy-MM-dd" pattern.
     */
    private TextView tv_startTime, tv_tips;//内容
    private ImageView iv_color0, iv_color1, iv_color2, iv_color3, iv_color4, iv_color5;
    /**
     * Static, so the value lives for the whole process and is shared by every instance of this
     * activity. `initColor` is the only writer, and both save paths read it.
     */
    private static int SELECTED_COLOR = 0;//选中颜色
    private boolean isShowWeek = false;//时间 yyyy-MM-dd  是否显示周（例如：2018-08-01 (周三)）

    /**
     * 编辑数据
     */
    private boolean IsEdit = false;
    /**
     * Entry key passed in by the caller. It is matched against stored ids and echoed back in the
     * result intent.
     */
    private String Id;
    /**
     * Picks the store. 1 means `VestTimeFileListUtil` in `initIntent`; in `saveEditData`, 0 means
     * `VestTimeListUtil`, 1 means `VestTimeFileListUtil`, and any non-zero value saves to the file
     * store.
     */
    private int From;
    private TextView tv_time,tv_name;
    private ProgressBar progressBar;

    private RelativeLayout re_card;

    /**
     * The flags let the layout draw under the now transparent status bar. The init order matters.
     * `initIntent` writes into views that `initView` must already have found. The text watcher is
     * added only after `initIntent` has set the title, so prefilling does not fire it, which is
     * why `initIntent` enables the save button itself.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_vest_up);
        initView();
        initIntent();
        initListener();
        initAnimation();
    }



    /**
     * Back is consumed (returns true) and routed to the confirm dialog, so the activity closes
     * only through that dialog's exit button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                initAlertDialog();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the extras and looks up the entry whose trimmed id equals `Id`, then copies its name,
     * start date, tips and colour into the views. A missing list, no match (bean stays null) or a
     * null `Id` all throw inside the try. The catch only prints the trace, so the views keep the
     * defaults `initView` set.
     */
    private void initIntent() {

        try {
            Intent intent = getIntent();
            From = intent.getIntExtra("From", 0);
            Id = getIntent().getStringExtra("Id");
            IsEdit = getIntent().getBooleanExtra("IsEdit", false);
            VestTimeListData.TimeListBean bean = null;
            List<VestTimeListData.TimeListBean> timeList;
            if (From == 1) {
                timeList = new VestTimeFileListUtil(VestUpActivity.this).getVestTimeListData().getTimeList();
            } else {
                timeList = new VestTimeListUtil(VestUpActivity.this).getVestTimeListData().getTimeList();
            }

            // Linear scan that stops at the first matching id. Stored ids are trimmed before
            // comparing, but `Id` is not.
            for (int i = 0; i < timeList.size(); i++) {
                if (Id.equals(timeList.get(i).getId().trim())) {
                    bean = timeList.get(i);
                    break;
                }
            }

            String title = bean.getName();
            // The stored start time is a millisecond timestamp held as a string, so it is parsed
            // to long before being formatted for display.
            String starTime = DateUtil.getTimeToDate(Long.parseLong(bean.getStartTime()), "yyy-MM-dd");
            String tips = bean.getTipsText();
            int selectedColor = bean.getSelectedColor();
            ed_nameTitle.setText(title);
            tv_name.setText(title);
            tv_startTime.setText(starTime);
            tv_tips.setText(tips);
            // The title is set above before any text watcher exists, so the save button is enabled
            // here directly, matching what the watcher does for non-empty text.
            btn_save.setTextColor(getResources().getColor(R.color.FFFFFF));
            btn_save.setClickable(true);
            initColor(selectedColor);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Finds all views and starts with colour 0 and save disabled. It defaults the start date to
     * today. With the "isShowWeek" flag in the "vest" preferences set, the weekday from
     * `VestDataUtil` is appended in parentheses.
     */
    private void initView() {
        btn_startTime =  findViewById(R.id.btn_startTime);
        btn_tips = findViewById(R.id.btn_tips);
        re_selectColor = findViewById(R.id.re_selectColor);
        re_selectColor = findViewById(R.id.re_selectColor);
        ed_nameTitle = findViewById(R.id.ed_nameTitle);
        btn_save = findViewById(R.id.btn_save);
        btn_save.setClickable(false);
        tv_startTime = findViewById(R.id.tv_startTime);
        tv_tips = findViewById(R.id.tv_tips);
        iv_color0 = findViewById(R.id.iv_color0);
        iv_color1 = findViewById(R.id.iv_color1);
        iv_color2 = findViewById(R.id.iv_color2);
        iv_color3 = findViewById(R.id.iv_color3);
        iv_color4 = findViewById(R.id.iv_color4);
        iv_color5 = findViewById(R.id.iv_color5);
        re_card = findViewById(R.id.re_card);
        progressBar = findViewById(R.id.progressBar);
        tv_time = findViewById(R.id.tv_time);
        tv_name = findViewById(R.id.tv_name);
        // Also sets `SELECTED_COLOR` to 0. Because that field is static, this resets any value
        // left by an earlier instance.
        initColor(0);
        String curDate = DateUtil.getCurDate("yyyy-MM-dd");
        SharedPreferences read = getSharedPreferences("vest", MODE_PRIVATE);
        boolean isShowWeek1 = read.getBoolean("isShowWeek", false);
        if (isShowWeek1) {
            isShowWeek = isShowWeek1;
            String week = VestDataUtil.getWeekByDateStr(curDate);
            curDate = curDate + " (" + week + ")";

        }
        tv_startTime.setText(curDate);

    }

    /**
     * Keeps the save button and the preview name in step with the title. Non-empty text gives
     * white, clickable and the typed name. Empty text gives the pale colour, not clickable and the
     * placeholder name.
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
                    btn_save.setTextColor(getResources().getColor(R.color.A9C8D4));
                    btn_save.setClickable(false);
                    tv_name.setText("倒计日名称");
                }
            }
        });
    }


    /**
     * Single click dispatcher for the layout's buttons. In edit mode, save skips `checkIsOK`, so
     * the future-date check applies only to new entries.
     */
    @Override
    public void OnClick(View v) {
        if (v != null) {
            int id = v.getId();
            switch (id) {
                case R.id.btn_back:
                    initAlertDialog();
                    break;
                case R.id.btn_save:
                    if (IsEdit) {
                        saveEditData(Id, From);//编辑数据
                    } else {
                        //保存数据
                        if (checkIsOK()) {
                            saveTimeListData();
                        }
                    }
                    break;
                case R.id.btn_startTime:
                    initTimeDialog(tv_startTime);
                    break;
                case R.id.btn_tips:
                    // Opens the tips editor with title "备注" and the hint "200".
                    initDialog(tv_tips, "备注", "200");
                    break;
                // The six colour buttons map one to one onto indices 0–5 of `initColor`.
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
                default:
                    break;
            }
        }
    }

    /**
     * 确认取消dialog
     */
    private void initAlertDialog(){
        // The "退出" button dismisses and finishes. "再改改" has no listener, so pressing it just
        // closes the dialog and stays on the screen.
        new AlertDialog.Builder(VestUpActivity.this).setMessage("您确定不保存吗？").setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).setPositiveButton("再改改", null).show();
    }

    /**
     * tips
     * @param textView
     */
    private void initDialog(final TextView textView, String title, String editTextHint) {
        // The editor is prefilled from the current tips text, trimmed, unless that text is "无".
        final VestEditDialog dialog = new VestEditDialog(this, title, editTextHint);
        String s = tv_tips.getText().toString();
        if (!"无".equals(s)) {
            String trim = s.trim();
            dialog.getEditText().setText(trim);
        }

        dialog.getBtn_save().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty input shows a toast and keeps the dialog open. Any non-empty text, even
                // spaces only, is written to the target view as typed.
                String s = dialog.getEditText().getText().toString();
                if (s.length() <= 0) {
                    ToastUtil.showShortToast(VestUpActivity.this, "请输入内容");
                } else {
                    textView.setText(s);
                    dialog.dismiss();
                }

            }
        });
        dialog.show();
    }


    /**
     * 设置颜色
     */
    private void initColor(int selectedColor) {
        // All six check marks are hidden first, so at most one is visible afterwards. An index
        // outside 0–5 leaves every mark hidden and does not change the card background or
        // `SELECTED_COLOR`.
        iv_color0.setVisibility(View.INVISIBLE);
        iv_color1.setVisibility(View.INVISIBLE);
        iv_color2.setVisibility(View.INVISIBLE);
        iv_color3.setVisibility(View.INVISIBLE);
        iv_color4.setVisibility(View.INVISIBLE);
        iv_color5.setVisibility(View.INVISIBLE);
        switch (selectedColor) {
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
            default:
                break;
        }

    }


    /**
     * 进行保存数据
     */
    private void saveTimeListData() {

        // The current time in milliseconds, as a string, becomes the new entry's id.
        String noteId = "" + DateUtil.getCurTimeLong();
        String noteTime = "" + DateUtil.getDateToTime(tv_startTime.getText().toString().trim(), "yyyy-MM-dd");/*界面显示的开始日期，转换成时间戳*/
        String noteTitle = ed_nameTitle.getText().toString().trim();
        String noteContent = tv_tips.getText().toString().trim();

        Log.d("适配", "saveTimeListData: " + noteTime + "\t " + noteTitle);
        VestTimeListData.TimeListBean bean = new VestTimeListData.TimeListBean();
        bean.setId(noteId);
        bean.setName(noteTitle);
        bean.setStartTime(noteTime);
        bean.setTipsText(noteContent);
        bean.setSelectedColor(SELECTED_COLOR);
        bean.setType(0);


        try {
            List<VestTimeListData.TimeListBean> timeList;
            // With no stored data a fresh one-item list is saved. Otherwise the bean goes in at
            // index 0, so new entries are listed first. Each `VestTimeListUtil` call here is a new
            // instance, one to test, one to read and one to save.
            if (new VestTimeListUtil(this).getVestTimeListData() == null) {
                timeList = new ArrayList<>();
                timeList.add(bean);
            } else {
                timeList = new VestTimeListUtil(this).getVestTimeListData().getTimeList();
                timeList.add(0, bean);
            }
            VestTimeListData vestTimeListData = new VestTimeListData();
            vestTimeListData.setTimeList(timeList);
            new VestTimeListUtil(this).saveVestTimeListData(vestTimeListData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reads the store back and logs item 0, which after a successful save is the entry just
        // added. Failures here only print a trace.
        try {
            List<VestTimeListData.TimeListBean> timeList = new VestTimeListUtil(this).getVestTimeListData().getTimeList();
            VestTimeListData.TimeListBean bean1 = timeList.get(0);
            Log.d("dev", "saveTimeListData: " + bean1.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Asks the running `VestMainActivity` to reload its list. If it is not found or the cast
        // fails, the exception is printed and the activity still finishes.
        try {
            MyApplication application = (MyApplication) this.getApplication();
            VestMainActivity mainActivity = application.getActivity(VestMainActivity.class);
            mainActivity.init1();
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();

    }

    /**
     * Logs the trimmed length and, for blank text, shows `alertStr`, or a default message when
     * `alertStr` is null. It returns nothing, so callers cannot tell whether the text was blank.
     */
    private void isEmpty(TextView textView, String alertStr) {
        Log.d("vv", "isEmpty: length: " + textView.getText().toString().trim().length());
        if (textView.getText().toString().trim().length() <= 0) {
            if (alertStr == null) {
                ToastUtil.showShortToast(this, "请确输入的内容不不空");
            } else {
                ToastUtil.showShortToast(this, alertStr);
            }

            return;
        }
    }

    /**
     * 简单验证
     * @return
     */
    private boolean checkIsOK() {
        //开始日期不能晚于今天
        long curDate = DateUtil.getDateToTime(DateUtil.getCurDate("yyyy-MM-dd"), "yyyy-MM-dd");
        // Both sides are parsed with the same date-only pattern, so an entry dated today passes.
        // For example, a start date of tomorrow gives `startDate` greater than `curDate`, which
        // shows the toast and returns false.
        long startDate = DateUtil.getDateToTime(tv_startTime.getText().toString(), "yyyy-MM-dd");
        if (curDate < startDate) {
            ToastUtil.showShortToast(this, "开始日期：请选择今天及之前的日期");
            return false;
        }
        return true;
    }

    /**
     * 保存编辑后的数据
     */
    private void saveEditData(String key, int from) {
        // Updates the stored entry whose id equals `key`, in the store chosen by `from`. It saves
        // the whole list back, refreshes the matching list screen and returns `Id`,
        // `SELECTED_COLOR` and `From` to the caller through `VestConfig.RESULT_CODE`.
        Log.d("vv", "saveEditData: 000");

        String noteTime = "" + DateUtil.getDateToTime(tv_startTime.getText().toString().trim(), "yyyy-MM-dd");/*界面显示的开始日期，转换成时间戳*/
        String noteTitle = ed_nameTitle.getText().toString().trim();
        String noteContent = tv_tips.getText().toString().trim();
        VestTimeListData.TimeListBean bean = new VestTimeListData.TimeListBean();
        bean.setId(key);
        bean.setName(noteTitle);
        bean.setStartTime(noteTime);
        bean.setTipsText(noteContent);
        bean.setSelectedColor(SELECTED_COLOR);
        bean.setType(0);

        try {
            List<VestTimeListData.TimeListBean> timeList = null;

            if (from == 0) {
                timeList = new VestTimeListUtil(this).getVestTimeListData().getTimeList();
            } else if (from == 1) {
                timeList = new VestTimeFileListUtil(this).getVestTimeListData().getTimeList();
            }

            // Fields are changed in place on the loaded list item, so its id and list position
            // stay the same. With no match the list is saved back unchanged. A `from` other than 0
            // or 1 leaves `timeList` null and lands in the catch.
            for (int i = 0; i < timeList.size(); i++) {
                if (key.equals(timeList.get(i).getId())) {
                    VestTimeListData.TimeListBean timeListBean = timeList.get(i);
                    timeListBean.setName(noteTitle);
                    timeListBean.setStartTime(noteTime);
                    timeListBean.setTipsText(noteContent);
                    timeListBean.setSelectedColor(SELECTED_COLOR);
                    timeListBean.setType(0);
                    break;
                }
            }
            VestTimeListData vestTimeListData = new VestTimeListData();
            vestTimeListData.setTimeList(timeList);
            // Save targets follow the same rule as loading for 0 and 1, so the edited list goes
            // back to the store it came from.
            if (from == 0) {
                new VestTimeListUtil(this).saveVestTimeListData(vestTimeListData);
            } else {
                new VestTimeFileListUtil(this).saveVestTimeListData(vestTimeListData);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Entries from the main list refresh `VestMainActivity`, and any other source
            // refreshes `VestFileCardActivity`. A missing activity is only logged.
            if (from == 0) {
                MyApplication application = (MyApplication) this.getApplication();
                VestMainActivity mainActivity = application.getActivity(VestMainActivity.class);
                mainActivity.init1();
            } else {
                MyApplication application = (MyApplication) this.getApplication();
                VestFileCardActivity cardActivity = application.getActivity(VestFileCardActivity.class);
                cardActivity.init();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        //返回结果给调用方
        Intent i = new Intent();
        i.putExtra("Id", Id);
        i.putExtra("SelectedColor", SELECTED_COLOR);
        i.putExtra("From", From);
        setResult(VestConfig.RESULT_CODE, i);
        finish();

    }

    /**
     * Slides the four input rows in from 30% of their own width to the right. Durations are 400,
     * 600, 800 and 1000 ms, so the rows arrive one after another, top to bottom.
     */
    private void initAnimation() {
        TranslateAnimation translateAnimation1 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.3f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f
        );
        AnimationSet set1 = new AnimationSet(true);
        translateAnimation1.setDuration(400);
        set1.addAnimation(translateAnimation1);

        TranslateAnimation translateAnimation2 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.3f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f
        );
        AnimationSet set2 = new AnimationSet(true);
        translateAnimation2.setDuration(600);
        set2.addAnimation(translateAnimation2);

        TranslateAnimation translateAnimation3 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.3f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f
        );
        AnimationSet set3 = new AnimationSet(true);
        translateAnimation3.setDuration(800);
        set3.addAnimation(translateAnimation3);

        TranslateAnimation translateAnimation4 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.3f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f
        );
        AnimationSet set4 = new AnimationSet(true);
        translateAnimation4.setDuration(1000);
        set4.addAnimation(translateAnimation4);

        ed_nameTitle.startAnimation(set1);
        btn_startTime.startAnimation(set2);
        btn_tips.startAnimation(set3);
        re_selectColor.startAnimation(set4);

        // The keyboard is requested after the same 1000 ms that the last row's slide takes.
        openInputMethod(ed_nameTitle);
    }

    private void openInputMethod(final EditText editText) {
        editText.postDelayed(new Runnable() {
            // Posted to the view, so this runs on the UI thread.
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 1000);// 延迟弹出软键盘
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Replaces the default window transition with this screen's own enter and exit animations.
        overridePendingTransition(R.anim.to_btm_left,R.anim.to_stop);
    }

    /**
     * Held in a field so the most recently built picker stays reachable. A new one is built on
     * each tap.
     */
    TimePickerDialog mDialogYearMonthDay;

    /**
     * 事件
     * @param mTvTime
     */
    private void initTimeDialog(final TextView mTvTime) {

            mDialogYearMonthDay = new TimePickerDialog.Builder()
                    .setType(Type.YEAR_MONTH_DAY)
                    .setCallBack(new OnDateSetListener() {
                        @Override
                        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                            // Picked time formatted date-only. The "isShowWeek" preference is read
                            // again on every pick, so the weekday suffix follows the current
                            // setting, the same way `initView` formats today.
                            String text = DateUtil.getTimeToDate(millseconds, "yyyy-MM-dd");

                            SharedPreferences read = getSharedPreferences("vest", MODE_PRIVATE);
                            boolean isShowWeek1 = read.getBoolean("isShowWeek", false);
                            if (isShowWeek1) {

                                String week = VestDataUtil.getWeekByDateStr(text);
                                text = text + " (" + week + ")";
                            }

                            mTvTime.setText(text);
                        }

                    }).build();
            // Shown through the support fragment manager under the tag "year_month_day".
            mDialogYearMonthDay.show(getSupportFragmentManager(), "year_month_day");
    }

}
