/*
 * Read-only body and comment strings, with no setters in this class.
 */
package com.zenrizo.entity;

public class StudyItemWorkBaskEnty {
	String body;
	String comment;

	public String getBody() {
		return body;
	}

	public String getComment() {
		return comment;
	}
}
