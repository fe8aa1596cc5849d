/*
 * Read-only return code paired with one StudentLiuyanEntity payload.
 */
package com.zenrizo.entity;

public class StudentLiuyanCountWrapper {
	String returnCode;
	StudentLiuyanEntity data;

	public String getReturnCode() {
		return returnCode;
	}

	public StudentLiuyanEntity getData() {
		return data;
	}
}
