/*
 * Read-only return code, description and a single ReadDetailEntity payload, with no setters.
 */
package com.zenrizo.entity;

public class ReadDetailWrapper {
	String returnCode;
	String returnDesc;
	ReadDetailEntity data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnDesc() {
		return returnDesc;
	}

	public ReadDetailEntity getData() {
		return data;
	}
}
