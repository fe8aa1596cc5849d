package com.zenrizo.asynchttp;

import java.io.File;
import java.util.Map;

/**
 * A dedicated interface for requests that send Multi-Part POST data which can
 * some file uploads along with string content. The HTTP Stack can inspect this
 * interface for a request to separate out which type of data it should expects.
 * 
 */
public interface MultiPartRequest {
	/**
	 * Add a file to be uploaded as part of the request.
	 * 
	 * @param param
	 *            Parameter name to send the file along with
	 * @param file
	 *            The file to be uploaded
	 */
	public void addFileUpload(String param, File file);

	/**
	 * Add a normal String param. This will be uploaded in the multi-part body
	 * with content disposition set to form-data and a name attribute set to
	 * param.
	 */
	public void addStringUpload(String param, String content);

	/**
	 * A map of the various file upload content keyed by the param that needs to
	 * be posed to it.
	 */
	public Map<String, File> getFileUploads();

	/**
	 * A map of the various string content keyed by the param name.
	 */
	public Map<String, String> getStringUploads();
}
