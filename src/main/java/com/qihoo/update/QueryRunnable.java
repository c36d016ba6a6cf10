/*
 * Hands a job's request to the engine only while it is active, then detaches the listener so it is
 * handled once.
 */
package com.qihoo.update;

class QueryRunnable implements Runnable
{
	final QueryJob job;

	QueryRunnable(QueryJob job)
	{
		this.job = job;
	}

	@Override
	public void run() {
		synchronized (job.engine) {
			if (job.engine.isRequestActive(job.request)) {
				job.engine.handleQueryResult(job.request, job.results);
				job.request.listener = null;
			}
		}
	}
}
