package com.zenrizo.entity;

public class VideoEntity {
	String id;

	public String getId() {
		return id;
	}
}
