/*
 * Read-only id and name strings; no setter or constructor in this class assigns them.
 */
package com.zenrizo.entity;

public class ProvinceEntity {
	String id;
	String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
