/*
 * Pairs a string return code with one MatchEntity payload; both start as null and can be changed
 * only through their setters.
 */
package com.zenrizo.entity;

public class MatchWrapper {
	String returnCode;
	MatchEntity data;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public MatchEntity getData() {
		return data;
	}

	public void setData(MatchEntity data) {
		this.data = data;
	}
}
