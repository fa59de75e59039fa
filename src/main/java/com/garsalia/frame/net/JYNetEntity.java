/*
 * Wraps the parsed JSON answer handed to JYNetListener.netSuccess.
 */
package com.garsalia.frame.net;

import org.json.JSONObject;

/**
 * 接口返回的内容
 */
public class JYNetEntity {
	public JSONObject jsonObject;

	public JYNetEntity(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}
}
