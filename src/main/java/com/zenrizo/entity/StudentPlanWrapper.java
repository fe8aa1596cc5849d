/*
 * Read-only return code and last id plus a nested Data object holding a planname, a number and a
 * list of StudentPlanEntity.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class StudentPlanWrapper {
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
	 * Callers reach the list through getData().getList(); number is kept as a string, so it is not
	 * parsed here.
	 */
	public static class Data {
		String planname;
		String number;
		ArrayList<StudentPlanEntity> list;

		public String getPlanname() {
			return planname;
		}

		public String getNumber() {
			return number;
		}

		public ArrayList<StudentPlanEntity> getList() {
			return list;
		}
	}
}
