/*
 * Page of ListeningEntity rows in data, with returnCode and a lastId string. data is null until
 * set, so check it before iterating.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class ListeningWrapper {
	String returnCode;
	String lastId;
	ArrayList<ListeningEntity> data;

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

	public ArrayList<ListeningEntity> getData() {
		return data;
	}

	public void setData(ArrayList<ListeningEntity> data) {
		this.data = data;
	}
}
