/*
 * Serializable, read-only translation request: the same eight strings as
 * TranslationFinishWrapper.Data, a list of TranslationItemListEntity and an int orders.
 */
package com.zenrizo.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class TranslationItemEntity implements Serializable {
	String face;
	String uname;
	String createtime;
	String lasts;
	String price;
	String title;
	String explain;
	String content;
	/**
	 * A list here, unlike the single entry of the same name in TranslationFinishWrapper.Data; it
	 * is returned by reference.
	 */
	ArrayList<TranslationItemListEntity> translationlist;
	/**
	 * Primitive int, so it reads 0 when unset.
	 */
	int orders;

	public String getFace() {
		return face;
	}

	public String getUname() {
		return uname;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getLasts() {
		return lasts;
	}

	public String getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
	}

	public String getExplain() {
		return explain;
	}

	public String getContent() {
		return content;
	}

	public ArrayList<TranslationItemListEntity> getTranslationlist() {
		return translationlist;
	}

	public int getOrders() {
		return orders;
	}
}
