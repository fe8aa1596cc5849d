/*
 * Read-only record combining label, title, createtime, grade_name, wid, type and r_type strings
 * with an int grade. grade reads 0 when unset, while unset strings read null.
 */
package com.zenrizo.entity;

public class ShouCangEntity {
	String id;
	String label;
	String title;
	String createtime;
	String grade_name;
	String wid;
	int grade;
	String type;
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

	public String getCreatetime() {
		return createtime;
	}

	public String getGrade_name() {
		return grade_name;
	}

	public String getWid() {
		return wid;
	}

	public int getGrade() {
		return grade;
	}

	public String getType() {
		return type;
	}

	public String getR_type() {
		return r_type;
	}
}
