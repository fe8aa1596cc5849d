/*
 * Read-only name, email and face strings for one row, with no setters.
 */
package com.zenrizo.entity;

public class StudentListRowEntity {
	String name;
	String email;
	String face;

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getFace() {
		return face;
	}
}
