/*
 * Read-only id, name, title, salary and createtime, all strings with no setters, so none of them
 * is parsed or checked here.
 */
package com.zenrizo.entity;

public class RecruitmentEntity {
	String id;
	String name;
	String title;
	String salary;
	String createtime;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getSalary() {
		return salary;
	}

	public String getCreatetime() {
		return createtime;
	}
}
