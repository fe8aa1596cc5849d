/*
 * One test question: title, test_type and the chosen option in score.
 */
package com.zenrizo.entity;

public class ExamEntity {
	String title;
	String test_type;// 1 视觉型，2 听觉型
	/**
	 * A new instance starts at 0, the unanswered state.
	 */
	int score;// 所选选项，从1起，0 未选

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTest_type() {
		return test_type;
	}

	public void setTest_type(String test_type) {
		this.test_type = test_type;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
