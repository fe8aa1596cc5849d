/*
 * Read-only id, title and updatetime strings plus an int flag that reads 0 when unset.
 */
package com.zenrizo.entity;

public class TestListEntity {
	String id;
	int flag;
	String title;
	String updatetime;

	public String getId() {
		return id;
	}

	public int getFlag() {
		return flag;
	}

	public String getTitle() {
		return title;
	}

	public String getUpdatetime() {
		return updatetime;
	}
}
