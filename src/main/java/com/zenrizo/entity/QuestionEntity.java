/*
 * One question with its answer list, u_answer, r_answer and explain strings, plus a myAnswer
 * value. Of all the fields, only myAnswer has a setter.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class QuestionEntity {
	String id;
	String question;
	ArrayList<String> answer;
	String u_answer;
	String r_answer;
	String explain;
	String myAnswer;

	public String getId() {
		return id;
	}

	public String getQuestion() {
		return question;
	}

	public ArrayList<String> getAnswer() {
		return answer;
	}

	public String getU_answer() {
		return u_answer;
	}

	public String getR_answer() {
		return r_answer;
	}

	/**
	 * Returns "" instead of null, so callers can show or concatenate the text without a null
	 * check.
	 */
	public String getExplain() {
		return explain==null?"":explain;
	}

	public String getMyAnswer() {
		return myAnswer;
	}

	public void setMyAnswer(String myAnswer) {
		this.myAnswer = myAnswer;
	}
}
