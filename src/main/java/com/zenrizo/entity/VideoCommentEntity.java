package com.zenrizo.entity;

public class VideoCommentEntity {
	String name;
	String face;
	String m_body;
	String createtime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getM_body() {
		return m_body;
	}

	public void setM_body(String m_body) {
		this.m_body = m_body;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
