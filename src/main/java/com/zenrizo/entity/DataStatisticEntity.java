/*
 * Statistics response for one plan: returnCode, lastId, planName, an int nums, the per-question
 * zql list and the DataStatisticDatalistEntity rows in data. The two lists are null until set and
 * must be checked separately before use.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class DataStatisticEntity {
	String returnCode;
	String lastId;
	String planName;
	/**
	 * A primitive int, so it reads 0 when unset.
	 */
	int nums;
	ArrayList<DataStatisticZqlEntity> zql;// 每题正确率
	ArrayList<DataStatisticDatalistEntity> data;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getLastId() {
		return lastId;
	}

	public void setLastId(String lastId) {
		this.lastId = lastId;
	}

	public String getPlanName() {
		return planName;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public int getNums() {
		return nums;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}

	public ArrayList<DataStatisticZqlEntity> getZql() {
		return zql;
	}

	public void setZql(ArrayList<DataStatisticZqlEntity> zql) {
		this.zql = zql;
	}

	public ArrayList<DataStatisticDatalistEntity> getData() {
		return data;
	}

	public void setData(ArrayList<DataStatisticDatalistEntity> data) {
		this.data = data;
	}
}
