/*
 * Plain bean holding three text fields, question, r_answer and decipher, each read and written
 * through a matching getter and setter with no checks or defaults.
 */
package com.zenrizo.entity;

public class AnalyticalEntity {
	String question;
	String r_answer;
	String decipher;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getR_answer() {
		return r_answer;
	}

	public void setR_answer(String r_answer) {
		this.r_answer = r_answer;
	}

	public String getDecipher() {
		return decipher;
	}

	public void setDecipher(String decipher) {
		this.decipher = decipher;
	}
}
