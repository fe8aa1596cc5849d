/*
 * Collects file and text form parts in two maps keyed by parameter name, on top of a Volley
 * StringRequest. Callers fill the maps with addFileUpload and addStringUpload before the request
 * is queued, and the sending side reads them back through the getters.
 */
package com.zenrizo.asynchttp;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zenrizo.tools.HeaderInfo;
import com.zenrizo.tools.Tools;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件和字符串一起上传的请求，由MultiPartStack以multipart/form-data发送，带上登录的cookie
 */
public class MultiPartStringRequest extends StringRequest implements MultiPartRequest {
	private final Map<String, File> fileUploads = new HashMap<String, File>();
	private final Map<String, String> stringUploads = new HashMap<String, String>();

	public MultiPartStringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	public void addFileUpload(String param, File file) {
		// A repeated param replaces the earlier file, since HashMap.put keeps one value per key.
		fileUploads.put(param, file);
	}

	@Override
	public void addStringUpload(String param, String content) {
		stringUploads.put(param, content);
	}

	@Override
	public Map<String, File> getFileUploads() {
		// Returns the live map rather than a copy, so changes made by the caller alter the
		// request's parts.
		return fileUploads;
	}

	@Override
	public Map<String, String> getStringUploads() {
		return stringUploads;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		HeaderInfo headerInfo = Tools.getHeaderInfo();
		Map<String, String> headers = new HashMap<String, String>();
		// The map is built anew on each call, so the current token and cookie are read every time.
		// super.getHeaders() is not merged in, so this map holds only Cookie.
		headers.put("Cookie", "YII_CSRF_TOKEN=" + headerInfo.getTokean() + ";" + headerInfo.getCookie());
		return headers;
	}
}
