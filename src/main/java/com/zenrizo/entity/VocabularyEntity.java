/*
 * Item with id, title and body strings; a null body reads as an empty string.
 */
package com.zenrizo.entity;

public class VocabularyEntity {
	String id;
	String title;
	String body;

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body==null?"":body;
	}

	public String getId() {
		return id;
	}
}
