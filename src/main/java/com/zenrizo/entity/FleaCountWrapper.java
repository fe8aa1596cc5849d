/*
 * Response envelope for one market listing: returnCode plus a nested FleaCount with uname, uface,
 * title, money, phone, intro, detail, createtime and a list of FleaCountThumbEntity pictures.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class FleaCountWrapper {
	String returnCode;
	FleaCount data;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public FleaCount getData() {
		return data;
	}

	public void setData(FleaCount data) {
		this.data = data;
	}

	/**
	 * Static nested class holding strings with plain accessors. money stays text, so parse it
	 * before any arithmetic.
	 */
	public static class FleaCount {
		String uname;
		String uface;
		String title;
		String money;
		String phone;
		String intro;
		String detail;
		String createtime;// 秒
		/**
		 * Null until set; each entry can carry both a file and a bd_path, plus its tag position in
		 * the list.
		 */
		ArrayList<FleaCountThumbEntity> thumb;

		public String getUname() {
			return uname;
		}

		public void setUname(String uname) {
			this.uname = uname;
		}

		public String getUface() {
			return uface;
		}

		public void setUface(String uface) {
			this.uface = uface;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getIntro() {
			return intro;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public String getDetail() {
			return detail;
		}

		public void setDetail(String detail) {
			this.detail = detail;
		}

		public String getCreatetime() {
			return createtime;
		}

		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}

		public ArrayList<FleaCountThumbEntity> getThumb() {
			return thumb;
		}

		public void setThumb(ArrayList<FleaCountThumbEntity> thumb) {
			this.thumb = thumb;
		}
	}
}
