package com.talvirex.workproject.controller.utils;

import android.content.Context;
import android.graphics.Typeface;

public class Font {
    /**
     * getFont1 and getFont2 each cache their own face. getFont0 returns getFont1's face, and null
     * until getFont1 has loaded it.
     */
    static Typeface fontFace;
    static Typeface fontFace2;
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
        if (fontFace2 == null) {
            fontFace2 = Typeface.createFromAsset(con.getAssets(),
                    "arial_rounded_mt_bold.ttf");//设置字体库位置
        }
        return  fontFace2;
    }
}
