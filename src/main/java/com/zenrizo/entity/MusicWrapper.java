/*
 * Holds a return code, a last id and a list of MusicEntity items. getData returns the stored list
 * itself, so changes a caller makes to that list show up in the wrapper.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class MusicWrapper {
	String returnCode;
	String lastId;
	ArrayList<MusicEntity> data;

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

	public ArrayList<MusicEntity> getData() {
		return data;
	}

	public void setData(ArrayList<MusicEntity> data) {
		this.data = data;
	}
}
