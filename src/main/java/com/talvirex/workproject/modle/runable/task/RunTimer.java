/*
 * Runs a 60-second "resend" countdown on a Button. Each tick on the Timer thread posts the seconds
 * left to a Handler, which updates the button on the thread that created the task. When the count
 * runs out, the handler cancels the Timer, swaps in a new one, re-enables the button and arms a
 * click that starts a fresh countdown and calls restSend, an empty hook for subclasses.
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
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

public class RunTimer extends TimerTask {
    private Button timeBtn;
    private Timer timer;
    /**
     * Seconds left: the first tick shows 59 and the sixtieth shows 0.
     */
    private int i = 60;

    public RunTimer(Button timeBtn, Timer timer) {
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
     * Created with the task, so it uses that thread's Looper. arg1 0 means a tick and arg1 1 means
     * finish.
     */
    private Handler hand = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0:
                    timeBtn.setEnabled(false);
                    timeBtn.setTextColor(0xff999999);
                    initTextColor(msg.arg2 + "s 后重新获取");
                    break;
                case 1:
                    timer.cancel();
                    // A cancelled Timer refuses new schedules, so a new one is made; the click
                    // below reads this field.
                    timer = new Timer();
                    timeBtn.setEnabled(true);
                    timeBtn.setText("重新获取");
                    timeBtn.setTextColor(0xffff8800);

                    timeBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Starts after 1 s and repeats every 1 s. Clearing the listener stops
                            // repeated taps from scheduling more countdowns.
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
        }
    };

    protected void restSend() {
    }

    private void initTextColor(String targetString) {
        SpannableString spanText = new SpannableString(targetString);
        // For two-digit counts, index 5 is where the text after "后" begins, so in "59s 后重新获取" the
        // span colors "重新获取".
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8800")), 5, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        timeBtn.setText(spanText);
    }

}
