package com.rennolin.shaob.sdff.activity.vest.pickerview.listener;

import com.rennolin.shaob.sdff.activity.vest.pickerview.TimePickerDialog;

/**
 * Told the picked date, as the milliseconds of its local midnight.
 */
public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
