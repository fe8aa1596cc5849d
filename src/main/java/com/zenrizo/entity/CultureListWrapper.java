/*
 * Holds one list reply: returnCode and returnDesc as strings, a list of CultureListEntity in data,
 * and a lastId string; every getter returns the stored value unchanged, so any of them may be
 * null.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class CultureListWrapper {
String returnCode ;
String returnDesc ;
ArrayList<CultureListEntity> data;
String lastId;


	public String getReturnCode() {
	return returnCode;
}

public void setReturnCode(String returnCode) {
	this.returnCode = returnCode;
}

public ArrayList<CultureListEntity> getData() {
	return data;
}

public void setData(ArrayList<CultureListEntity> data) {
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

}
