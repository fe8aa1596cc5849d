/*
 * One education record: school_name, major, schooltime_start and schooltime_end, all strings. The
 * start and end are held as given; nothing here checks their format or that start comes before
 * end.
 */
package com.zenrizo.entity;

public class EducationEntity {
	String school_name;
	String major;
	String schooltime_start;
	String schooltime_end;

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public String getSchooltime_start() {
		return schooltime_start;
	}

	public void setSchooltime_start(String schooltime_start) {
		this.schooltime_start = schooltime_start;
	}

	public String getSchooltime_end() {
		return schooltime_end;
	}

	public void setSchooltime_end(String schooltime_end) {
		this.schooltime_end = schooltime_end;
	}
}
