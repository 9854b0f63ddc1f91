// Stand-in for andbase's AbStringHttpResponseListener: callbacks of AbHttpUtil.get, all on the
// main thread: onStart, then onSuccess (HTTP 2xx, body as text) or onFailure, then onFinish.
package com.ab.http;

public abstract class AbStringHttpResponseListener {

	public abstract void onStart();

	public abstract void onSuccess(int statusCode, String content);

	/**
	 * statusCode is 0 when no reply came; content is the body of an error reply, or null.
	 */
	public abstract void onFailure(int statusCode, String content, Throwable error);

	public abstract void onFinish();
}
