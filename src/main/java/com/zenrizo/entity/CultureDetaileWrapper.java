/*
 * Response envelope for one article: returnCode plus a nested CultureDetaile with title, content
 * and createtime. The nested class is static and holds only strings with plain accessors. data
 * stays null until set, so check it before reading the fields.
 */
package com.zenrizo.entity;

public class CultureDetaileWrapper {
	String returnCode;
	CultureDetaile data;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public CultureDetaile getData() {
		return data;
	}

	public void setData(CultureDetaile data) {
		this.data = data;
	}

	public static class CultureDetaile {
		String title;
		String content;
		String createtime;// 秒

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getCreatetime() {
			return createtime;
		}

		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}
	}
}
