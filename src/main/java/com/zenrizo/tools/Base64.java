/*
 * Instance wrapper over java.util.Base64's basic encoder and decoder; decode throws
 * IllegalArgumentException on malformed input.
 */
package com.zenrizo.tools;

/**
 * Base64 编码和解码（标准字母表，不换行），DESCoder 用
 */
public class Base64 {

	public String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public byte[] decode(String value) {
		return java.util.Base64.getDecoder().decode(value);
	}
}
