/*
 * Wraps Android's Base64 with NO_WRAP, so long output gets no newline inserted.
 */
package com.rennolin.shaob.controller.utils;

import android.util.Base64;

/**
 * 标准 Base64 编码 (无换行)
 */
public class Base64Encoder {

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
