/*
 * Runs a 60-second resend countdown on a TextView, like the orange variant but with blue accents.
 * Ticks on the Timer thread post the remaining seconds to a Handler that updates the view on the
 * thread that built the task. At zero the Timer is cancelled and replaced, the view is re-enabled,
 * and a click is armed that restarts the countdown and calls the restSend hook, passing the same
 * hook on to the next countdown.
 */
package com.talvirex.workproject.modle.runable.task;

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

public class RunTimer_Vest extends TimerTask {
    private TextView timeBtn;
    private Timer timer;
    /**
     * Counts from 60 down; the first tick shows 59 and the sixtieth shows 0.
     */
    private int i = 60;

    public RunTimer_Vest(TextView timeBtn, Timer timer) {
        this.timeBtn = timeBtn;
        this.timer = timer;
    }

    @Override
    public void run() {
        if (i != 0) {
            i--;
            Log.i("ds", "time:" + i);
            Message message = new Message();
            message.arg1 = 0;
            message.arg2 = i;
            hand.sendMessage(message);
        } else {
            Message message = new Message();
            message.arg1 = 1;
            message.arg2 = 0;
            hand.sendMessage(message);
        }

    }

    /**
     * Bound to the Looper of the constructing thread; arg1 0 is a tick and 1 is the finish.
     */
    private Handler hand = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0:
                    timeBtn.setEnabled(false);
                    timeBtn.setTextColor(0xff999999);
                    initTextColor(msg.arg2 + "s后重新获取");
                    break;
                case 1:
                    timer.cancel();
                    // A cancelled Timer cannot schedule again, so the restart click uses this new
                    // one.
                    timer = new Timer();
                    timeBtn.setEnabled(true);
                    timeBtn.setText("重新获取");
                    timeBtn.setTextColor(0xff00adf1);

                    timeBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Restarts after 1 s with a 1 s period. Clearing the listener prevents
                            // extra schedules from repeated clicks, and restSend is the subclass
                            // hook, which the next countdown hands back to this one.
                            timer.schedule(new RunTimer_Vest(timeBtn, timer) {
                                @Override
                                protected void restSend() {
                                    // Forwards to the clicked task's restSend, so a subclass hook
                                    // survives each restart.
                                    RunTimer_Vest.this.restSend();
                                }
                            }, 1000, 1000);

                            timeBtn.setOnClickListener(null);
                            restSend();
                        }
                    });
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    protected void restSend() {
    }

    private void initTextColor(String targetString) {
        SpannableString spanText = new SpannableString(targetString);
        // Colors up to just before "重": "59s后重新获取" gives index 4, so "59s后" is drawn in #00ADF1.
        int index = targetString.indexOf("重");
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#00ADF1")), 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        timeBtn.setText(spanText);
    }

}
