/*
 * Callback that JYNetUtils calls only when the server's code field is "0".
 */
package com.garsalia.frame.net;

/**
 * 请求成功的回调（主线程）
 */
public interface JYNetListener {
	void netSuccess(JYNetEntity netEntity);
}
