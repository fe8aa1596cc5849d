/*
 * Holds the detail data for one item: text fields, two int counters (counttime and collect), lists
 * of QuestionEntity in item, CommentsEntity in comments and AnalyticalEntity in analytical, and
 * one SlitemEntity. Most text getters map null to "", but getClick maps null to "0" and
 * getIsanswer returns the raw value. The lists, slitem and the ints come back as stored, and the
 * ints read 0 when unset.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class ReadDetailEntity {
	int counttime;
	String image;
	String click;
	String declare;
	String body;
	ArrayList<QuestionEntity> item;
	String gogito;
	String isanswer;
	String explanation;
	int collect;
	String gogito_answer;
	ArrayList<CommentsEntity> comments;
	/**
	 * A list of AnalyticalEntity here, but a plain string in TestDetailEntity.
	 */
	ArrayList<AnalyticalEntity> analytical;
	SlitemEntity slitem;

	public SlitemEntity getSlitem() {
		return slitem;
	}

	public void setSlitem(SlitemEntity slitem) {
		this.slitem = slitem;
	}

	public String getExplanation() {
		return explanation==null?"":explanation;
	}

	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}

	public ArrayList<CommentsEntity> getComments() {
		return comments;
	}

	public void setComments(ArrayList<CommentsEntity> comments) {
		this.comments = comments;
	}

	public ArrayList<AnalyticalEntity> getAnalytical() {
		return analytical;
	}

	public void setAnalytical(ArrayList<AnalyticalEntity> analytical) {
		this.analytical = analytical;
	}

	public String getIsanswer() {
		// Unlike the other text getters, this returns null when unset;
		// TestDetailEntity.getIsanswer returns "" instead.
		return isanswer;
	}

	public String getGogito_answer() {
		return gogito_answer==null?"":gogito_answer;
	}

	public void setGogito_answer(String gogito_answer) {
		this.gogito_answer = gogito_answer;
	}

	public void setIsanswer(String isanswer) {
		this.isanswer = isanswer;
	}

	public String getGogito() {
		return gogito==null?"":gogito;
	}

	public void setGogito(String gogito) {
		this.gogito = gogito;
	}

	public ArrayList<QuestionEntity> getItem() {
		return item;
	}

	public void setItem(ArrayList<QuestionEntity> item) {
		this.item = item;
	}

	public String getBody() {
		return body==null?"":body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getDeclare() {
		return declare==null?"":declare;
	}

	public void setDeclare(String declare) {
		this.declare = declare;
	}

	public String getClick() {
		// Defaults to "0" rather than "" so a missing count still reads as a number.
		return click==null?"0":click;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public String getImage() {
		return image==null?"":image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getCounttime() {
		return counttime;
	}

	public void setCounttime(int counttime) {
		this.counttime = counttime;
	}

	public int getCollect() {
		return collect;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}

	
	
}
