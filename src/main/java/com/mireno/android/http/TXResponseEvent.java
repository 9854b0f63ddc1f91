package com.mireno.android.http;

/**
 * Reply of a tagged request, posted to the default EventBus. object holds the parsed body (a
 * JSONObject for HTTP replies) or null when the request failed without one.
 */
public class TXResponseEvent {

	public String requestTag;
	public int statusCode;
	public String msg;
	public Object object;

	public TXResponseEvent(String requestTag, int statusCode, String msg, Object object) {
		this.requestTag = requestTag;
		this.statusCode = statusCode;
		this.msg = msg;
		this.object = object;
	}

	@Override
	public String toString() {
		return "TXResponseEvent [requestTag=" + requestTag + ", statusCode=" + statusCode + ", msg=" + msg
				+ ", object=" + object + "]";
	}
}
