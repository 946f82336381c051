/*
 * Wraps a non-cancelable dialog holding the update progress layout and exposes its
 * AnimationProgressBar and message TextView for the caller to drive. show displays the dialog and
 * slides the content into place. dismiss acts only while the dialog is showing, and the dismiss
 * listener forwards to OnDismiss for subclasses.
 */
package com.rennolin.shaob.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rennolin.shaob.sdff.R;

/**
 * 自动更新进度对话框.
 *
 */
public class AutoUpdatePdialog {
    Dialog dialog;
    AnimationProgressBar progress;
    TextView textv;
    View view;
    /**
     * With setCancelable(false), back presses and outside taps do not close it; only dismiss on
     * this object or on the dialog does.
     */
    public AutoUpdatePdialog(Context context) {
                dialog = new Dialog(context, R.style.transparent) {
                    @Override
                    public void dismiss() {
                        super.dismiss();
                    }
                };
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dialog_autoupdate_progress, null);
        progress = view.findViewById(R.id.progressbar);
        textv = view.findViewById(R.id.dialog_text);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                OnDismiss(dialog);
            }
        });
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * A dialog set here has neither the content view nor the dismiss listener wired in the
     * constructor.
     */
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public TextView getTextView() {
        return textv;
    }

    public AnimationProgressBar getProgress() {
        return progress;
    }

    /**
     * Returns this so calls chain, as in setMessage(text).show().
     */
    public AutoUpdatePdialog setMessage(String text) {
        if (textv != null) {
            textv.setText(text);
        }
        return this;
    }

    public AutoUpdatePdialog show() {
        if (dialog != null) {
            dialog.show();
            // translationY goes from -50 to 0 over 400 ms on the ease-out-quart curve, so the
            // content drops in fast and settles.
            ObjectAnimator animate = ObjectAnimator.ofFloat(view, "translationY", -50, 0);
            animate.setDuration(400).setInterpolator(new EaseOutQuartInterpolator());
            animate.start();
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null && view != null) {
            if (!dialog.isShowing()) {
                return;
            }
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Empty hook called after each dismissal, whichever way it happened.
     */
    protected void OnDismiss(DialogInterface dialog) {

    }

    public TextView getTextv() {
        return textv;
    }

    public void setTextv(TextView textv) {
        this.textv = textv;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }


}
