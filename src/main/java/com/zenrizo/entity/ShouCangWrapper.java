/*
 * Read-only return code, description, last id and list of ShouCangEntity; getData returns the
 * stored list itself.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class ShouCangWrapper {
	String returnCode;
	String returnDesc;
	String lastId;
	ArrayList<ShouCangEntity> data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnDesc() {
		return returnDesc;
	}

	public String getLastId() {
		return lastId;
	}

	public ArrayList<ShouCangEntity> getData() {
		return data;
	}
}
