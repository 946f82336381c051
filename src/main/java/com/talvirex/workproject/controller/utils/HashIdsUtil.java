/*
 * Converts numeric ids to and from Hashids strings using a fixed salt and a minimum length of 8,
 * so a given id encodes to the same string on every call.
 */
package com.talvirex.workproject.controller.utils;

import org.hashids.Hashids;

public class HashIdsUtil {
    /**
     * 加密盐值
     */
    private static final String SALT = "PLACEHOLDER_SALT";

    // 生成Id的最小长度(改变这里长度会重新生成不同的Id值)
    private static final int WORD_LENGTH = 8;

    /**
     * 将数字Id加密
     *
     * @param id 数字Id(Long类型)
     * @return 加密后的Id
     */
    public static String encode(long id) {
        // Changing the salt or length changes every encoded string, and strings issued before then
        // no longer decode to the same ids.
        Hashids hashids = new Hashids(SALT, WORD_LENGTH);
        return hashids.encode(id);
    }

    /**
     * 将加密Id解密
     *
     * @param id 加密后的Id
     * @return 解密后的Id
     */
    public static String decode(String id) {
        Hashids hashids = new Hashids(SALT, WORD_LENGTH);
        long[] ids = hashids.decode(id);
        // Anything other than exactly one decoded number gives null; a single number comes back as
        // its decimal text.
        if (ids.length == 1) {
            return "" + ids[0];
        }
        return null;
    }
}
