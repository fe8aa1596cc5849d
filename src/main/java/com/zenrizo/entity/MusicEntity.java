/*
 * Plain record of one music item: id, m_name, m_url, singer and image, all strings with getters
 * and setters. No value is validated or defaulted, so an unset field reads as null.
 */
package com.zenrizo.entity;

public class MusicEntity {
	String id;
	String m_name;
	String m_url;
	String singer;
	String image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getM_name() {
		return m_name;
	}

	public void setM_name(String m_name) {
		this.m_name = m_name;
	}

	public String getM_url() {
		return m_url;
	}

	public void setM_url(String m_url) {
		this.m_url = m_url;
	}

	public String getSinger() {
		return singer;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
