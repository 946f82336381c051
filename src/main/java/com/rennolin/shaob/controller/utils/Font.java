/*
 * Loads font.ttf from assets on the first call and caches it statically; later calls ignore their
 * context.
 */
package com.rennolin.shaob.controller.utils;

import android.content.Context;
import android.graphics.Typeface;

public class Font {
	static Typeface fontFace;
	public static Typeface getFont(Context context){
		if(fontFace==null){
			fontFace = Typeface.createFromAsset(context .getAssets(),"font.ttf");
		}
		return fontFace;
	}
}
