/*
 * Response envelope for one download item: returnCode plus a nested DownloadCount with name,
 * title, thumb, down_url, size, is_charge, money, click, detail and createtime. Every field is a
 * string, including the numeric ones, so callers must parse them before doing arithmetic or
 * comparisons.
 */
package com.zenrizo.entity;

public class DownloadCountWrapper {
	String returnCode;
	DownloadCount data;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public DownloadCount getData() {
		return data;
	}

	public void setData(DownloadCount data) {
		this.data = data;
	}

	public static class DownloadCount {
		String name;
		String title;
		String thumb;
		String down_url;
		/**
		 * As text, the size must be parsed first: "2048" is 2048 K, about 2 MB.
		 */
		String size;// 文件大小，K
		/**
		 * Compare it as a string, as in "0".equals(getIs_charge()); any other value, including
		 * null, fails that test.
		 */
		String is_charge;// 0 免费
		String money;// 所需元宝
		String click;
		String detail;
		String createtime;// 秒

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getThumb() {
			return thumb;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
		}

		public String getDown_url() {
			return down_url;
		}

		public void setDown_url(String down_url) {
			this.down_url = down_url;
		}

		public String getSize() {
			return size;
		}

		public void setSize(String size) {
			this.size = size;
		}

		public String getIs_charge() {
			return is_charge;
		}

		public void setIs_charge(String is_charge) {
			this.is_charge = is_charge;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getClick() {
			return click;
		}

		public void setClick(String click) {
			this.click = click;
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
	}
}
