/*
 * Read-only return code, last id and list of VideoCommentEntity; the list is returned by
 * reference.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class VideoCommetWrapper {
	String returnCode;
	String lastId;
	ArrayList<VideoCommentEntity> data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getLastId() {
		return lastId;
	}

	public ArrayList<VideoCommentEntity> getData() {
		return data;
	}
}
