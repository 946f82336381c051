/*
 * Creates and checks salted password strings. generate draws a 24-character hex salt, hashes
 * password plus salt with md5Hex, and interleaves hash and salt two characters at a time; verify
 * splits them apart, rehashes and compares.
 */
package com.rennolin.shaob.controller.utils;

import java.security.MessageDigest;
import java.security.SecureRandom;

public class Md5Util {
	public static String generate(String password) {
		SecureRandom r = new SecureRandom();
		StringBuilder sb = new StringBuilder(16);
		byte[] bSalt = new byte[12];
		r.nextBytes(bSalt);
		for (int i = 0; i < 12; i++) {
			int c = bSalt[i] & 0xff;
			// Bytes below 16 become 16 + c, so every byte yields two hex digits, e.g. 0x05 gives
			// "15".
			if (c < 16)
				sb.append(Integer.toHexString(16 + c));
			else
				sb.append(Integer.toHexString(c));
		}
		String salt = sb.toString();
		String hash = Md5Util.md5Hex(password + salt);
		// 哈希与盐每两个字符交错排列
		char[] result = new char[salt.length() + hash.length()];
		// Each step of four takes two characters from each string: i = 0 writes h0 s0 h1 s1 and i
		// = 4 writes h2 s2 h3 s3, so hash and salt must be the same length.
		for (int i = 0; i < result.length; i += 4) {
			result[i] = hash.charAt(i / 2);
			result[i + 2] = hash.charAt(i / 2 + 1);
			result[i + 1] = salt.charAt(i / 2);
			result[i + 3] = salt.charAt(i / 2 + 1);
		}
		return new String(result);
	}

	public static boolean verify(String password, String sMsg) {
		// Hash and salt each get 24 slots, so sMsg is expected to hold 48 interleaved characters.
		char[] hash = new char[24];
		char[] salt = new char[24];
		// 从交错排列的字符串中拆出哈希与盐
		for (int i = 0; i < sMsg.length(); i += 4) {
			int j = i / 2;
			salt[j] = sMsg.charAt(i + 1);
			salt[j + 1] = sMsg.charAt(i + 3);
			hash[j] = sMsg.charAt(i);
			hash[j + 1] = sMsg.charAt(i + 2);
		}
		return MessageDigest.isEqual(
				Md5Util.md5Hex(password + new String(salt)).getBytes(),
				new String(hash).getBytes());
	}

	private static String md5Hex(String signStr) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			// Hashes the platform-default-charset bytes and returns the Base64Encoder text of the
			// digest, or null if any step throws.
			messageDigest.update(signStr.getBytes());
			byte[] byteArray = messageDigest.digest();
			Base64Encoder encoder = new Base64Encoder();
			String base64Sign = encoder.encode(byteArray);
			String finalStr = new String(base64Sign);
			return finalStr;
		} catch (Exception e) {
			return null;
		}

	}
}
