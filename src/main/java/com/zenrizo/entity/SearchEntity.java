/*
 * Read-only search result: id, label, title and r_type strings plus an int grade that reads 0 when
 * unset.
 */
package com.zenrizo.entity;

public class SearchEntity {
	String id;
	String label;
	String title;
	int grade;
	String r_type;

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public String getTitle() {
		return title;
	}

	public int getGrade() {
		return grade;
	}

	public String getR_type() {
		return r_type;
	}
}
