/*
 * Turns a long id into a Hashids string of at least eight characters and back. decode returns the
 * id as decimal text only when exactly one number comes out; otherwise it returns null.
 */
package com.rennolin.shaob.controller.utils;

import org.hashids.Hashids;

public class HashIdsUtil {
	private static final String SALT = "HASHIDS_SALT_PLACEHOLDER";
	private static final int MIN_HASH_LENGTH = 8;

	public static String encode(long id) {
		Hashids hashIds = new Hashids(SALT, MIN_HASH_LENGTH);
		return hashIds.encode(id);
	}

	public static String decode(String code) {
		Hashids hashids = new Hashids(SALT, MIN_HASH_LENGTH);
		long[] decode = hashids.decode(code);
		return decode.length == 1 ? decode[0] + "" : null;
	}

}
