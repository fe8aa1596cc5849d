/*
 * Record of one person's details as strings plus lists of EducationEntity, ExperienceEntity and
 * SkillEntity entries and image strings, all read through getters. Each getter returns its stored
 * field or list directly, so callers must handle null for every field except referral.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class VitaEntity {
	String name;
	String sex;
	String birthday;
	String birthplace;
	String education;
	String category;
	String salary;
	String add;
	String phone;
	String referral;
	ArrayList<EducationEntity> education_list;
	ArrayList<ExperienceEntity> experience;
	ArrayList<SkillEntity> skills;
	ArrayList<String> image;

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getBirthplace() {
		return birthplace;
	}

	public String getEducation() {
		return education;
	}

	public String getCategory() {
		return category;
	}

	public String getSalary() {
		return salary;
	}

	public String getAdd() {
		return add;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * A missing referral reads as an empty string, so callers can show or compare it without a
	 * null check.
	 */
	public String getReferral() {
		return referral==null?"":referral;
	}

	public ArrayList<EducationEntity> getEducation_list() {
		return education_list;
	}

	public ArrayList<ExperienceEntity> getExperience() {
		return experience;
	}

	public ArrayList<SkillEntity> getSkills() {
		return skills;
	}

	public ArrayList<String> getImage() {
		return image;
	}
}
