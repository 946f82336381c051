/*
 * Shows a verification-code dialog near the top of the screen, taking its size and offset from
 * dimension resources and using a slide animation for entry and exit. Callers get the alert text,
 * the timer text and the VerifyCodeView through getters and wire their own behaviour. The close
 * button only dismisses.
 */
package com.talvirex.workproject.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talvirex.workproject.view.VerifyCodeView;
import com.talvirex.workproject.xygjlm.R;

public class CheckCodeDialog {

    Dialog dialog;
    View view;
    Button closeBtn;
    TextView timeBtn,alertText;
    VerifyCodeView verifyCodeView;

    public CheckCodeDialog(Context context){
        try {
            dialog.dismiss();
        }catch (Exception e){}

        initView(context);
    }

    private void initView(Context context){
        dialog = new Dialog(context, R.style.dialog_style);
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.dialog_layout_check_code, null);
        alertText = view.findViewById(R.id.tv_alertText);
        timeBtn = view.findViewById(R.id.btn_time);
        closeBtn = view.findViewById(R.id.btn_close_top);
        verifyCodeView = view.findViewById(R.id.verify_code_view);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This goes through the wrapper, which also clears the dialog field, so this
                // instance cannot be shown again after it closes.
                dismiss();
            }
        });
        dialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.TOP;
        // Because gravity is TOP, y is an offset down from the top edge rather than from the
        // centre.
        layoutParams.y = (int) context.getResources().getDimension(R.dimen.yy600);
        layoutParams.width = (int) context.getResources().getDimension(R.dimen.xx908);
        layoutParams.height = (int) context.getResources().getDimension(R.dimen.yy558);
        dialog.getWindow().setWindowAnimations(R.style.dialog_anim_leftin_rightout);
        // The changes to the size and position have no effect until setAttributes applies them to
        // the window.
        dialog.getWindow().setAttributes(layoutParams);

    }

    public Dialog getDialog() {
        return dialog;
    }


    public void dismiss(){
        try {
            dialog.dismiss();
            // Once the field is cleared, a later show() on this instance throws
            // NullPointerException. The catch only covers dismiss being called when the field is
            // already null.
            dialog =null;
        }catch (Exception e){}
    }


    public CheckCodeDialog show(){
        dialog.show();
        return this;
    }

    public TextView getTimeBtn() {
        return timeBtn;
    }

    public VerifyCodeView getVerifyCodeView() {
        return verifyCodeView;
    }

    public TextView getAlertText() {
        return alertText;
    }
}
