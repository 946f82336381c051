/*
 * Runs a 60-second resend countdown on a TextView. The Timer thread calls run once per tick, and
 * run posts the remaining seconds to a Handler that updates the view on the thread that created
 * this task. When the count is spent, the handler cancels the Timer, swaps in a fresh one and
 * rearms the button, so a click starts a new countdown and calls restSend.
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

import java.util.Timer;
import java.util.TimerTask;

public class RunTimer extends TimerTask {
	private TextView timeBtn;
	private Timer timer;
	
	public RunTimer(TextView timeBtn,Timer timer){
		this.timeBtn=timeBtn;
		this.timer=timer;
	}
	
	private int i=60;
	
	@Override
	public void run() {
		// With i starting at 60, ticks 1 to 60 show 59s down to 0s, and tick 61 posts the finish
		// message.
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

	private Handler hand=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case 0:
				timeBtn.setEnabled(false);
				timeBtn.setTextColor(0xff415ff4);
				initTextColor(msg.arg2+"s 后重新获取");
				break;
			case 1:
				timer.cancel();
				// A cancelled Timer cannot schedule again, so the next countdown needs a new one.
				timer=new Timer();
				timeBtn.setEnabled(true);
				timeBtn.setText("重新获取");
				timeBtn.setTextColor(0xff1a80ff);
				timeBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						timer.schedule(new RunTimer(timeBtn, timer), 1000, 1000);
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
		   ForegroundColorSpan  greySpan = new ForegroundColorSpan (Color.parseColor("#999999"));       
		   // Greys "重新获取" at the end, whether the count has one digit or two.
		   spannableString.setSpan(greySpan, value.indexOf("重新获取"), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		   timeBtn.setText(spannableString);
	}
}
