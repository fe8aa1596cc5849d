/*
 * Read-only return code, description, last id and list of SearchStudentEntity. The list is shared
 * by reference, so toggling select on an element changes what this wrapper holds.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class SearchStudentWrapper {
	String returnCode;
	String returnDesc;
	String lastId;
	ArrayList<SearchStudentEntity> data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnDesc() {
		return returnDesc;
	}

	public String getLastId() {
		return lastId;
	}

	public ArrayList<SearchStudentEntity> getData() {
		return data;
	}
}
