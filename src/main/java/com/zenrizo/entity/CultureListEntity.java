/*
 * One list row with id, type_name, title and createtime, all strings with plain getters and
 * setters and no defaults, so unset fields read as null.
 */
package com.zenrizo.entity;

public class CultureListEntity {
	String id;
	String type_name;
	String title;
	String createtime;// 秒

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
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
