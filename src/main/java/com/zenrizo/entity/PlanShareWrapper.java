/*
 * Holds a list reply: returnCode and returnDesc strings, PlanShareEntity items in data, and both a
 * firstId and a lastId string. No getter substitutes a default, so any value may be null.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class PlanShareWrapper {
	String returnCode;
	ArrayList<PlanShareEntity> data;
	String returnDesc;
    String lastId;
	String firstId;
	public String getReturnCode() {
		return returnCode;
	}
	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}
	public ArrayList<PlanShareEntity> getData() {
		return data;
	}
	public void setData(ArrayList<PlanShareEntity> data) {
		this.data = data;
	}
	public String getReturnDesc() {
		return returnDesc;
	}
	public void setReturnDesc(String returnDesc) {
		this.returnDesc = returnDesc;
	}

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

	public String getFirstId() {
		return firstId;
	}

	public void setFirstId(String firstId) {
		this.firstId = firstId;
	}

}
