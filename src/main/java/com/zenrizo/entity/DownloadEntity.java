/*
 * One list row with id, title, thumb, is_charge, money, click and createtime strings. Only id has
 * a setter, so the other fields can be set only by code that writes the package-private fields
 * directly.
 */
package com.zenrizo.entity;

public class DownloadEntity {
	String id;
	String title;
	String thumb;
	String is_charge;
	String money;
	String click;
	String createtime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}

	public String getIs_charge() {
		return is_charge;
	}

	public String getMoney() {
		return money;
	}

	public String getClick() {
		return click;
	}

	public String getCreatetime() {
		return createtime;
	}
}
