/*
 * Read-only return code, description, last id and list of TeacherMyShareEntity; edits to list
 * elements through their setters show up here.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class TeacherMyShareWrapper {
	String returnCode;
	String returnDesc;
	String lastId;
	ArrayList<TeacherMyShareEntity> data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnDesc() {
		return returnDesc;
	}

	public String getLastId() {
		return lastId;
	}

	public ArrayList<TeacherMyShareEntity> getData() {
		return data;
	}
}
