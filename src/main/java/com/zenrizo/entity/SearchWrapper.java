/*
 * Read-only return code, last id and list of SearchEntity; getData returns the stored list itself.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class SearchWrapper {
	String returnCode;
	String lastId;
	ArrayList<SearchEntity> data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getLastId() {
		return lastId;
	}

	public ArrayList<SearchEntity> getData() {
		return data;
	}
}
