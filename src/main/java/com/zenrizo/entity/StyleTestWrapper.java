/*
 * Read-only return code paired with one StyleTestEntity payload.
 */
package com.zenrizo.entity;

public class StyleTestWrapper {
	String returnCode;
	StyleTestEntity data;

	public String getReturnCode() {
		return returnCode;
	}

	public StyleTestEntity getData() {
		return data;
	}
}
