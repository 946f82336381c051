/*
 * Shows a phone-number login dialog near the top of the screen with two close buttons and a
 * get-code button. Both close buttons dismiss the underlying Dialog directly, so the instance can
 * be shown again, while the dismiss() wrapper also clears the field. The get-code button does
 * nothing until setCodeButton installs a listener. That listener receives the clicked view, the
 * dialog and the phone text read at the moment of the click.
 */
package com.talvirex.workproject.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.talvirex.workproject.xygjlm.R;

public class LoginDialog {
    Dialog dialog;
    View view;
    Button topBtn,bottomBtn,getCodeBtn;
    EditText mEditText;

    public LoginDialog(Context context){

        try {
            dialog.dismiss();
        }catch (Exception e){}

        initView(context);
    }

    private void initView(Context context){
        dialog = new Dialog(context, R.style.dialog_style);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dialog_layout_login, null);
        mEditText = view.findViewById(R.id.ed_phone);
        topBtn = view.findViewById(R.id.btn_close_top);
        bottomBtn = view.findViewById(R.id.btn_close);
        getCodeBtn = view.findViewById(R.id.btn_getCode);
        initCloseListener(topBtn);
        initCloseListener(bottomBtn);
        dialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.y = (int) context.getResources().getDimension(R.dimen.xx307);
        layoutParams.width = (int) context.getResources().getDimension(R.dimen.xx789);
        layoutParams.height = (int) context.getResources().getDimension(R.dimen.yy1071);
        // The size and offset come from dimension resources, and because gravity is TOP, y is
        // measured down from the top edge.
        dialog.getWindow().setAttributes(layoutParams);
    }

    private void initCloseListener(Button btn){
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public LoginDialog setCodeButton(OnClickListener listener){
        // A null listener is replaced by one that only closes through the wrapper, after which the
        // dialog cannot be shown again.
        if (listener == null) {
            listener = new OnClickListener() {
                @Override
                public void Click(View view, Dialog dialog, String phoneText) {
                    dismiss();
                }
            };
        }
        final OnClickListener clickListener = listener;
        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog field and the edit text are read when the button is clicked, not when
                // the listener is set, so after the wrapper's dismiss a listener receives a null
                // dialog.
                clickListener.Click(view,dialog,mEditText.getText().toString());
            }
        });
        return this;
    }

    /**
     * Callback for the get-code button; phoneText is the raw content of the edit text, not trimmed
     * and possibly empty.
     */
    public interface OnClickListener{
        public void Click(View view,Dialog dialog,String phoneText);
    }

    public EditText getEditTextView() {
        return mEditText;
    }

    public Dialog getDialog() {
        return dialog;
    }


    public void dismiss(){
        try {
            dialog.dismiss();
            dialog =null;
        }catch (Exception e){}
    }


    public LoginDialog show(){
        dialog.show();
        return this;
    }

    public EditText getEditText() {
        return mEditText;
    }

    public Button getGetCodeBtn() {
        return getCodeBtn;
    }
}
