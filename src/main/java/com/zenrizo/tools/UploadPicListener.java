package com.zenrizo.tools;

public interface UploadPicListener {

	/**
	 * 图片上传结果监听
	 * @param fileName 图片名称
	 * @param state 状态码
	 */
	public void UploadPicResult(String fileName , int state);
}
