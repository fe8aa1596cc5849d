/*
 * Carries only returnCode and returnDesc, both strings, with no data payload, unlike the other
 * wrappers.
 */
package com.zenrizo.entity;

public class DownloadWriteCommentWrapper {
	String returnCode;
	String returnDesc;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnDesc() {
		return returnDesc;
	}

	public void setReturnDesc(String returnDesc) {
		this.returnDesc = returnDesc;
	}
}
