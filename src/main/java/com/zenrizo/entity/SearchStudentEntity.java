/*
 * Serializable student record whose id, u_id, name, email and face are read-only, while select is
 * the only value that can be changed.
 */
package com.zenrizo.entity;

import java.io.Serializable;

public class SearchStudentEntity implements Serializable {
	String id;
	String u_id;
	String name;
	String email;
	String face;
	/**
	 * Starts false and changes only through setSelect.
	 */
	boolean select;

	public String getId() {
		return id;
	}

	public String getU_id() {
		return u_id;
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
