/*
 * Builds server URLs from one base address, read from the zenrizo.server system property or a
 * default when that property is unset.
 */
package com.zenrizo.tools;

public class UrlConstant {

	public static String getHttpUrl(String url) {
		// Appends url after the fixed API path, e.g. "&x=1" gives base + "/index.php?r=Api&x=1".
		return WebServerAddress + "/index.php?r=Api" + url;
	}

	// 服务器地址：系统属性 zenrizo.server，未设置时为默认地址
	static String WebServerAddress = System.getProperty("zenrizo.server", "http://203.0.113.10");

	/**
	 * Computed once, when the class loads, from WebServerAddress.
	 */
	public static final String uplodfile = WebServerAddress+"/";

	public static final String dowloadApk = WebServerAddress + "/app/zenrizo.apk";// apk的下载地址
	/**
	 * A relative path with no base address attached.
	 */
	public static final String checkversion = "/index.php/admin/HttpAPP/checkversion?";

	public static final String GetCsrfToken = "/Default/GetCsrfToken";


}
