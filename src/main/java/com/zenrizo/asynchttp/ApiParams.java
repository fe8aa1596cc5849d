/*
 * Form fields for a request as string pairs. with returns the same map so calls can chain, and a
 * repeated key keeps its last value.
 */
package com.zenrizo.asynchttp;

import java.util.HashMap;

/**
 * 请求参数，链式添加：new ApiParams().with("params", ...).with("YII_CSRF_TOKEN", ...)
 */
public class ApiParams extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;

	public ApiParams with(String key, String value) {
		put(key, value);
		return this;
	}
}
