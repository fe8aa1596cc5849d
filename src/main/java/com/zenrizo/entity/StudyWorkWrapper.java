/*
 * Holds only a last id and a list of StudyWorkEntity; this class has no return code field.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class StudyWorkWrapper {
	String lastId;
	ArrayList<StudyWorkEntity> data;

	public String getLastId() {
		return lastId;
	}

	public ArrayList<StudyWorkEntity> getData() {
		return data;
	}
}
