/*
 * Holds poster name, face, m_body text and createtime, all as strings with plain getters and
 * setters. DownloadCommentEntity extends it without adding anything and reuses these fields.
 */
package com.zenrizo.entity;

/**
 * 一条评论（下载、视频、跳蚤市场的评论共用的字段），BaseCommentAdapter 显示
 */
public class BaseCommentEntity {
	String name;
	String face;
	String m_body;
	String createtime;// 秒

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
