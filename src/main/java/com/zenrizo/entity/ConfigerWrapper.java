/*
 * Response envelope whose data is a nested Configer holding two string lists, tutor and pathway,
 * and two strings, ecname and eccontent. Configer is static, so it stands alone from the wrapper.
 * Its lists are null until set, so callers must check them before iterating.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class ConfigerWrapper {
	String returnCode;
	Configer data;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public Configer getData() {
		return data;
	}

	public void setData(Configer data) {
		this.data = data;
	}

	public static class Configer {
		ArrayList<String> tutor;
		ArrayList<String> pathway;
		String ecname;
		String eccontent;

		public ArrayList<String> getTutor() {
			return tutor;
		}

		public void setTutor(ArrayList<String> tutor) {
			this.tutor = tutor;
		}

		public ArrayList<String> getPathway() {
			return pathway;
		}

		public void setPathway(ArrayList<String> pathway) {
			this.pathway = pathway;
		}

		public String getEcname() {
			return ecname;
		}

		public void setEcname(String ecname) {
			this.ecname = ecname;
		}

		public String getEccontent() {
			return eccontent;
		}

		public void setEccontent(String eccontent) {
			this.eccontent = eccontent;
		}
	}
}
