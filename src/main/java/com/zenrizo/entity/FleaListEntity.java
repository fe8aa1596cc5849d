/*
 * One row of the market list: id, type, shop_type_name, title, intro, money and createtime as
 * strings, with a list of FleaListThumbEntity pictures in thumb. This picture type differs from
 * FleaCountThumbEntity, which the detail in FleaCountWrapper uses, so the two lists are not
 * interchangeable.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class FleaListEntity {
	String id;
	String type;
	String shop_type_name;
	String title;
	String intro;
	String money;
	String createtime;// 秒
	/**
	 * Null when unset; check it before taking the first picture.
	 */
	ArrayList<FleaListThumbEntity> thumb;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getShop_type_name() {
		return shop_type_name;
	}

	public void setShop_type_name(String shop_type_name) {
		this.shop_type_name = shop_type_name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public ArrayList<FleaListThumbEntity> getThumb() {
		return thumb;
	}

	public void setThumb(ArrayList<FleaListThumbEntity> thumb) {
		this.thumb = thumb;
	}
}
