/*
 * Read-only return code and last id plus a nested Data object that holds the row list.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class StudentListWrapper {
	String returnCode;
	String lastId;
	Data data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getLastId() {
		return lastId;
	}

	public Data getData() {
		return data;
	}

	/**
	 * The rows sit one level down, so callers reach them through getData().getRow(), and that call
	 * throws if data is null.
	 */
	public static class Data {
		ArrayList<StudentListRowEntity> row;

		public ArrayList<StudentListRowEntity> getRow() {
			return row;
		}
	}
}
