/*
 * Response holder with a return code and a single Data record carrying name, creation time, text
 * content and URL strings; no code here assigns the fields.
 */
package com.zenrizo.entity;

public class VideoCountWrapper {
	String returnCode;
	Data data;

	public String getReturnCode() {
		return returnCode;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		String w_name;
		String createtime;
		String content;
		String w_url;

		public String getW_name() {
			return w_name;
		}

		public String getCreatetime() {
			return createtime;
		}

		public String getContent() {
			return content;
		}

		public String getW_url() {
			return w_url;
		}
	}
}
