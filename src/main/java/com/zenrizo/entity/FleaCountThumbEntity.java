/*
 * One picture of a listing, held as file, bd_path and tag.
 */
package com.zenrizo.entity;

public class FleaCountThumbEntity {
	String file;
	String bd_path;// 本地图片路径
	/**
	 * A primitive int, so an untouched instance has tag 0, the first position.
	 */
	int tag;// 在列表中的位置

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getBd_path() {
		return bd_path;
	}

	public void setBd_path(String bd_path) {
		this.bd_path = bd_path;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}
