/*
 * Pairs two lists, exam of ExamEntity and operation of OperationEntity; both getters return the
 * stored list, which is null until set.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class StyleTestEntity {
	ArrayList<ExamEntity> exam;
	ArrayList<OperationEntity> operation;

	public ArrayList<ExamEntity> getExam() {
		return exam;
	}

	public void setExam(ArrayList<ExamEntity> exam) {
		this.exam = exam;
	}

	public ArrayList<OperationEntity> getOperation() {
		return operation;
	}

	public void setOperation(ArrayList<OperationEntity> operation) {
		this.operation = operation;
	}

	

}
