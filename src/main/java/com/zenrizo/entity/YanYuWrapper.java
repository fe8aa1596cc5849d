package com.zenrizo.entity;

import java.util.ArrayList;

public class YanYuWrapper {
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

	// One entry of EveryDay.Index; its fields are the ones YanyuAdapter reads.
	public static class Item {
		String english;
		String chinese;

		public String getEnglish() {
			return english;
		}

		public String getChinese() {
			return chinese;
		}
	}
}
