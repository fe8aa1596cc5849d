/*
 * Teacher entry with read-only id, name, face and email, plus a select flag that starts false and
 * changes only through setSelect.
 */
package com.zenrizo.entity;

public class TeacherEntity {
	String id;
	String name;
	String face;
	String email;
	boolean select;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFace() {
		return face;
	}

	public String getEmail() {
		return email;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
