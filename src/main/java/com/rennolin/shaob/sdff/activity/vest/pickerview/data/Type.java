package com.rennolin.shaob.sdff.activity.vest.pickerview.data;

/**
 * What the picker asks for.
 */
public enum Type {
    YEAR_MONTH_DAY
}
