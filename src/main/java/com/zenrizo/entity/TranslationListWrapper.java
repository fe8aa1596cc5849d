/*
 * Read-only return code, last id and list of TranslationListEntity; getData returns the stored
 * list itself.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class TranslationListWrapper {
	String returnCode;
	String lastId;
	ArrayList<TranslationListEntity> data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getLastId() {
		return lastId;
	}

	public ArrayList<TranslationListEntity> getData() {
		return data;
	}
}
