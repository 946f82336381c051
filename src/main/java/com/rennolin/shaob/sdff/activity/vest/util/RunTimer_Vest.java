/*
 * Counts a TextView down from 59 to 0, one step per Timer tick. run only decrements and posts a
 * Message; the Handler, bound to the Looper of the thread that built this object, does all view
 * work. At zero the Handler cancels the timer and makes the view clickable again. A click then
 * starts a new instance on a fresh Timer and calls the empty, overridable restSend.
 */
package com.rennolin.shaob.sdff.activity.vest.util;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class RunTimer_Vest extends TimerTask{
	private Timer timer;
	private TextView timeBtn;
	private int i = 60;

	public RunTimer_Vest(TextView timeBtn,Timer timer){
		super();
		this.timeBtn = timeBtn;
		this.timer = timer;
	}
	@Override
	public void run() {
		// Once i reaches 0, each later tick resends the finish message until the Handler cancels
		// the timer.
		if (i!= 0) {
			i--;
			Log.i("ds", "time:" + i);
			Message msg = new Message();
			msg.arg1 = 0;
			msg.arg2 = i;
			hand.sendMessage(msg);
		}else {
			Message msg = new Message();
			msg.arg1 = 1;
			msg.arg2 = 0;
			hand.sendMessage(msg);
		}
	}
	private Handler hand = new Handler(){
		@Override public void handleMessage(Message msg) { 
			switch (msg.arg1) { 
			//0代表仍然在计时中
			case 0:
				timeBtn.setEnabled(false);
				timeBtn.setTextColor(0xFF999999);
				initTextColor(msg.arg2+"s后重新获取");
				break;
				//1表示计时结束了
			case 1:
				timer.cancel();
				// A cancelled Timer cannot schedule tasks again, so the click listener needs this
				// new one.
				timer = new Timer();
				timeBtn.setEnabled(true);
				timeBtn.setText("重新获取");
				timeBtn.setTextColor(0xFF00ADF1);
				timeBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						timer.schedule(new RunTimer_Vest(timeBtn, timer), 1000, 1000);
							timeBtn.setOnClickListener(null);

							restSend();
					}
				});

				break;
			} 
			super.handleMessage(msg); 
		} 
	}; 
	protected void restSend(){

	}
	private void initTextColor(String str){
		SpannableString ss = new SpannableString(str);
		// Only the text before 重 is tinted: for "59s后重新获取" indexOf is 3, so "59s" gets the span.
		int indexOf = str.indexOf("重");
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#636AFF")), 0, indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		timeBtn.setText(ss);
	}

	}
