/*
 * One video list item with id, name, thumbnail and creation time, all strings read through
 * getters.
 */
package com.zenrizo.entity;

public class VideoEntity {
	String id;
	String w_name;
	String thumb;
	String createtime;

	public String getId() {
		return id;
	}

	public String getW_name() {
		return w_name;
	}

	public String getThumb() {
		return thumb;
	}

	public String getCreatetime() {
		return createtime;
	}
}
