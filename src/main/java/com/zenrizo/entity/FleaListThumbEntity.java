/*
 * Holds three strings, fileId, file_path and file; the getters return them unchanged, so any may
 * be null if never set.
 */
package com.zenrizo.entity;

public class FleaListThumbEntity {
	String fileId;
	String file_path;
	String file;
	public String getFileId() {
		return fileId;
	}
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	public String getFile_path() {
		return file_path;
	}
	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}
	public String getFile() {
		return file;
	}
	public void setFile(String file) {
		this.file = file;
	}
	
}
