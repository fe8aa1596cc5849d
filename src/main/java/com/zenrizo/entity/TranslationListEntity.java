/*
 * Read-only list row with id, title, createtime, uname and price strings plus int finish and adopt
 * flags.
 */
package com.zenrizo.entity;

public class TranslationListEntity {
	String id;
	String title;
	String createtime;
	/**
	 * finish and adopt are ints, so both read 0 when unset, and callers compare them as numbers.
	 */
	int finish;
	int adopt;
	String uname;
	String price;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCreatetime() {
		return createtime;
	}

	public int getFinish() {
		return finish;
	}

	public int getAdopt() {
		return adopt;
	}

	public String getUname() {
		return uname;
	}

	public String getPrice() {
		return price;
	}
}
