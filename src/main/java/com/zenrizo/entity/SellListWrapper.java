/*
 * Read-only return code, last id and list of SellListEntity; the list is returned by reference.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class SellListWrapper {
	String returnCode;
	String lastId;
	ArrayList<SellListEntity> data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getLastId() {
		return lastId;
	}

	public ArrayList<SellListEntity> getData() {
		return data;
	}
}
