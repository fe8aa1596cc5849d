/*
 * Serializable, read-only translation reply with face, uname, content, createtime, updatetime and
 * adopt strings.
 */
package com.zenrizo.entity;

import java.io.Serializable;

public class TranslationItemListEntity implements Serializable {
	String face;
	String uname;
	String content;
	String createtime;
	String updatetime;
	String adopt;

	public String getFace() {
		return face;
	}

	/**
	 * uname, content and adopt map null to "", while face and both times come back as stored,
	 * possibly null.
	 */
	public String getUname() {
		return uname==null?"":uname;
	}

	public String getContent() {
		return content==null?"":content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public String getAdopt() {
		return adopt==null?"":adopt;
	}
}
