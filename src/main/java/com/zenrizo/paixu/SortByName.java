/*
 * Orders maps by their "filename" entry: each name goes through PingYinUtil.getPingYin, is
 * upper-cased, and the two results are compared.
 */
package com.zenrizo.paixu;

import java.util.Comparator;
import java.util.HashMap;

/**
 * 按名字排序用的
 */

public class SortByName  implements Comparator<HashMap<String, Object>>{


	@Override
	public int compare(HashMap<String, Object> map1, HashMap<String, Object> map2) {

		String bookName1 = PingYinUtil.getPingYin((String) map1.get("filename"));
				bookName1 = bookName1.toUpperCase();
		String bookName2 = PingYinUtil.getPingYin((String) map2.get("filename"));
				bookName2 = bookName2.toUpperCase();


		// Upper-casing both sides first means letter case does not affect the order, so "abc" and
		// "ABC" compare as equal and return 0.
		return  bookName1.compareTo(bookName2);
	}

}
