/*
 * Return code plus a nested Data object with a title, a body, a mark and a list of
 * StudyItemWorkBaskEnty entries; all of them are read-only here.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class StudyItemWorkWrapper {
	String returnCode;
	Data data;

	public String getReturnCode() {
		return returnCode;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		String title;
		String body;
		/**
		 * Reuses StudyWorkEntity.Mark, so this mark has the same state, m_body, score, comment and
		 * recom fields, and the same two setters, as a mark on a work entry.
		 */
		StudyWorkEntity.Mark mark;
		ArrayList<StudyItemWorkBaskEnty> workbask;

		public String getTitle() {
			return title;
		}

		public String getBody() {
			return body;
		}

		public StudyWorkEntity.Mark getMark() {
			return mark;
		}

		public ArrayList<StudyItemWorkBaskEnty> getWorkbask() {
			return workbask;
		}
	}
}
