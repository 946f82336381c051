/*
 * Wraps an Android Dialog holding a title, a length-limited text field and cancel and save
 * buttons. The constructor stores the title and limit text and builds the views at once, while the
 * save behaviour is left to the caller, who attaches a listener through getBtn_save, reads the
 * input through getEditText and then calls show. Cancel calls dismiss, which also drops the
 * Dialog, so a new instance is needed to show the dialog again.
 */
package com.rennolin.shaob.sdff.activity.vest;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rennolin.shaob.sdff.R;

public class VestEditDialog {

    TextView tv_name, tv_maxText;
    Button btn_cancel, btn_save;
    EditText mEditText;
    Dialog dialog;
    View view;
    /**
     * name is the title text, and maxText is both displayed and parsed as the maximum input
     * length.
     */
    private String name, maxText;

    public VestEditDialog(Context mContext,
                          String name, String maxText) {
        this.name = name;
        this.maxText = maxText;
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
        initView(mContext);
    }

    //初始化弹出框控件
    private void initView(Context mContext) {
        dialog = new Dialog(mContext, R.style.dialog_style);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.vest_layout_edit_dialog, null);
        tv_name = view.findViewById(R.id.tv_name);
        tv_maxText = view.findViewById(R.id.tv_maxText);
        mEditText = view.findViewById(R.id.ed_input);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_save = view.findViewById(R.id.btn_save);
        // maxText must parse as an int or the constructor throws NumberFormatException; a value of
        // "20" limits input to 20 characters.
        int max = Integer.parseInt(maxText);
        InputFilter[] fs = new InputFilter[]{new InputFilter.LengthFilter(max)};
        mEditText.setFilters(fs);
        try {
            tv_name.setText(name);
            tv_maxText.setText(maxText);
        } catch (Exception e) {
        }
        initCloseListener(btn_cancel);
        dialog.setContentView(view);
    }

    //init Close Listener
    private void initCloseListener(final Button btn_close) {
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    //对弹出窗进行关闭
    public void dismiss() {
        // Because dialog is set to null here, a second call throws inside the try and is
        // swallowed, so dismissing more than once has no further effect.
        try {
            dialog.dismiss();
            dialog = null;
        } catch (Exception e) {
        }
    }

    //对弹出窗进行弹出
    public VestEditDialog show() {
        // Returns this, so a call to show can be chained straight after the constructor.
        dialog.show();
        return this;
    }

    //get TextName
    public TextView getTv_name() {
        return tv_name;
    }

    //get TextMaxText
    public TextView getTv_maxText() {
        return tv_maxText;
    }

    //get EditText
    public EditText getEditText() {
        return mEditText;
    }

    //get Button_Save
    public Button getBtn_save() {
        return btn_save;
    }
}
