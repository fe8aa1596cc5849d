/*
 * Groups a title with its list of MatchAwardsettingEntity entries in awardsetting. The list is
 * null until set, so check it before iterating.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class MatchAwardsettingArrayEntity {
	String title;
	ArrayList<MatchAwardsettingEntity> awardsetting;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<MatchAwardsettingEntity> getAwardsetting() {
		return awardsetting;
	}

	public void setAwardsetting(ArrayList<MatchAwardsettingEntity> awardsetting) {
		this.awardsetting = awardsetting;
	}
}
