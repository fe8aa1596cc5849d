/*
 * Read-only return code, last id and list of ReadlistEntity; getData returns the stored list
 * itself.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class ReadlistWrapper {
	String returnCode;
	String lastId;
	ArrayList<ReadlistEntity> data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getLastId() {
		return lastId;
	}

	public ArrayList<ReadlistEntity> getData() {
		return data;
	}
}
