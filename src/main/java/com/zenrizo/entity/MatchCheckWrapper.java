/*
 * Pairs a string return code with one nested MatchCheck record, and both can be set or read, so a
 * caller can build or inspect the whole response through the accessors. MatchCheck is a static
 * nested class, so it can be created, filled and passed around without any outer wrapper instance.
 */
package com.zenrizo.entity;

public class MatchCheckWrapper {
	String returnCode;
	MatchCheck data;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public MatchCheck getData() {
		return data;
	}

	public void setData(MatchCheck data) {
		this.data = data;
	}

	/**
	 * Ten string fields, each with its own getter and setter. No getter checks or defaults its
	 * value, so any field that was never set reads back as null.
	 */
	public static class MatchCheck {
		String name;
		String face;
		String birthday;
		String add;
		String school;
		String major;
		String tutor;
		String phone;
		String email;
		String pathway;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getFace() {
			return face;
		}

		public void setFace(String face) {
			this.face = face;
		}

		public String getBirthday() {
			return birthday;
		}

		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}

		public String getAdd() {
			return add;
		}

		public void setAdd(String add) {
			this.add = add;
		}

		public String getSchool() {
			return school;
		}

		public void setSchool(String school) {
			this.school = school;
		}

		public String getMajor() {
			return major;
		}

		public void setMajor(String major) {
			this.major = major;
		}

		public String getTutor() {
			return tutor;
		}

		public void setTutor(String tutor) {
			this.tutor = tutor;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public String getPathway() {
			return pathway;
		}

		public void setPathway(String pathway) {
			this.pathway = pathway;
		}
	}
}
