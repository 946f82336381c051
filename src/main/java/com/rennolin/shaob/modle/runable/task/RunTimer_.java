/*
 * Counts down 60 seconds for a resend button in the same way as RunTimer, but writes plain "重新获取
 * Ns" text in white and swaps the button's background drawable between the counting and enabled
 * states. Each tick from the Timer thread posts to a Handler on the creating thread. The final
 * message cancels the Timer, replaces it, and rearms a click that starts a fresh RunTimer_ and
 * calls restSend.
 */
package com.rennolin.shaob.modle.runable.task;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.rennolin.shaob.sdff.R;

import java.util.Timer;
import java.util.TimerTask;

public class RunTimer_ extends TimerTask {
	private TextView timeBtn;
	private Timer timer;
	
	public RunTimer_(TextView timeBtn,Timer timer){
		this.timeBtn=timeBtn;
		this.timer=timer;
	}
	
	private int i=60;
	
	@Override
	public void run() {
		if(i!=0){
			i--;
			Log.i("ds", "time:"+i);
			Message msg=new Message();
			msg.arg1=0;
			msg.arg2=i;
			hand.sendMessage(msg);
		}else{
			Message msg=new Message();
			msg.arg1=1;
			msg.arg2=0;
			hand.sendMessage(msg);
		}

	}

	/**
	 * The no-argument Handler binds to the looper of the thread constructing this task, so that
	 * thread must have a Looper. The view changes are allowed only when that thread is the UI
	 * thread.
	 */
	private Handler hand=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case 0:
				timeBtn.setEnabled(false);
				timeBtn.setTextColor(0xffffffff);
				timeBtn.setBackgroundResource(R.drawable.drawable_rectangle_dcdcdc);
				timeBtn.setText("重新获取 " + msg.arg2+"s");
				break;
			case 1:
				timer.cancel();
				timer=new Timer();
				timeBtn.setEnabled(true);
				timeBtn.setText("重新获取");
				timeBtn.setTextColor(0xffffffff);
				timeBtn.setBackgroundResource(R.drawable.drawable_rectangle_87c6ff_098bff);
				timeBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						timer.schedule(new RunTimer_(timeBtn, timer), 1000, 1000);
						// Clearing the listener stops repeated clicks from scheduling extra
						// countdowns on the same Timer while one is running.
						timeBtn.setOnClickListener(null);
						restSend();
					}
				});
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	protected void restSend() {
		
	}

	private void initTextColor(String value) {
		SpannableString spannableString = new SpannableString(value);
		//蓝色#1A80FF
		int end = value.indexOf("重");
		ForegroundColorSpan  blueSpan = new ForegroundColorSpan (Color.parseColor("#1A80FF"));
		spannableString.setSpan(blueSpan, 0, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		timeBtn.setText(spannableString);
	}
}
