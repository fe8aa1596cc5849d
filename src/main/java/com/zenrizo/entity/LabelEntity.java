/*
 * Pairs a name string with an int type, which reads 0 until set.
 */
package com.zenrizo.entity;

public class LabelEntity {
	int type;
	String name;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
