/*
 * Holds the string tags the app uses to tell content categories and coin record lists apart, plus
 * the home page codes. The fields are public static but not final, so any code can reassign them.
 */
package com.zenrizo.tools;

/**
 * 字符串类型常量
 * 
 */
public class Type {

	/**
	 * 文档阅读
	 */
	public static String read = "read";

	/**
	 * 视频课程
	 */
	public static  String shiTi ="";

	/**
	 * 文化生活
	 */
	public static String culture = "culture";

	/**
	 * 百科问答
	 */
	public static String encyclopedias = "encyclopedias";

	/**
	 * 动听英语
	 */
	public static  String listening = "listening";

	/**
	 *  橘子币消费明细
	 */
	public static  String xiaofei = "";

	/**
	 *   橘子币充值记录
	 */
	public static  String chongzijilu = "chongzijilu";

	/**
	 *  橘子币收益明细
	 */
	public static  String shouyi ="shouyi";
	/**
	 *  橘子币出售明细
	 */
	public static  String chushou = "chushou";
	/**
	 *  橘子币购买明细
	 */
	public static  String qiugou = "";
	/**
	 *	我的资源
	 */
	public static  String pro_ziliao = "";
	
	/**
	 *	我的资源
	 */
	public static  String pro_zuoye = "";
	/**
	 *	最新
	 */
	public static  String pro_new = "";
	
	
	/**
	 * 字符串 (首页用的)
	 */
	public static String zixun = "2";
	/**
	 * Home page codes: jiqiao is "1", zixun "2" and shiti "3"; shiti differs from shiTi only in
	 * letter case.
	 */
	public static String jiqiao = "1";
	public static String shiti = "3";

}
