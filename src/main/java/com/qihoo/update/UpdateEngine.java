/*
 * Singleton that queues update queries and runs them on a background thread. init must come first:
 * it starts the "query-update-info" HandlerThread that every dispatch posts to. addRequest stores
 * a QueryRequest under a new serial id, and runRequest posts that request as a QueryJob to the
 * worker. QueryRunnable, holding the job, calls handleQueryResult only while the request's
 * listener is non-null. removeRequest clears the listener so pending work is skipped. The engine
 * also listens to downloads and restarts finished tasks that match a set state and type.
 */
package com.qihoo.update;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.qihoo.DownloadManager;
import com.qihoo.download.DownloadListener;
import com.qihoo.download.model.DownloadTask;
import com.qihoo.product.ApkUpdateInfo;
import com.qihoo.util.AppContext;
import com.qihoo.util.Preconditions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UpdateEngine implements DownloadListener {
	/**
	 * Shared by handleQueryResult and applyUpdate to check an ApkUpdateInfo.
	 */
	UpdateChecker checker = new UpdateChecker();
	private static UpdateEngine instance = new UpdateEngine();
	private static final String LOG_TAG = "UpdateEngine";

	HandlerThread workerThread;

	Handler workerHandler;

	Handler mainHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * Post-incremented per request, so ids run 0, 1, 2 and are never reused.
	 */
	private int requestSerial;

	/**
	 * Raw list of QueryRequest; add, remove and run all find entries by a linear scan on id.
	 */
	private List requests = new ArrayList();

	private String TAG = "UpdateEngine";
	
	public static UpdateEngine getInstance()
	{
		return instance;
	}

	public void init(Context context)
	{
		// Calling init again starts another thread and replaces workerHandler; addRequest fails
		// its precondition if init never ran.
		this.workerThread = new HandlerThread("query-update-info");
		this.workerThread.start();
		this.workerHandler = new Handler(workerThread.getLooper());
	}

	public int addRequest(String key, UpdateListener listener)
	{
		Preconditions.checkArgument(this.workerThread != null, "please call UpdateEngine.init()");
		QueryRequest req = new QueryRequest();
		req.key = key;
		// The first call returns 0, the second 1.
		req.id = (this.requestSerial++);
		req.listener = listener;
		this.requests.add(req);
		return req.id;
	}

	public synchronized void removeRequest(int id)
	{
		QueryRequest target = null;
		// An unknown id leaves the list unchanged.
		if ((requests != null) && (requests.size() > 0))
			for (Iterator iterator = requests.iterator(); iterator.hasNext(); ) { QueryRequest one = (QueryRequest)iterator.next();
			if (one.id != id)
				continue;
				target = one;
				break;
			}
		if (target != null)
		{
			// Clearing the listener makes isRequestActive false, so a job already posted for this
			// request does nothing; the lock keeps it from clearing one that a job is handling.
			target.listener = null;
			requests.remove(target);
		}
	}

	public void runRequest(Context c, int id)
	{
		if ((requests != null) && (requests.size() > 0))
			for (Iterator iterator = requests.iterator(); iterator.hasNext(); ) { QueryRequest one = (QueryRequest)iterator.next();
			if (one.id != id)
				continue;
				// Only the first match is dispatched, and the request stays listed; once handled,
				// its listener is null, so a repeat run skips it.
				dispatchQuery(one);
				break;
			}
	}

	private void dispatchQuery(QueryRequest one)
	{
		Preconditions.checkState(one != null);
		if (one != null)
		{
			// A one-element array lets code that receives it change the flag in place; it starts
			// false.
			Boolean[] alertRequest = { Boolean.valueOf(false) };
			this.workerHandler.post(new QueryJob(this, one, alertRequest));
		}
	}

	void handleQueryResult(QueryRequest one, Boolean[] alertRequest)
	{
		Preconditions.log(LOG_TAG, one.key + ": onQueryUpdateInfoSucess");
		// A return of 2 means no dialog: onFinish(false, 2, one, null) is sent only if
		// alertRequest[0] became true. Any other value passes the first updateInfos entry to
		// checker, so updateInfos must then be non-empty.
		int ret = one.listener.onQuery(one, alertRequest);
		boolean enableDialog = 2 != ret;
		if (!enableDialog)
		{
			if (alertRequest[0] != false)
				one.listener.onFinish(false, 2,  one, null);
		}else{
			this.checker.check((ApkUpdateInfo) one.updateInfos.get(0));
		}
	}

	@Override
	public void onDownloadStart(final DownloadTask task)
	{
	}

	@Override
	public void onDownloadChange(DownloadTask task, boolean autoAdjusted)
	{
		Preconditions.log(TAG, "onDownloadChange " + task.state + " " + task.url + " " + task.fileName + " " + task.savePath);
		// Restarts a task only when it is non-null, in state 200, finished and of type 1.
		if (task != null && task.state == 200 && task.finished && 1 == task.type)
			DownloadManager.getInstance().startTask(AppContext.getContext(),
					task);
	}

	final boolean isRequestActive(QueryRequest request) {
		return (request != null) && (request.listener != null);
	}

	/**
	 * Returns whatever checker.check reports for apk.
	 */
	public boolean applyUpdate(ApkUpdateInfo apk) {
		return this.checker.check(apk);
	}
}
