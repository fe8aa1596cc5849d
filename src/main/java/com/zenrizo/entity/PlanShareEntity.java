/*
 * Record of one shared item: wid, grade, r_type, title, createtime and flag, each with a getter
 * and setter that store and return the value unchanged.
 */
package com.zenrizo.entity;

public class PlanShareEntity {
	String wid;
	/**
	 * grade is a primitive int, so when it is never set it reads 0 rather than null, unlike every
	 * other field here.
	 */
	int grade;
	String r_type;
	String title;
	String createtime;// 秒
	String flag;// 0 未做，1 已做

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public String getR_type() {
		return r_type;
	}

	public void setR_type(String r_type) {
		this.r_type = r_type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
