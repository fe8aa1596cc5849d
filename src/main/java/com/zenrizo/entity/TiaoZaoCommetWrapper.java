/*
 * Read-only return code, last id and list of TiaoZaoCommentEntity; the list is returned by
 * reference.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class TiaoZaoCommetWrapper {
	String returnCode;
	String lastId;
	ArrayList<TiaoZaoCommentEntity> data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getLastId() {
		return lastId;
	}

	public ArrayList<TiaoZaoCommentEntity> getData() {
		return data;
	}
}
