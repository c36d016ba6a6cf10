/*
 * Stand-in for the 360 update SDK's UpdateListener (com.qihoo.update): what UpdateEngine reports a
 * query's result to. onQuery returns 2 when no update dialog is to be shown.
 */
package com.qihoo.update;

import com.qihoo.product.ApkUpdateInfo;

public interface UpdateListener {
	int onQuery(QueryRequest request, Boolean[] alertRequest);

	void onFinish(boolean ok, int code, QueryRequest request, ApkUpdateInfo info);
}
