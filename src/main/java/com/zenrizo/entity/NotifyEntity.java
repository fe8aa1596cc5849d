/*
 * Serializable notification record with id, content, createtime and state, all kept as strings
 * with plain getters and setters.
 */
package com.zenrizo.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding or removing a
 * field makes copies serialized before the change fail to deserialize.
 */
public class NotifyEntity implements Serializable {
	String id;
	String content;
	String createtime;// 秒
	String state;// 0 未查看，1 已查看

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
