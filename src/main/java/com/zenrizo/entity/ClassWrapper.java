/*
 * Response envelope carrying returnCode, a returnDesc message and the ClassEntity records in data.
 * data stays null unless set, so check it before iterating.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class ClassWrapper {
	String returnCode;
	String returnDesc;
	ArrayList<ClassEntity> data;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnDesc() {
		return returnDesc;
	}

	public void setReturnDesc(String returnDesc) {
		this.returnDesc = returnDesc;
	}

	public ArrayList<ClassEntity> getData() {
		return data;
	}

	public void setData(ArrayList<ClassEntity> data) {
		this.data = data;
	}
}
