/*
 * Read-only id, title, money, createtime and state, all kept as strings, so none of them is parsed
 * or checked here.
 */
package com.zenrizo.entity;

public class SellListEntity {
	String id;
	String title;
	String money;
	String createtime;
	String state;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getMoney() {
		return money;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getState() {
		return state;
	}
}
