/*
 * Holds the cookie and tokean strings that Tools saves to and loads from shared preferences.
 */
package com.zenrizo.tools;

public class HeaderInfo {
	String cookie;
	String tokean;
	public String getCookie() {
		return cookie;
	}
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
	public String getTokean() {
		return tokean;
	}
	public void setTokean(String tokean) {
		this.tokean = tokean;
	}
	
}
