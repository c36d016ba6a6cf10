package com.eldetec.android.geek.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldetec.android.geek.utils.JSONUtil;
import com.eldetec.android.geek.utils.PrintUtil;

import java.util.List;

/**
 * One answer of the backend: {"retCode": "0" on success, "errorMsg": text, "data": payload}.
 */
public class Result {
	private String json;
	private String retCode;
	private String errorMsg;
	private String data;

	public Result(String json) {
		this.json = json;
		try {
			JSONObject object = JSON.parseObject(json);
			retCode = object.getString("retCode");
			errorMsg = object.getString("errorMsg");
			data = object.getString("data");
		} catch (RuntimeException e) {
			// not JSON (or empty): a failed result that keeps the raw body
			retCode = "-1";
			errorMsg = "数据解析失败";
		}
	}

	/** A failed result that no body stands behind. */
	Result(String retCode, String errorMsg) {
		this.retCode = retCode;
		this.errorMsg = errorMsg;
	}

	public boolean isSuccess() {
		return "0".equals(retCode);
	}

	public String getRetCode() {
		return retCode;
	}

	/** The text of data: JSON text for an object or array, the value itself for a string or number. */
	public String getData() {
		return data;
	}

	public <T> T getObj(Class<T> clazz) {
		return JSONUtil.getObj(data, clazz);
	}

	public <T> List<T> getListObj(Class<T> clazz) {
		return JSONUtil.getListObj(data, clazz);
	}

	/** The raw response body. */
	public String getJson() {
		return json;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void printErrorMsg() {
		PrintUtil.toastMakeText(errorMsg);
	}

}
