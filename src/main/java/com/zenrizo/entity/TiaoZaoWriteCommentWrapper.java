/*
 * Carries only a return code and a description, with no payload.
 */
package com.zenrizo.entity;

public class TiaoZaoWriteCommentWrapper {
	String returnCode;
	String returnDesc;

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnDesc() {
		return returnDesc;
	}
}
