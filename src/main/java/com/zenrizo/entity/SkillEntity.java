/*
 * Holds skillname, employtime and proficiency as strings; each getter returns "" in place of null,
 * while setters store any value unchanged.
 */
package com.zenrizo.entity;

public class SkillEntity {
	String skillname;
	String employtime;
	String proficiency;

	public String getSkillname() {
		return skillname==null?"":skillname;
	}

	public void setSkillname(String skillname) {
		this.skillname = skillname;
	}

	public String getEmploytime() {
		return employtime==null?"":employtime;
	}

	public void setEmploytime(String employtime) {
		this.employtime = employtime;
	}

	public String getProficiency() {
		return proficiency==null?"":proficiency;
	}

	public void setProficiency(String proficiency) {
		this.proficiency = proficiency;
	}

}
