/*
 * Serializable work item with ids, title, body, grade, r_type and creation time; only title and
 * body have setters, everything else is read-only.
 */
package com.zenrizo.entity;

import java.io.Serializable;

public class WorkEntity implements Serializable {
	String id;
	String plan_id;
	String title;
	String body;
	String wid;
	/**
	 * An int, so it reads 0 when nothing assigned it.
	 */
	int grade;
	String r_type;
	String createtime;

	public String getId() {
		return id;
	}

	public String getPlan_id() {
		return plan_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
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

	public String getCreatetime() {
		return createtime;
	}
}
