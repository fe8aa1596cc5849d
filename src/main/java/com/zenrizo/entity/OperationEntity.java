/*
 * Holds one key string and one val string; both are freely settable, unchecked and null until set.
 */
package com.zenrizo.entity;

public class OperationEntity {
	String key;
	String val;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}
}
