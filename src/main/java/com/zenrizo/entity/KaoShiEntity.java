/*
 * Bean with id, title and createtime strings and plain getters and setters; unset fields read as
 * null.
 */
package com.zenrizo.entity;

public class KaoShiEntity {
	String id;
	String title;
	String createtime;// 秒

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
}
