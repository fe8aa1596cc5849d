/*
 * Holds one entry of the per-question zql list as the string val.
 */
package com.zenrizo.entity;

public class DataStatisticZqlEntity {
	String val;

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}
}
