/*
 * Response holder pairing a return code and lastId with a list of VocabularyEntity items.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class VocabularyWrapper {
	String returnCode;
	String lastId;
	ArrayList<VocabularyEntity> data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getLastId() {
		return lastId;
	}

	public ArrayList<VocabularyEntity> getData() {
		return data;
	}
}
