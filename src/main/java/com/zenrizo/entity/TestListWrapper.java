/*
 * Read-only return code, last id and list of TestListEntity; getData returns the stored list
 * itself.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class TestListWrapper {
	String returnCode;
	String lastId;
	ArrayList<TestListEntity> data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getLastId() {
		return lastId;
	}

	public ArrayList<TestListEntity> getData() {
		return data;
	}
}
