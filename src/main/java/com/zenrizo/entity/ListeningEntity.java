/*
 * One list row with id, type_name and v_filename, all strings with plain getters and setters and
 * no defaults.
 */
package com.zenrizo.entity;

public class ListeningEntity {
	String id;
	String type_name;
	String v_filename;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getV_filename() {
		return v_filename;
	}

	public void setV_filename(String v_filename) {
		this.v_filename = v_filename;
	}
}
