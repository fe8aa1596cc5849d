package com.zenrizo.entity;

public class RecruitmentEntity {
	String id;

	public String getId() {
		return id;
	}
}
