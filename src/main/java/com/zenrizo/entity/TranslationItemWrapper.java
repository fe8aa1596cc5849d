/*
 * Read-only return code paired with one TranslationItemEntity payload.
 */
package com.zenrizo.entity;

public class TranslationItemWrapper {
	String returnCode;
	TranslationItemEntity data;

	public String getReturnCode() {
		return returnCode;
	}

	public TranslationItemEntity getData() {
		return data;
	}
}
