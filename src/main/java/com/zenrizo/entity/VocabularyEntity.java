package com.zenrizo.entity;

public class VocabularyEntity {
	String title;
	String body;

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body==null?"":body;
	}
}
