/*
 * Collects a four-digit numeric code. An EditText with transparent text and background and no
 * cursor receives the typing. A row of four equal boxes drawn above it shows its characters, one
 * per box. Each text change, including a clear through cleanTextContext, runs afterTextChanged,
 * which refills the boxes and then calls the listener. That is why setInputCompleteListener has to
 * be called before any text arrives.
 */
package com.rennolin.shaob.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Input for a 4-digit SMS code: four boxes, each showing one digit, laid over an EditText whose own
 * text is hidden. The listener hears of every change: a full code, or a code that is not yet full.
 */
public class VerifyCodeView extends FrameLayout {
    private static final int LENGTH = 4;

    private final EditText editText;
    private final TextView[] boxes = new TextView[LENGTH];
    private InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps input at LENGTH characters, so afterTextChanged never sees more
        // than four and the box loop never reads past the array.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout row = new LinearLayout(context);
        // 48 dp in pixels, used for the box height, the row height and the margins. At xhdpi
        // (density 2.0) this is 96 px, which gives side margins of 96 / 6 = 16 px on each box.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.parseColor("#333333"));
            box.setBackgroundColor(Color.parseColor("#EEEEF6"));
            // Width 0 with weight 1 gives each of the four boxes an equal share of the row after
            // margins.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, size, 1);
            lp.setMargins(size / 6, 0, size / 6, 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        // Added after the EditText, so the row draws on top of it.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, size));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < LENGTH; i++) {
                    // Box i shows character i or nothing. Typing "37" fills boxes 0 and 1 and
                    // blanks boxes 2 and 3, then reports invalidContent because a length of 2 is
                    // not 4.
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                if (s.length() == LENGTH) {
                    inputCompleteListener.inputComplete();
                } else {
                    inputCompleteListener.invalidContent();
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public String getEditContent() {
        return editText.getText().toString();
    }

    public void cleanTextContext() {
        editText.setText("");
    }

    public interface InputCompleteListener {
        void inputComplete();

        void invalidContent();
    }
}
