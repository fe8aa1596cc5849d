/*
 * Serializable record of one share, with read-only id, title, createtime, grade_name,
 * sharestudent_id, wid, r_type and an int grade. sharenotes and sharestudent are the only fields
 * with setters, so those two can be edited after loading.
 */
package com.zenrizo.entity;

import java.io.Serializable;

public class TeacherMyShareEntity implements Serializable {
	String id;
	String title;
	String createtime;
	String grade_name;
	String sharenotes;
	String sharestudent;
	String sharestudent_id;
	String wid;
	int grade;
	String r_type;

	public String getId() {
		return id;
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

	public String getSharenotes() {
		// Returns "" when sharenotes is null, so an unset note shows as empty text;
		// setSharenotes(null) therefore also reads back as "".
		return sharenotes==null?"":sharenotes;
	}

	public void setSharenotes(String sharenotes) {
		this.sharenotes = sharenotes;
	}

	public String getSharestudent() {
		return sharestudent;
	}

	public void setSharestudent(String sharestudent) {
		this.sharestudent = sharestudent;
	}

	public String getSharestudent_id() {
		return sharestudent_id;
	}

	public String getWid() {
		return wid;
	}

	public int getGrade() {
		return grade;
	}

	public String getR_type() {
		return r_type;
	}
}
