/*
 * Holds six text fields (c_name, jobtime_start, jobtime_end, salary, category_name, jobbody) of
 * one record. Each getter turns a null field into an empty string, so callers can use the result
 * without null checks, while setters store whatever they get, including null.
 */
package com.zenrizo.entity;

public class ExperienceEntity {
	String c_name;
	String jobtime_start;
	String jobtime_end;
	String salary;
	String category_name;
	String jobbody;

	public String getC_name() {
		// Example: if c_name was never set or was set to null, this returns "" rather than null.
		return c_name==null?"":c_name;
	}
	public void setC_name(String c_name) {
		this.c_name = c_name;
	}
	public String getJobtime_start() {
		return jobtime_start==null?"":jobtime_start;
	}
	public void setJobtime_start(String jobtime_start) {
		this.jobtime_start = jobtime_start;
	}
	public String getJobtime_end() {
		return jobtime_end==null?"":jobtime_end;
	}
	public void setJobtime_end(String jobtime_end) {
		this.jobtime_end = jobtime_end;
	}
	public String getSalary() {
		return salary==null?"":salary;
	}
	public void setSalary(String salary) {
		this.salary = salary;
	}
	public String getCategory_name() {
		return category_name==null?"":category_name;
	}
	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}
	public String getJobbody() {
		return jobbody==null?"":jobbody;
	}
	public void setJobbody(String jobbody) {
		this.jobbody = jobbody;
	}
	
	
}
