/*
 * Page of DownloadEntity rows in data, with returnCode and a lastId string. data stays null when
 * unset, so check it before use.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class DownloadWrapper {
	String returnCode;
	String lastId;
	ArrayList<DownloadEntity> data;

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

	public ArrayList<DownloadEntity> getData() {
		return data;
	}

	public void setData(ArrayList<DownloadEntity> data) {
		this.data = data;
	}
}
