/*
 * Serializable bean for a class record: the ids and names of its grade, school, specialty and
 * college, a number, its student list and a selection flag for list screens. Being Serializable
 * lets it be passed whole between components. A non-null stulist then needs SearchStudentEntity to
 * be serializable too, or writing it throws.
 */
package com.zenrizo.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassEntity implements Serializable {
	String id;
	String name;
	String grade;
	String gradename;// 年级名称
	String specialty;
	String college;
	String school;
	String school_name;
	String number;
	/**
	 * Null until setStulist is called; nothing here creates an empty list.
	 */
	ArrayList<SearchStudentEntity> stulist;// 班级学生
	/**
	 * A primitive, so a new instance starts unselected (false) until setSelect changes it.
	 */
	boolean select;// 列表中是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getGradename() {
		return gradename;
	}

	public void setGradename(String gradename) {
		this.gradename = gradename;
	}

	public String getSpecialty() {
		return specialty;
	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}

	public String getCollege() {
		return college;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public ArrayList<SearchStudentEntity> getStulist() {
		return stulist;
	}

	public void setStulist(ArrayList<SearchStudentEntity> stulist) {
		this.stulist = stulist;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
