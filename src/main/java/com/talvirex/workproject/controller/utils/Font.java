package com.talvirex.workproject.controller.utils;

import android.content.Context;
import android.graphics.Typeface;

public class Font {
    /**
     * One cached face is shared by all getters. Whichever loader runs first fixes it, and getFont0
     * returns null until then.
     */
    static Typeface fontFace;
    public static Typeface getFont0(Context con){
        return  fontFace; // 默认字体
    }
    public static Typeface getFont1(Context con){
        if (fontFace == null) {
            fontFace = Typeface.createFromAsset(con.getAssets(),
                    "zt.otf");//设置字体库位置
        }
        return  fontFace;
    }
    public static Typeface getFont2(Context con){
        if (fontFace == null) {
            fontFace = Typeface.createFromAsset(con.getAssets(),
                    "arial_rounded_mt_bold.ttf");//设置字体库位置
        }
        return  fontFace;
    }
}
