/*
 * Student entry with read-only id, type, name, email and face, plus a select flag that starts
 * false and is the only value with a setter.
 */
package com.zenrizo.entity;

public class StudentPlanEntity {
	String id;
	String type;
	String name;
	String email;
	String face;
	boolean select;

	public String getId() {
		return id;
	}

	public String getType() {
		// Maps a null type to "", so string comparisons on it cannot throw.
		return type==null?"":type;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getFace() {
		return face;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
