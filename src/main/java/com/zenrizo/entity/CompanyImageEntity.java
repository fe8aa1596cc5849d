/*
 * Holds one company image reference as its single file string.
 */
package com.zenrizo.entity;

public class CompanyImageEntity {
	String file;

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}
}
