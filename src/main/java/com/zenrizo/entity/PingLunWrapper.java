/*
 * Holds a return code, a last id and a list of CommentsEntity items, each with a getter and
 * setter. getData returns the stored list itself, not a copy.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class PingLunWrapper {
	String returnCode;
	String lastId;
	ArrayList<CommentsEntity> data;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getLastId() {
		return lastId;
	}

	public void setLastId(String lastId) {
		this.lastId = lastId;
	}

	public ArrayList<CommentsEntity> getData() {
		return data;
	}

	public void setData(ArrayList<CommentsEntity> data) {
		this.data = data;
	}
}
