/*
 * Turns a string into the lowercase hex MD5 of its UTF-8 bytes. digest makes the same call, and
 * its callers uppercase the result themselves.
 */
package com.ixdera.util;

import java.security.MessageDigest;

/**
 * 单向摘要（十六进制）：任务标识由同一个字符串在不同地方算出来比较，所以必须确定不变
 */
public class Crypto {

	/**
	 * 任务标识：字符串的MD5（小写十六进制）
	 */
	public static String encrypt(String value) throws Exception {
		return hex(MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8")));
	}

	/**
	 * 消息摘要（十六进制），调用方自行转大写
	 */
	public static String digest(String value) throws Exception {
		return encrypt(value);
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// High nibble first, two characters per byte, so an MD5 gives 32 characters; & 0xf
			// drops the sign bits of a negative byte.
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
