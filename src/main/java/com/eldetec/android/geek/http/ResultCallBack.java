package com.eldetec.android.geek.http;

import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Response;

/**
 * Turns every answer into a Result for onSuccess: the body of a successful request, or a failed
 * Result for a network error or an HTTP error, so that the screens close their wait dialogs.
 */
public abstract class ResultCallBack implements OnResponseListener<String> {

	public abstract void onSuccess(int what, Result result);

	@Override
	public void onStart(int what) {
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		onSuccess(what, new Result(response.get()));
	}

	@Override
	public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
		onSuccess(what, new Result("-1", "网络连接失败"));
	}

	@Override
	public void onFinish(int what) {
	}

}
