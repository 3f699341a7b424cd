/*
 * Serializes a map to a JSON object string through org.json.
 */
package com.zenteza.gaokao.utils;

import org.json.JSONObject;

import java.util.Map;

public class JsonUtils {

	/**
	 * map转json字符串(值可为JSONObject)
	 */
	public static String mapToJsonString(Map<String, Object> map) {
		return new JSONObject(map).toString();
	}
}
