/*
 * Holds a list of QuestionEntity in item plus isanswer and analytical strings. Both string getters
 * return "" for null, but getItem returns the raw list, which may be null.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class TestDetailEntity {
	ArrayList<QuestionEntity> item;
	String isanswer;
	String analytical;
	public ArrayList<QuestionEntity> getItem() {
		return item;
	}
	public void setItem(ArrayList<QuestionEntity> item) {
		this.item = item;
	}
	public String getIsanswer() {
		return isanswer==null?"":isanswer;
	}
	public void setIsanswer(String isanswer) {
		this.isanswer = isanswer;
	}
	public String getAnalytical() {
		return analytical==null?"":analytical;
	}
	public void setAnalytical(String analytical) {
		this.analytical = analytical;
	}

	
}
