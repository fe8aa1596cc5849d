/*
 * Response holder pairing a return code and lastId with a list of ProvinceEntity items as data.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class XueYuanWrapper {
	String returnCode;
	String lastId;
	ArrayList<ProvinceEntity> data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getLastId() {
		return lastId;
	}

	public ArrayList<ProvinceEntity> getData() {
		return data;
	}
}
