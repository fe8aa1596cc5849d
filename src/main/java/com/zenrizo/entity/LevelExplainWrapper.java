/*
 * Response envelope with returnCode and its text payload as a single string in data.
 */
package com.zenrizo.entity;

public class LevelExplainWrapper {
	String returnCode;
	String data;// 等级说明

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
