package com.zenrizo.entity;

public class DownloadEntity {
	String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
