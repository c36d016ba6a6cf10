/*
 * Wraps fastjson to serialise objects and to parse text into one object or a list; null or empty
 * text gives null or an empty list without calling the parser.
 */
package com.eldetec.android.geek.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class JSONUtil {

	public static String toString(Object obj) {
		return JSON.toJSONString(obj);
	}

	public static <T> T getObj(String json, Class<T> clazz) {
		return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, clazz);
	}

	public static <T> List<T> getListObj(String json, Class<T> clazz) {
		return TextUtils.isEmpty(json) ? new ArrayList<T>() : JSON.parseArray(json, clazz);
	}

}
