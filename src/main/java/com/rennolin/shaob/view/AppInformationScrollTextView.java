/*
 * Shows a rotating ticker of short lines built from AppInformation entries, using two stacked
 * TextViews. setList cuts each entry's info into lines tagged with its keyword and url. onLayout
 * positions the views and starts the loop, whose du callback runs AnimTo to fill both views and
 * scroll the frame one step. initText renders a line, colouring and underlining the keyword and
 * linking it to the url in TbsWebActivity.
 */
package com.rennolin.shaob.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rennolin.shaob.modle.entity.javabeans.AppInformation;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.TbsWebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滚动textView
 **/

public class AppInformationScrollTextView extends FrameLayout {
    //textView高度
    int height = 0;
    /**
     * Frame width, used as the scroll distance when vertical is false.
     */
    int width = 0;
    //切换的标志位
    int current = 0;
    /**
     * top holds the line on screen and bottom the next one; both fill the frame and are shifted by
     * setX/setY rather than by layout.
     */
    TextView top, bottom;
    public AppInformationScrollTextView(Context context) {
        super(context);
        init(context);
    }

    public AppInformationScrollTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppInformationScrollTextView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {

        top = (TextView) LayoutInflater.from(context).inflate(R.layout.item_scroll_text_zvv, null);
        bottom = (TextView) LayoutInflater.from(context).inflate(R.layout.item_scroll_text_zvv, null);
        //关键是这两个
        top.setText("");
        bottom.setText("");
        addView(top, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(bottom, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Turning the loop on also redraws top with the current line. With no lines, get throws and
     * the catch leaves the text unchanged.
     */
    public void setLoop(boolean loop) {
        this.loop.setLoop(loop);
        if (loop) {
            try {
                initText(top, list.get(current));
            } catch (Exception ignored) {
            }
        }
    }

    //执行滚动时间
    private long scrollAnimationTime = 500;
    //true for 上下滚动 false for 左右滚动
    boolean vertical = true;

    List<AppInformation.DataBean> mList = new ArrayList<>();
    /**
     * Display lines, each "chunk&&&keyWord&&&url"; mList keeps the source entries.
     */
    List<String> list = new ArrayList<>();

    public List<String> getArray() {
        return list;
    }

    /**
     * Rebuilds the lines from a copy of the entries and restarts at the first one; the loop itself
     * is not restarted here.
     */
    public void setList(List<AppInformation.DataBean> mList) {
        this.mList.clear();
        this.mList.addAll(mList);
        this.list.clear();
        current = 0;
        initData(this.mList);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // On a size change only: record the frame size, park bottom just outside the visible area
        // and start looping, which also shows the current line.
        if (changed) {
            height = b - t;
            width = Math.abs(r - l);

            top.setY(0);
            top.setX(0);
            if (vertical) {
                bottom.setY(height);
            } else {
                bottom.setX(width);
            }
            setLoop(true);
        }
    }

    /**
     * Scrolls the frame, not the children, from 0 to one height, so bottom slides into top's
     * place. The scroll stays at its end value; the next call restarts at 0 with top now holding
     * the line that was just shown.
     */
    private void AnimTo() {
        ValueAnimator anim;
        setValue();
        if (vertical) {
            anim = ValueAnimator.ofInt(0, height);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        int value = (Integer) animation.getAnimatedValue();
                        setScrollY(value);
                    } catch (Exception e) {

                    }
                }
            });
        } else {
            anim = ValueAnimator.ofInt(0, width);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        int value = (Integer) animation.getAnimatedValue();
                        setScrollX(value);
                    } catch (Exception e) {

                    }
                }
            });
        }
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(scrollAnimationTime);
        // 开始播放动画
        anim.start();
    }

    /**
     * With lines [A, B, C] and current 0, top gets A, bottom gets B and current becomes 1. Later
     * calls give B and C, then C and A as current wraps to 0.
     */
    private void setValue() {
        top.setY(0);
        top.setX(0);
        if (vertical) {
            bottom.setY(height);
        } else {
            bottom.setX(width);
        }
        if (vertical) {
            initText(top, list.get(current));
            if (++current >= list.size()) {
                //防止溢出
                current = 0;
            }
            initText(bottom, list.get(current));
        } else {
            initText(top, list.get(current));
            if (++current >= list.size()) {
                //防止溢出
                current = 0;
            }
            initText(bottom, list.get(current));
        }
    }

    private void initData(List<AppInformation.DataBean> mList) {
        for (int a = 0; a < mList.size(); a++) {
            // Entries with null or empty info add nothing.
            if (mList.get(a).getInfo() != null && !"".equals(mList.get(a).getInfo())) {
                List<String> array = splitString(20, mList.get(a));
                this.list.addAll(array);
            }
        }
    }

    //20个字符一行
    private List<String> splitString(int a, AppInformation.DataBean dataBean) {
        List<String> list = new ArrayList<>();
        String info = dataBean.getInfo();
        String keyWord = dataBean.getKeyWord();
        String url = dataBean.getUrl();
        // Empty parts become "@" so each line splits back into three parts. String.split drops
        // trailing empty strings, so an empty url would leave no split[2].
        if (info == null || info.isEmpty()) {
            info = "@";
        }
        if (keyWord == null || keyWord.isEmpty()) {
            keyWord = "@";
        }
        if (url == null || url.isEmpty()) {
            url = "@";
        }
        //这里out是去substring方法中复制的，不能添加空行
        int out = info.length() / (a - 1);
        // Rounds out up to the ceiling of length / (a - 1), e.g. 40 characters with a = 20 gives 3;
        // a chunk past the end comes back null or empty and is dropped.
        if (info.length() % (a - 1) != 0) {
            out++;
        }

        // The first chunk is a characters long and later ones are a - 1. For 40 characters with a
        // = 20: 0 to 20, then 20 to 39, then 39 to 58 clipped to 39 to 40.
        for (int j = 0; j < out; j++) {
            String tt = "";
            if (j == 0) {
                tt = substring(info, a * j, a * (j + 1));
            } else {
                tt = substring(info, a * j - j + 1, a * (j + 1) - j);
            }
            if (tt != null && !"".equals(tt)) {
                list.add(tt + "&&&" + keyWord + "&&&" + url);
            }
        }
        return list;
    }

    /**
     * A start past the end gives null, and a start equal to the length gives ""; splitString drops
     * both. b is clipped to the length.
     */
    private String substring(String info, int a, int b) {

        if (a > info.length()) {
            return null;
        } else if (b > info.length()) {
            return info.substring(a, info.length());
        } else {
            return info.substring(a, b);
        }
    }

    public void initText(TextView textView, String string) {
        final String[] split = string.split("&&&");
        if (split[0].contains(split[1])) {
            // Only the first occurrence of the keyword is styled; a keyword split across two
            // chunks matches in neither.
            int keyWordStart = split[0].indexOf(split[1]);
            int keyWordStop = keyWordStart + split[1].length();
            SpannableString spStrKey = new SpannableString(split[0]);
            //设置字体颜色
            spStrKey.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2D1A")), keyWordStart, keyWordStop, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            //跳转webview显示
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Only urls starting with "http" open, so the "@" placeholder leaves the
                    // keyword inert. The keyword becomes the page title.
                    if (split[2].startsWith("http")) {
                        try {
                            getContext().startActivity(new Intent(getContext(), TbsWebActivity.class).putExtra("title", split[1]).putExtra("url", split[2]));
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    //设置下划线
                    ds.setUnderlineText(true);
                }
            };
            spStrKey.setSpan(clickableSpan, keyWordStart, keyWordStop, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // LinkMovementMethod lets the ClickableSpan receive taps; the transparent highlight
            // hides the pressed background over the span.
            textView.setHighlightColor(Color.TRANSPARENT);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spStrKey);
        } else {
            textView.setText(split[0]);
        }
    }

    /**
     * The loop is built with 4000. du scrolls only when there are at least two lines and the view
     * is visible; otherwise it stops the loop until setLoop(true) is called again.
     */
    LoopHandler loop = new LoopHandler(4000) {
        @Override
        public void du() {
            try {
                if (list.size() >= 2 && getVisibility() == View.VISIBLE) {
                    AnimTo();
                } else {
                    setLoop(false);
                }
            } catch (Exception e) {
            }
        }
    };
}
