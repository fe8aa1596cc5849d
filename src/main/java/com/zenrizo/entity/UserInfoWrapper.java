/*
 * Pairs a returnCode string with returnDesc, which here holds a UserInfoEntity object rather than
 * a message string; both getters return the stored values.
 */
package com.zenrizo.entity;

public class UserInfoWrapper {
	String returnCode;
	UserInfoEntity returnDesc;
	public String getReturnCode() {
		return returnCode;
	}
	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}
	public UserInfoEntity getReturnDesc() {
		return returnDesc;
	}
	public void setReturnDesc(UserInfoEntity returnDesc) {
		this.returnDesc = returnDesc;
	}
	
	
}
