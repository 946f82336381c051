/*
 * Holds static settings read across the app: a mutable flag, a base storage directory with
 * subdirectories derived from it, a phone string and a bundled JSON sample.
 */
package com.rennolin.shaob.modle.cache.config;

public class Config {
	/**
	 * 当为true的时候，可以有编辑地址栏，反之无
	 */
	public static boolean ShowUrlEdit;

	/**
	 * Ends in a slash so the subdirectory constants below can append a name directly, giving paths
	 * such as basedir followed by images/.
	 */
	public static final String basedir = "/sdcard/hejiajinrong/";
	public static final String basedir_images = basedir+"images/";
	public static final String basedir_download = basedir+"download/";
	/**
	 * All four directory constants are compile-time constants built from the same prefix, so
	 * changing basedir changes each derived path.
	 */
	public static final String basedirs_skin=basedir+"skin/";
	public static final String PHONE = "13000000000";

	/**
	 * A JSON object with one timeList array. Each entry has id, name, selectedColor, startTime,
	 * tipsText and type, and entries whose type is 2 also carry cycleTerm and endTime. Ids and
	 * times are quoted strings, while selectedColor and type are plain numbers.
	 */
	public static final String localJson = "{\"timeList\":[{\"id\":\"1561950566801\",\"name\":\"\u5065\u8eab\u6253\u5361\",\"selectedColor\":5,\"startTime\":\"1559836800000\",\"tipsText\":\"\u6253\u5361\u7b2c\u4e00\u5929\u91cd150\uff0c\u4f53\u8102\u738727%\u3002\u76ee\u6807\u4f53\u91cd130\u65a4\uff0c\u4f53\u8102\u738718%\uff0cfighting\",\"type\":0},{\"id\":\"1561950524913\",\"name\":\"\u55b5\u55b5\u8bde\u751f\u8bb0\",\"selectedColor\":3,\"startTime\":\"1553788800000\",\"tipsText\":\"\u5bb6\u5ead\u65b0\u6210\u5458\u5c0f\u732b\u54aa\u7070\u7070\u5230\u5bb6\u7b2c\u4e00\u59295\u65a4\u91cd\uff0c\u76ee\u6807\u628a\u5b83\u517b\u6210\u4e00\u53ea15\u65a4\u91cd\u7684\u80a5\u732b\",\"type\":0},{\"id\":\"1561950474277\",\"name\":\"\u9ad8\u8003\",\"selectedColor\":0,\"startTime\":\"1559836800000\",\"tipsText\":\"\u9ad8\u8003\u52a0\u6cb9\uff0c\u5fc5\u80dc\uff01\",\"type\":0},{\"id\":\"1561950448594\",\"name\":\"\u76f8\u8bc6\u7eaa\u5ff5\u65e5\",\"selectedColor\":1,\"startTime\":\"1548950400000\",\"tipsText\":\"\u90a3\u4e00\u6b21\u7684\u56de\u7738\uff0c\u6211\u9047\u89c1\u4e86\u4f60\uff01\",\"type\":0},{\"cycleTerm\":\"\u65e0\",\"endTime\":\"1601308800000\",\"id\":\"1561950394136\",\"name\":\"\u7ed3\u5a5a\u7eaa\u5ff5\u65e5\",\"selectedColor\":3,\"startTime\":\"1585411200000\",\"tipsText\":\"\u6211\u4e0e\u7231\u4eba\u7684\u7ed3\u5a5a\u5341\u5468\u5e74\u7eaa\u5ff5\u65e5\uff0c9\u67088\u53f7\u9884\u7ea6\u7167\u76f8\u9986\u62cd\u7ec4\u5199\u771f\",\"type\":2},{\"cycleTerm\":\"\u65e0\",\"endTime\":\"1609171200000\",\"id\":\"1561950294929\",\"name\":\"\u5988\u5988\u7684\u751f\u65e5\",\"selectedColor\":4,\"startTime\":\"1580227200000\",\"tipsText\":\"\u63d0\u524d\u4e00\u5468\u51c6\u5907\u7ed9\u5988\u5988\u4e70\u4e00\u4e2a\u5fc3\u5fc3\u5ff5\u5ff5\u7684\u793c\u7269\",\"type\":2},{\"cycleTerm\":\"\u65e0\",\"endTime\":\"1601481600000\",\"id\":\"1561950254465\",\"name\":\"\u4e2d\u79cb\u8282\",\"selectedColor\":2,\"startTime\":\"1585411200000\",\"tipsText\":\"\u4f46\u613f\u4eba\u957f\u4e45\uff0c\u5343\u91cc\u5171\u5a75\u5a1f\",\"type\":2},{\"cycleTerm\":\"\u65e0\",\"endTime\":\"1601481600000\",\"id\":\"1561950231726\",\"name\":\"\u56fd\u5e86\u8282\",\"selectedColor\":5,\"startTime\":\"1551369600000\",\"tipsText\":\"\u4e3e\u56fd\u6b22\u5e86\uff0c\u56fd\u5e86\u5feb\u4e50\",\"type\":2}]}";
}
