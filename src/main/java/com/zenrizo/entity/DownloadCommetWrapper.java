/*
 * Page of comments: returnCode, a lastId string and the DownloadCommentEntity list in data. Items
 * are typed as the subclass, so each one can be passed wherever BaseCommentEntity is expected.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class DownloadCommetWrapper {
	String returnCode;
	String lastId;
	ArrayList<DownloadCommentEntity> data;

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

	public ArrayList<DownloadCommentEntity> getData() {
		return data;
	}

	public void setData(ArrayList<DownloadCommentEntity> data) {
		this.data = data;
	}
}
