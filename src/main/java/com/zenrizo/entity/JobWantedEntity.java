/*
 * Holds id, name, face, sex, birthday, education, category, salary and updatetime, all strings. No
 * setters exist, so values can enter only through the package-private fields.
 */
package com.zenrizo.entity;

/**
 * 求职列表的一条简历（Resume.List）
 */
public class JobWantedEntity {
	String id;
	String name;
	String face;
	String sex;
	String birthday;// 年龄
	String education;
	String category;// 求职意向
	String salary;
	String updatetime;// 秒

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFace() {
		return face;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getEducation() {
		return education;
	}

	public String getCategory() {
		return category;
	}

	public String getSalary() {
		return salary;
	}

	public String getUpdatetime() {
		return updatetime;
	}
}
