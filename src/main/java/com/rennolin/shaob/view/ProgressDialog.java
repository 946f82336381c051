/*
 * Wraps an Android Dialog around an inflated layout that holds a ProgressBar and a message
 * TextView, and uses it as a loading indicator that cannot be cancelled. Callers set the text with
 * setMessage and call show, which also slides the content down into place, then call dismiss
 * later; both show and dismiss swallow any exception. Every dismissal of the underlying dialog is
 * routed to the OnDismiss hook, which subclasses can override.
 */
package com.rennolin.shaob.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennolin.shaob.sdff.R;

//享受定制化的加载动画
public class ProgressDialog {
    Dialog dialog;
    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /*
    * 你上位的方法：
    *  ProgressDialog progressDialog;
    *  progressDialog.setMessage("设置中...");
    *  progressDialog.show();
    *  progressDialog.dismiss();
    * progressDialog.getProgress() 获得 ProgressBar这个也是你可以定义的
    * progressDialog.getDialog() 获得Dialog你可以设置。第一个能被返回键否
    * progressDialog.getTextView()  获得TextView也就是说，我也只是加载了一个layout文件，里面有一个progressbar和一个tv
    * */
    View view ;
    ProgressBar progress;
    TextView textv;
    public TextView getTextView() {
        return textv;
    }
    public ProgressBar getProgress() {
        return progress;
    }

    public void setProgress(ProgressBar progress) {
        this.progress = progress;
    }
   public ProgressDialog(Context context){

       dialog = new Dialog(context, R.style.transparent) {


           @Override
           public void dismiss() {
               super.dismiss();
           }


       };

       // With this set, back presses and outside touches do not close the dialog; callers have to
       // dismiss it themselves unless they change this through getDialog.
       dialog.setCancelable(false);
       LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       view = inflater.inflate(R.layout.layout_progress_dialog, null);
       progress = view.findViewById(R.id.progress);
       textv=view.findViewById(R.id.dialog_text);

       dialog.setContentView(view);

       // Fires however the dialog closes, including direct calls on getDialog(), and passes the
       // event on to OnDismiss.
       dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
           @Override
           public void onDismiss(DialogInterface dialog) {
               OnDismiss(dialog);
           }
       });
   }
    /**
     * Empty hook that runs after each dismissal; override it in a subclass to react to the dialog
     * closing.
     */
    protected void OnDismiss(DialogInterface dialog) {

    }

    public ProgressDialog setMessage(String str){
        if(textv!=null)textv.setText(str);
        return this;
    }
    public ProgressDialog show(){
        try {
            if(dialog!=null) {
                dialog.show();
                // Starts the content 50px above its resting place and eases it down to 0 over
                // 400ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -50, 0);
                animator.setDuration(400)
                        .setInterpolator(new EaseOutQuartInterpolator());
                animator.start();
            }
        }catch (Exception e){

        }
        return this;
    }
    public void dismiss(){
        if(dialog==null||view==null) return;
        // Returns early when the dialog is not showing, so repeated dismiss calls do nothing and
        // do not trigger OnDismiss again.
        if(!dialog.isShowing()) return;
        try {
            dialog.dismiss();

        }catch (Exception e){

        }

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

    /**
     * Only swaps the reference used by the animation in show and the null check in dismiss; the
     * dialog keeps the layout that the constructor set.
     */
    public void setView(View view) {
        this.view = view;
    }
}
