/*
 * Read-only message record with id, recv, name, face, message and createtime strings.
 */
package com.zenrizo.entity;

public class StudentLiuyanEntity {
	String id;
	String recv;
	String name;
	String face;
	String message;
	String createtime;

	public String getId() {
		return id;
	}

	/**
	 * Returns "" when recv is null, so callers can compare or show it safely; the other getters
	 * return their fields as stored.
	 */
	public String getRecv() {
		return recv==null?"":recv;
	}

	public String getName() {
		return name;
	}

	public String getFace() {
		return face;
	}

	public String getMessage() {
		return message;
	}

	public String getCreatetime() {
		return createtime;
	}
}
