/*
 * Stand-in for the 360 update SDK's QueryRequest (com.qihoo.update): one package's update query,
 * as UpdateEngine keeps it.
 */
package com.qihoo.update;

import java.util.List;

public class QueryRequest {
	public String key;
	int id;
	UpdateListener listener;
	/** The newer versions the store offers, each an ApkUpdateInfo; empty when there is none. */
	public List updateInfos;
}
