/*
 * One result row: name, email, zql and createtime as strings, with the time spent held as a long.
 */
package com.zenrizo.entity;

public class DataStatisticDatalistEntity {
	String name;
	String email;
	String zql;// 正确率
	/**
	 * Unlike the other fields this is a primitive long, so a missing value reads as 0 rather than
	 * null.
	 */
	long time;// 用时，秒
	String createtime;// 秒

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getZql() {
		return zql;
	}

	public void setZql(String zql) {
		this.zql = zql;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
