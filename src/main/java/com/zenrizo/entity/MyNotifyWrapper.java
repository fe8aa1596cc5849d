/*
 * Pairs a string return code with a single NotifyEntity; each is settable and null until set.
 */
package com.zenrizo.entity;

public class MyNotifyWrapper {
	String returnCode;
	NotifyEntity data;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public NotifyEntity getData() {
		return data;
	}

	public void setData(NotifyEntity data) {
		this.data = data;
	}
}
