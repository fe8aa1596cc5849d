/*
 * Response envelope for one company posting: returnCode plus a nested Company object in data.
 * Company carries the firm's profile (industry, nature, scale), the job on offer (title, salary,
 * education, duty, jobask), the add and mobail details, referral text and a list of
 * CompanyImageEntity pictures. Every field is a string or list with a plain getter and setter and
 * no checks, so absent values come back null.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class CompanyWrapper {
	String returnCode;
	Company data;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public Company getData() {
		return data;
	}

	public void setData(Company data) {
		this.data = data;
	}

	/**
	 * Static nested class, so a Company can be created and held on its own without a
	 * CompanyWrapper instance.
	 */
	public static class Company {
		String name;
		String industry;
		String nature;
		String scale;
		String title;
		String salary;
		String education;
		String add;
		String mobail;
		String duty;
		String jobask;
		String referral;
		/**
		 * Null when unset; each entry carries one reference in its file field.
		 */
		ArrayList<CompanyImageEntity> image;// 公司环境图片

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIndustry() {
			return industry;
		}

		public void setIndustry(String industry) {
			this.industry = industry;
		}

		public String getNature() {
			return nature;
		}

		public void setNature(String nature) {
			this.nature = nature;
		}

		public String getScale() {
			return scale;
		}

		public void setScale(String scale) {
			this.scale = scale;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getSalary() {
			return salary;
		}

		public void setSalary(String salary) {
			this.salary = salary;
		}

		public String getEducation() {
			return education;
		}

		public void setEducation(String education) {
			this.education = education;
		}

		public String getAdd() {
			return add;
		}

		public void setAdd(String add) {
			this.add = add;
		}

		public String getMobail() {
			return mobail;
		}

		public void setMobail(String mobail) {
			this.mobail = mobail;
		}

		public String getDuty() {
			return duty;
		}

		public void setDuty(String duty) {
			this.duty = duty;
		}

		public String getJobask() {
			return jobask;
		}

		public void setJobask(String jobask) {
			this.jobask = jobask;
		}

		public String getReferral() {
			return referral;
		}

		public void setReferral(String referral) {
			this.referral = referral;
		}

		public ArrayList<CompanyImageEntity> getImage() {
			return image;
		}

		public void setImage(ArrayList<CompanyImageEntity> image) {
			this.image = image;
		}
	}
}
