/*
 * Holds a title and an awardsetting string, each set and read independently and null until its
 * setter runs.
 */
package com.zenrizo.entity;

public class MatchAwardsettingEntity {
	String title;
	String awardsetting;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAwardsetting() {
		return awardsetting;
	}

	public void setAwardsetting(String awardsetting) {
		this.awardsetting = awardsetting;
	}
}
