/*
 * Read-only return code, last id and list of TeacherEntity; the list is returned by reference.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class TeacherWrapper {
	String returnCode;
	String lastId;
	ArrayList<TeacherEntity> data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getLastId() {
		return lastId;
	}

	public ArrayList<TeacherEntity> getData() {
		return data;
	}
}
