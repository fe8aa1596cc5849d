package com.zenrizo.entity;

import java.io.Serializable;

public class ReadlistEntity implements Serializable {
	String id;
	String r_type;
	int grade;

	public String getId() {
		return id;
	}

	public String getR_type() {
		return r_type;
	}

	public int getGrade() {
		return grade;
	}
}
