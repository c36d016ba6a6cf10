/*
 * Stand-in for the 360 update SDK's UpdateHelper (com.qihoo.updatesdk.lib.UpdateHelper). It runs
 * the check through the SDK's UpdateEngine (com.qihoo.update); the 360 app store is not had here,
 * so the query finds no update and no dialog is shown.
 */
package com.qihoo.updatesdk.lib;

import android.content.Context;

import com.qihoo.product.ApkUpdateInfo;
import com.qihoo.update.QueryRequest;
import com.qihoo.update.UpdateEngine;
import com.qihoo.update.UpdateListener;
import com.qihoo.util.AppContext;
import com.qihoo.util.Preconditions;

public class UpdateHelper {
	private static final String TAG = "UpdateHelper";
	private static final UpdateHelper instance = new UpdateHelper();

	private Context context;

	/**
	 * Answers the engine: 2 (no dialog) when the query found nothing newer.
	 */
	private final UpdateListener listener = new UpdateListener() {
		@Override
		public int onQuery(QueryRequest request, Boolean[] alertRequest) {
			if (request.updateInfos == null || request.updateInfos.isEmpty()) {
				Preconditions.log(TAG, request.key + ": no update");
				return 2;
			}
			return 1;
		}

		@Override
		public void onFinish(boolean ok, int code, QueryRequest request, ApkUpdateInfo info) {
			Preconditions.log(TAG, request.key + ": finished " + ok + " " + code);
		}
	};

	public static UpdateHelper getInstance() {
		return instance;
	}

	/**
	 * The engine is started once; later calls do nothing. No dialog is shown, so the colour is unused.
	 */
	public void init(Context context, int themeColor) {
		if (this.context == null) {
			this.context = context.getApplicationContext();
			AppContext.setContext(this.context);
			UpdateEngine.getInstance().init(this.context);
		}
	}

	public void setDebugMode(boolean debug) {
		Preconditions.setDebug(debug);
	}

	/**
	 * Queries in the background; the answer reaches the listener on the main thread. Without init
	 * there is no engine to ask, and nothing is checked.
	 */
	public void autoUpdate(String packageName) {
		if (context == null) {
			return;
		}
		UpdateEngine engine = UpdateEngine.getInstance();
		engine.runRequest(context, engine.addRequest(packageName, listener));
	}
}
