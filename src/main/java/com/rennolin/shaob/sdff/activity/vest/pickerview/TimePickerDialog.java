/*
 * Builder.build is the only place the callback gets set, so the dialog must be created through
 * Builder before it is shown. onCreateDialog wraps a platform DatePicker in an AlertDialog. Its
 * cancel button sends nothing, and its confirm button converts the picked fields into
 * milliseconds.
 */
package com.rennolin.shaob.sdff.activity.vest.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.rennolin.shaob.sdff.activity.vest.pickerview.data.Type;
import com.rennolin.shaob.sdff.activity.vest.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * A date picker dialog: a DatePicker set to today and a confirm button that hands the picked day
 * to the callback. Built with {@link Builder}, shown with show(FragmentManager, tag).
 */
public class TimePickerDialog extends DialogFragment {

    private OnDateSetListener mCallBack;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DatePicker picker = new DatePicker(getActivity());
        return new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar calendar = Calendar.getInstance();
                        // Clearing first drops the time of day and the milliseconds, so the result
                        // is the picked day's local midnight.
                        calendar.clear();
                        // DatePicker and Calendar both count months from 0, so the month passes
                        // through unchanged.
                        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        // mCallBack must be non-null here; only Builder.setCallBack gives it a
                        // value.
                        mCallBack.onDateSet(TimePickerDialog.this, calendar.getTimeInMillis());
                    }
                })
                .create();
    }

    public static class Builder {
        private OnDateSetListener mCallBack;

        /**
         * Only {@link Type#YEAR_MONTH_DAY} exists, which is what the picker shows.
         */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            mCallBack = listener;
            return this;
        }

        /**
         * The callback is copied at build time, so a later setCallBack on the Builder does not
         * reach a dialog that is already built.
         */
        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.mCallBack = mCallBack;
            return dialog;
        }
    }
}
