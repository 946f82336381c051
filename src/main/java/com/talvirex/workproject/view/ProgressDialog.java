/*
 * Puts an inflated progress layout inside a Dialog that is non-cancelable and uses the transparent
 * style, and exposes its bar and text so callers can update them. show() displays the dialog and
 * slides the content down into place from 50 pixels above. dismiss() closes it only while it is
 * showing. Every dismissal is passed to the protected OnDismiss hook, which is empty here, so a
 * subclass overrides it to react.
 */
package com.talvirex.workproject.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvirex.workproject.xygjlm.R;

public class ProgressDialog {

	Dialog dialog;
	View view;
	ProgressBar progress;
	TextView textv;
	
	
	public ProgressDialog(Context con){

		dialog = new Dialog(con, R.style.transparent) {

			@Override
			public void dismiss() {
				super.dismiss();
			}

		};
		dialog.setCancelable(false);

		LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.layout_progress_dialog,null);
		progress = view.findViewById(R.id.progress);
		textv = view.findViewById(R.id.dialog_text);
		dialog.setContentView(view);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				OnDismiss(dialog);
			}
		});
		
	}
	
	
	

	protected void OnDismiss(DialogInterface dialog) {

	}




	public Dialog getDialog() {
		return dialog;
	}




	/**
	 * This only swaps the reference that show and dismiss use, and the new dialog gets neither the
	 * content view nor the dismiss listener set in the constructor.
	 */
	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}




	public TextView getTextView() {
		return textv;
	}



	public ProgressBar getProgress() {
		return progress;
	}




	/**
	 * This replaces only the field that getProgress returns, and the bar on screen is still the
	 * one inflated in the constructor.
	 */
	public void setProgress(ProgressBar progress) {
		this.progress = progress;
	}




	public ProgressDialog setMessage(String msg){
		if (textv!=null)
		textv.setText(msg);
		return this;
	}
	

	public ProgressDialog show() {
		// Any failure while showing or animating is swallowed, and the same instance is returned
		// either way.
		try {
			if (dialog != null) {
				dialog.show();
				ObjectAnimator animator = ObjectAnimator.ofFloat(view,"translationY", -50,0);
				animator.setDuration(400).setInterpolator(new EaseOutQuartInterpolator());
				animator.start();
			}
		}catch (Exception e){}
		return this;
	}
	
	
	public void dismiss(){
		if (dialog!=null&& view!=null) {
			if (dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
			}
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


	public void setView(View view) {
		this.view = view;
	}

}
