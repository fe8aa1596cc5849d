/*
 * Serializable profile of one user: names, face, mEmaile with mpassword and a remember flag,
 * personal details, area, school and plan fields, and two sums. Every field has a getter and
 * setter except email, sum_money and sum_yb, which are read-only here. No field is transient, so
 * default serialization writes every one of them, mpassword included.
 */
package com.zenrizo.entity;

import java.io.Serializable;

public class UserInfoEntity implements Serializable {
	String name;
	String nname;
	String face;
	/**
	 * Kept apart from email below: mEmaile has a getter and setter, while email can only be read.
	 */
	String mEmaile;
	String mpassword;
	/**
	 * Starts false until setRememberPassword is called.
	 */
	boolean rememberPassword;
	/**
	 * sex, type and age are primitive ints, so they read 0 until set, while every string field
	 * starts null.
	 */
	int sex;
	int type;
	int age;
	String birthday;
	String email;
	String phone;
	String qq;
	String stuid;
	/**
	 * grade is a string here, unlike the int grade fields on the list entities.
	 */
	String grade;
	String area_id;
	String area_name;
	String school_id;
	String school_name;
	String plan_id;
	String plangradeid;
	String plangrade;
	String plancollege;
	String planspecialty;
	String planname;
	String sum_money;
	String sum_yb;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNname() {
		return nname;
	}

	public void setNname(String nname) {
		this.nname = nname;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getmEmaile() {
		return mEmaile;
	}

	public void setmEmaile(String mEmaile) {
		this.mEmaile = mEmaile;
	}

	public String getMpassword() {
		return mpassword;
	}

	public void setMpassword(String mpassword) {
		this.mpassword = mpassword;
	}

	public boolean isRememberPassword() {
		return rememberPassword;
	}

	public void setRememberPassword(boolean rememberPassword) {
		this.rememberPassword = rememberPassword;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * No setter exists for email, so it keeps whatever value it was given outside these methods.
	 */
	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getStuid() {
		return stuid;
	}

	public void setStuid(String stuid) {
		this.stuid = stuid;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getSchool_id() {
		return school_id;
	}

	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public String getPlan_id() {
		return plan_id;
	}

	public void setPlan_id(String plan_id) {
		this.plan_id = plan_id;
	}

	public String getPlangradeid() {
		return plangradeid;
	}

	public void setPlangradeid(String plangradeid) {
		this.plangradeid = plangradeid;
	}

	public String getPlangrade() {
		return plangrade;
	}

	public void setPlangrade(String plangrade) {
		this.plangrade = plangrade;
	}

	public String getPlancollege() {
		return plancollege;
	}

	public void setPlancollege(String plancollege) {
		this.plancollege = plancollege;
	}

	public String getPlanspecialty() {
		return planspecialty;
	}

	public void setPlanspecialty(String planspecialty) {
		this.planspecialty = planspecialty;
	}

	public String getPlanname() {
		return planname;
	}

	public void setPlanname(String planname) {
		this.planname = planname;
	}

	/**
	 * sum_money and sum_yb are read-only strings with no setters; they are returned exactly as
	 * stored and never parsed.
	 */
	public String getSum_money() {
		return sum_money;
	}

	public String getSum_yb() {
		return sum_yb;
	}
}
