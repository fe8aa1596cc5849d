/*
 * Read-only page of JobWantedEntity rows with returnCode and lastId; no setters exist.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class JobWantedWrapper {
	String returnCode;
	String lastId;
	ArrayList<JobWantedEntity> data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getLastId() {
		return lastId;
	}

	public ArrayList<JobWantedEntity> getData() {
		return data;
	}
}
