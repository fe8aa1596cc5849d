/*
 * Holds a reply made of returnCode, returnDesc and lastId strings plus a list of KaoShiEntity in
 * data. Getters pass values through untouched, so data may be null and returnCode has to be
 * compared as text.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class KaoShiWrapper {
    String lastId;
	String returnCode;
	ArrayList<KaoShiEntity> data;
	String returnDesc;

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

	public String getReturnCode() {
		return returnCode;
	}
	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}
	public ArrayList<KaoShiEntity> getData() {
		return data;
	}
	public void setData(ArrayList<KaoShiEntity> data) {
		this.data = data;
	}
	public String getReturnDesc() {
		return returnDesc;
	}
	public void setReturnDesc(String returnDesc) {
		this.returnDesc = returnDesc;
	}
	
	
}
