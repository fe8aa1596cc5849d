/*
 * Read-only return code, description and list of ProvinceEntity; nothing in this class assigns
 * these fields.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class ProvinceWrapper {
	String returnCode;
	String returnDesc;
	ArrayList<ProvinceEntity> data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnDesc() {
		return returnDesc;
	}

	public ArrayList<ProvinceEntity> getData() {
		return data;
	}
}
