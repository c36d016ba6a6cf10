/*
 * Stand-in for the 360 update SDK's QueryJob (com.qihoo.update): runs a request's query on
 * UpdateEngine's worker thread and hands the result back to the main thread by a QueryRunnable.
 * The 360 app store is a server not had here, so the query finds no newer version.
 */
package com.qihoo.update;

import java.util.ArrayList;

class QueryJob implements Runnable
{
	final UpdateEngine engine;
	final QueryRequest request;
	final Boolean[] results;

	QueryJob(UpdateEngine engine, QueryRequest request, Boolean[] results)
	{
		this.engine = engine;
		this.request = request;
		this.results = results;
	}

	@Override
	public void run() {
		request.updateInfos = new ArrayList();
		engine.mainHandler.post(new QueryRunnable(this));
	}
}
