/*
 * Response holder pairing a return code and lastId with a list of VideoEntity items, returned
 * without copying.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class VideoWrapper {
	String returnCode;
	String lastId;
	ArrayList<VideoEntity> data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getLastId() {
		return lastId;
	}

	public ArrayList<VideoEntity> getData() {
		return data;
	}
}
