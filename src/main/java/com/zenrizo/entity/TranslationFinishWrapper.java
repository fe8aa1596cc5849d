/*
 * Return code plus a nested Data object describing one translation through its face, uname,
 * createtime, lasts, price, title, explain and content strings and one translationlist entry, all
 * read-only.
 */
package com.zenrizo.entity;

public class TranslationFinishWrapper {
	String returnCode;
	Data data;

	public String getReturnCode() {
		return returnCode;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		String face;
		String uname;
		String createtime;
		String lasts;
		String price;
		String title;
		String explain;
		String content;
		/**
		 * Here translationlist is a single TranslationItemListEntity, whereas
		 * TranslationItemEntity stores a list of them under the same name.
		 */
		TranslationItemListEntity translationlist;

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

		public TranslationItemListEntity getTranslationlist() {
			return translationlist;
		}
	}
}
