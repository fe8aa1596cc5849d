/*
 * Read-only envelope with returnCode, returnDesc and a nested ListeningCount holding v_filename,
 * v_url and content.
 */
package com.zenrizo.entity;

/**
 * 听力详情（Listen.Item）
 */
public class ListeningCountWrapper {
	String returnCode;
	String returnDesc;
	ListeningCount data;

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnDesc() {
		return returnDesc;
	}

	public ListeningCount getData() {
		return data;
	}

	public static class ListeningCount {
		String v_filename;
		String v_url;// 音频文件，相对于 UrlConstant.uplodfile
		String content;

		public String getV_filename() {
			return v_filename;
		}

		public String getV_url() {
			return v_url;
		}

		/**
		 * Maps a null content to an empty string, so callers can display it without a null check.
		 */
		public String getContent() {
			return content == null ? "" : content;
		}
	}
}
