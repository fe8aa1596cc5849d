/*
 * Return code plus a nested Data holding createtime, message and a list of SearchStudentEntity.
 * Callers reach the list through getData().getStulist(), so data must be non-null first.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class StudentLiuyanCountListWrapper {
	String returnCode;
	Data data;

	public String getReturnCode() {
		return returnCode;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		String createtime;
		String message;
		ArrayList<SearchStudentEntity> stulist;

		public String getCreatetime() {
			return createtime;
		}

		public String getMessage() {
			return message;
		}

		public ArrayList<SearchStudentEntity> getStulist() {
			return stulist;
		}
	}
}
