/*
 * Read-only return code, last id and list of nested Item records, each describing one entry by
 * table_type, w_id, grade, r_type, r_type_name, title and createtime.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class StudyRecordWrapper {
	String returnCode;
	String lastId;
	ArrayList<Item> data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getLastId() {
		return lastId;
	}

	public ArrayList<Item> getData() {
		return data;
	}

	public static class Item {
		String table_type;
		String w_id;
		/**
		 * A primitive int, so it reads 0 when unset, while every string in Item reads null except
		 * table_type.
		 */
		int grade;
		String r_type;
		String r_type_name;
		String title;
		String createtime;

		public String getTable_type() {
			// Maps a null table_type to "", so callers can branch on it with equals without a null
			// check.
			return table_type==null?"":table_type;
		}

		public String getW_id() {
			return w_id;
		}

		public int getGrade() {
			return grade;
		}

		public String getR_type() {
			return r_type;
		}

		public String getR_type_name() {
			return r_type_name;
		}

		public String getTitle() {
			return title;
		}

		public String getCreatetime() {
			return createtime;
		}
	}
}
