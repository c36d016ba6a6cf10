/*
 * Stand-in for NoHttp 1.0.0's com.yolanda.nohttp.OnResponseListener (no registry serves NoHttp):
 * the callbacks of one request, all delivered on the main thread. GeekHttp calls it.
 */
package com.yolanda.nohttp;

public interface OnResponseListener<T> {

	void onStart(int what);

	void onSucceed(int what, Response<T> response);

	void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis);

	void onFinish(int what);

}
