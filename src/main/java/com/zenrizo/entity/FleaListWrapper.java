/*
 * Page of FleaListEntity rows in data, with returnCode and a lastId string; all three have plain
 * accessors and stay null until set.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class FleaListWrapper {
	String returnCode;
	String lastId;
	ArrayList<FleaListEntity> data;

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

	public ArrayList<FleaListEntity> getData() {
		return data;
	}

	public void setData(ArrayList<FleaListEntity> data) {
		this.data = data;
	}
}
