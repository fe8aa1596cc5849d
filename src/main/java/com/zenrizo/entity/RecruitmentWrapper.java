/*
 * Read-only return code, last id and list of RecruitmentEntity; the list is returned by reference.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class RecruitmentWrapper {
	String returnCode;
	String lastId;
	ArrayList<RecruitmentEntity> data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getLastId() {
		return lastId;
	}

	public ArrayList<RecruitmentEntity> getData() {
		return data;
	}
}
