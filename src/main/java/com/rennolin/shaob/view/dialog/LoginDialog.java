/*
 * Builds a dialog anchored to the top of the screen where the user types a phone number and taps a
 * button to request a code. The caller decides what that button does through setCodeButton and the
 * nested OnClickListener, which receives the view, the dialog and the typed text; passing null
 * installs a listener that only dismisses. The back key is consumed, and the top close button
 * dismisses the dialog and clears AppUtils.isCurrentForeLoginDialogShowing. The expected order is
 * construct, setCodeButton, then show().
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.sdff.R;

public class LoginDialog {
    Dialog dialog;
    View view;
    EditText mEditText;
    RelativeLayout topBtn;
    Button getCodeBtn;


    public LoginDialog(Context context) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
        initView(context);
    }

    private void initView(final Context context) {
        dialog = new Dialog(context, R.style.dialog_style);

        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = factory.inflate(R.layout.dialog_layout_login, null);

        mEditText = view.findViewById(R.id.ed_phone);
        topBtn = view.findViewById(R.id.btn_close_top);
        getCodeBtn = view.findViewById(R.id.btn_getCode);

        // Wires the top close button; the code button stays without a listener until setCodeButton
        // is called.
        initCloseListener(topBtn);

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.TOP;

        int marginTop = (int) context.getResources().getDimension(R.dimen.xx307);
        lp.y = marginTop;

        int width = (int) context.getResources().getDimension(R.dimen.xx980);
        int height = (int) context.getResources().getDimension(R.dimen.yy1109);
        lp.width = width;
        lp.height = height;

        dialog.getWindow().setAttributes(lp);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming every back key event keeps the dialog open on back, so it closes only
                // through the close button or the caller's code.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });
    }

    private void initCloseListener(RelativeLayout closeBtn) {
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the dialog reference, unlike dismiss(), and is the one path here that
                // resets the shared flag; callers closing through dismiss() or the default
                // listener must reset it themselves.
                dialog.dismiss();
                AppUtils.isCurrentForeLoginDialogShowing=false;
            }
        });
    }

    public LoginDialog setCodeButton(OnClickListener onClickListener) {
        // A null argument is replaced by a default listener, so the click handler below never
        // calls into null.
        final OnClickListener clickListener = onClickListener == null ? new OnClickListener() {
            @Override
            public void Click(View v, Dialog dialog, String mobile) {
                // Calls the outer dismiss(), which also nulls the dialog field.
                dismiss();
            }
        } : onClickListener;

        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so it reflects the field's current contents; an
                // empty field is passed on as an empty string without checks.
                clickListener.Click(v, dialog, mEditText.getText().toString());
            }
        });
        // Returns this so it can be chained between construction and show().
        return this;
    }

    public EditText getEditTextView() {
        return mEditText;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void dismiss() {
        try {
            dialog.dismiss();
            dialog = null;
        } catch (Exception e) {
        }
    }

    public LoginDialog show() {
        dialog.show();
        return this;
    }

    /**
     * Callback for the code button; it gets the dialog so it can close it itself once the number
     * is accepted.
     */
    public interface OnClickListener {
        void Click(View v, Dialog dialog, String mobile);
    }

    /**
     * Returns the same field as getEditTextView.
     */
    public EditText getEditText(){
        return mEditText;
    }
    public Button getGetCodeBtn(){
        return getCodeBtn;
    }
    public RelativeLayout getTopBtn(){
        return topBtn;
    }
}
