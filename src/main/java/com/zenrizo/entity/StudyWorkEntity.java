/*
 * Read-only work entry with ids, an int grade, r_type, title, body and createtime, plus a nested
 * Mark. Mark is the only part with setters: its state and m_body can be changed after the entry is
 * filled, while score, comment and recom stay read-only.
 */
package com.zenrizo.entity;

public class StudyWorkEntity {
	int id;// MyCenterMyzuoyeCountActivity reads it back from "workid" with getInt, MyCenterMyxuexijiluCountActivity as a string
	String wid;
	String vid;
	int grade;
	String r_type;
	String title;
	String body;
	String createtime;
	Mark mark;

	public int getId() {
		return id;
	}

	public String getWid() {
		return wid;
	}

	public String getVid() {
		// Maps a null vid to "", so callers can test for an empty value instead of null.
		return vid==null?"":vid;
	}

	public int getGrade() {
		return grade;
	}

	public String getR_type() {
		return r_type;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}

	public String getCreatetime() {
		return createtime;
	}

	public Mark getMark() {
		return mark;
	}

	/**
	 * Static nested class, shared with StudyItemWorkWrapper.Data; its int state reads 0 until set.
	 */
	public static class Mark {
		int state;
		String m_body;
		String score;
		String comment;
		String recom;

		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
		}

		public String getM_body() {
			return m_body;
		}

		public void setM_body(String m_body) {
			this.m_body = m_body;
		}

		public String getScore() {
			return score;
		}

		public String getComment() {
			return comment;
		}

		public String getRecom() {
			return recom;
		}
	}
}
