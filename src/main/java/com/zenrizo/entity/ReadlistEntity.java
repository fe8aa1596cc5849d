/*
 * Serializable, read-only list item: id, r_type, title, image and click are strings, while grade
 * is an int that reads 0 when unset.
 */
package com.zenrizo.entity;

import java.io.Serializable;

public class ReadlistEntity implements Serializable {
	String id;
	String r_type;
	int grade;
	String title;
	String image;
	String click;

	public String getId() {
		return id;
	}

	public String getR_type() {
		return r_type;
	}

	public int getGrade() {
		return grade;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getClick() {
		return click;
	}
}
