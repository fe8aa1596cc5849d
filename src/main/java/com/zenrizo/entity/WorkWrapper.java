/*
 * Response holder with a return code, its description, lastId and a list of WorkEntity items
 * returned without copying.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class WorkWrapper {
	String returnCode;
	String returnDesc;
	String lastId;
	ArrayList<WorkEntity> data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnDesc() {
		return returnDesc;
	}

	public String getLastId() {
		return lastId;
	}

	public ArrayList<WorkEntity> getData() {
		return data;
	}
}
