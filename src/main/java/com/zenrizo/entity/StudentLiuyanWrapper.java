/*
 * Read-only return code, last id and list of StudentLiuyanEntity; the list is returned by
 * reference.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class StudentLiuyanWrapper {
	String returnCode;
	String lastId;
	ArrayList<StudentLiuyanEntity> data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getLastId() {
		return lastId;
	}

	public ArrayList<StudentLiuyanEntity> getData() {
		return data;
	}
}
