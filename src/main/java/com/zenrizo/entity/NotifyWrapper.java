/*
 * Holds a return code, a last id and a list of NotifyEntity items. getData hands back the stored
 * list reference, not a copy, so edits to it change the wrapper's contents.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class NotifyWrapper {
	String returnCode;
	String lastId;
	ArrayList<NotifyEntity> data;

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

	public ArrayList<NotifyEntity> getData() {
		return data;
	}

	public void setData(ArrayList<NotifyEntity> data) {
		this.data = data;
	}
}
