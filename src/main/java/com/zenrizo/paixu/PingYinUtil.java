/*
 * Converts Chinese text to pinyin for sorting with pinyin4j, one character at a time: a character
 * with a reading becomes its first lowercase toneless reading, anything else is copied unchanged.
 */
package com.zenrizo.paixu;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，排序用
 */
public class PingYinUtil {

	/**
	 * 汉字换成不带声调的小写拼音（多音字取第一个读音），其他字符原样保留，例如 "排序a1" 为 "paixua1"
	 */
	public static String getPingYin(String inputString) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes the ü vowel as the letter v, e.g. 绿 gives lv.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder output = new StringBuilder();
		// inputString must not be null, as toCharArray is called on it directly.
		char[] input = inputString.toCharArray();
		try {
			for (int i = 0; i < input.length; i++) {
				// Returns null for characters with no Hanyu reading, such as Latin letters and
				// digits, which then take the else branch.
				String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
				if (pinyin != null && pinyin.length > 0) {
					output.append(pinyin[0]);
				} else {
					output.append(input[i]);
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return output.toString();
	}
}
