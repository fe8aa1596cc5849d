/*
 * Response holder pairing a return code and lastId with a list of ZhangHuEntity records.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class ZhangHuWrapper {
	String returnCode;
	String lastId;
	ArrayList<ZhangHuEntity> data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getLastId() {
		return lastId;
	}

	public ArrayList<ZhangHuEntity> getData() {
		return data;
	}
}
