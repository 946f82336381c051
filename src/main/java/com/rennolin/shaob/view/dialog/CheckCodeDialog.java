/*
 * Builds a dialog anchored to the top of the screen with a code field, a timer button and an alert
 * text, which the caller reaches through getters. The close button and a first back press both
 * dismiss it and then ask CheckLoginUtil to show a login dialog if the user is not logged in.
 * Window size and offset come from dimension resources and are applied after the content view is
 * set. Call show() after constructing; after dismiss() the instance holds no dialog to show again.
 */
package com.rennolin.shaob.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennolin.shaob.controller.utils.CheckLoginUtil;
import com.rennolin.shaob.modle.entity.interfaces.OnEnterAppListener;
import com.rennolin.shaob.sdff.R;

public class CheckCodeDialog {
    Dialog dialog;
    View view;
    RelativeLayout closeBtn;
    TextView timeBtn,alertText;
    EditText ed_code;
    public CheckCodeDialog(final Context context) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
        // All views, listeners and window settings are prepared here, but nothing is shown until
        // show() is called.
        initView(context);
    }

    private void initView(final Context context) {
        dialog = new Dialog(context, R.style.dialog_style);

        // Inflating with a null parent drops the layout root's own size, which is why the window
        // width and height are set explicitly below.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_layout_check_code, null);
        alertText=view.findViewById(R.id.tv_alertText);
        timeBtn = view.findViewById(R.id.btn_time);
        closeBtn = view.findViewById(R.id.btn_close_top);
        ed_code=view.findViewById(R.id.ed_code);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A repeat count of 0 skips the auto-repeat events of a held back key.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    initCloseBtn(context);
                } else {
                    return false; //默认返回 false
                }
                // Returning false leaves the event unconsumed, so the dialog's default back
                // handling also runs after initCloseBtn.
                return false;
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCloseBtn(context);
            }
        });

        dialog.setContentView(view);
        // The attributes are read after setContentView, so they belong to the window that holds
        // the inflated view.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With top gravity, lp.y is an offset down from the top edge, taken here from
        // R.dimen.yy600.
        lp.gravity = Gravity.TOP;

        int marginTop = (int) context.getResources().getDimension(R.dimen.yy600);
        lp.y = marginTop;

        int width = (int) context.getResources().getDimension(R.dimen.xx994);
        int height = (int) context.getResources().getDimension(R.dimen.yy617);
        lp.width = width;
        lp.height = height;

        dialog.getWindow().setWindowAnimations(R.style.dialog_anim_leftin_rightout);
        dialog.getWindow().setAttributes(lp);
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Exceptions are swallowed, so a second call finds dialog already null and quietly does
     * nothing.
     */
    public void dismiss() {
        try {
            dialog.dismiss();
            dialog = null;
        } catch (Exception e) {
        }
    }

    /**
     * Returns this so construction and showing can be chained in one expression.
     */
    public CheckCodeDialog show() {
        dialog.show();
        return this;
    }

    /**
     * This class attaches no listeners or text to these views; the caller drives them.
     */
    public TextView getTimeBtn(){
        return timeBtn;
    }
    public TextView getAlertText(){
        return alertText;
    }
    public EditText getEd_code(){
        return ed_code;
    }

    private void initCloseBtn(Context context) {
        // Dismissing first means this dialog is gone before CheckLoginUtil can show its login
        // dialog.
        dismiss();
        new CheckLoginUtil(context).showLoginDialogIfNotLogin(new OnEnterAppListener() {
            @Override
            public void getStatus(String s) {
                "S000".equals(s);
            }
        });
    }
}
