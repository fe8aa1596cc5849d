/*
 * Response holder with a return code, its description and a single VitaEntity as data.
 */
package com.zenrizo.entity;

public class VitaWrapper {
	String returnCode;
	String returnDesc;
	VitaEntity data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnDesc() {
		return returnDesc;
	}

	public VitaEntity getData() {
		return data;
	}
}
