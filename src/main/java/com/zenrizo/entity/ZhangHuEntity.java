/*
 * One record with title, product name, total fee and creation time strings and an int state; the
 * title alone has a setter.
 */
package com.zenrizo.entity;

public class ZhangHuEntity {
	String title;
	String product_name;
	String total_fee;
	String createtime;
	int state;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public String getCreatetime() {
		return createtime;
	}

	public int getState() {
		return state;
	}
}
