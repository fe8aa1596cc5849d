/*
 * Holds one match: text fields with null-to-empty getters, a long closeentries, an int Enroll, and
 * two lists, contestprocess of MatchContestprocessEntity and awardsetting of
 * MatchAwardsettingArrayEntity. The lists and numbers are returned as stored, so the lists may be
 * null and unset numbers read as 0.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class MatchEntity {
	String title;
	String thumb;
	String conpurpose;// 比赛的目的
	long closeentries;// 关闭报名
	String explan;
	String createtime;
	ArrayList<MatchContestprocessEntity> contestprocess;// 比赛流程
	ArrayList<MatchAwardsettingArrayEntity> awardsetting;// 奖项设置
	int Enroll;

	public int getEnroll() {
		return Enroll;
	}

	public void setEnroll(int enroll) {
		Enroll = enroll;
	}

	public String getTitle() {
		return title==null?"":title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumb() {
		return thumb==null?"":thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getConpurpose() {
		return conpurpose==null?"":conpurpose;
	}

	public void setConpurpose(String conpurpose) {
		this.conpurpose = conpurpose;
	}

	public long getCloseentries() {
		return closeentries;
	}

	/**
	 * Takes an int that widens into the long field, so a value set here stays within int range.
	 */
	public void setCloseentries(int closeentries) {
		this.closeentries = closeentries;
	}

	public String getExplan() {
		return explan==null?"":explan;
	}

	public void setExplan(String explan) {
		this.explan = explan;
	}

	public String getCreatetime() {
		return createtime==null?"":createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this entity.
	 */
	public ArrayList<MatchContestprocessEntity> getContestprocess() {
		return contestprocess;
	}

	public void setContestprocess(
			ArrayList<MatchContestprocessEntity> contestprocess) {
		this.contestprocess = contestprocess;
	}

	/**
	 * Same as getContestprocess: the stored list is returned directly and is null until set.
	 */
	public ArrayList<MatchAwardsettingArrayEntity> getAwardsetting() {
		return awardsetting;
	}

	public void setAwardsetting(
			ArrayList<MatchAwardsettingArrayEntity> awardsetting) {
		this.awardsetting = awardsetting;
	}
	
	

}
