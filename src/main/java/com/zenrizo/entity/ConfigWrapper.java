/*
 * Response envelope with returnCode and a single config value held as the string in data.
 */
package com.zenrizo.entity;

public class ConfigWrapper {
	String returnCode;
	String data;// 配置项的值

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
