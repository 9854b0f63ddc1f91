// Stand-in for andbase's AbHttpUtil: asynchronous GET handed on to loopj's AsyncHttpClient, the
// reply reported as text to an AbStringHttpResponseListener.
package com.ab.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class AbHttpUtil {

	private static AbHttpUtil mAbHttpUtil;

	private final AsyncHttpClient mClient = new AsyncHttpClient();
	private final Context mContext;

	private AbHttpUtil(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized AbHttpUtil getInstance(Context context) {
		if (mAbHttpUtil == null) {
			mAbHttpUtil = new AbHttpUtil(context);
		}
		return mAbHttpUtil;
	}

	/**
	 * 连接和读取超时，毫秒
	 */
	public void setTimeout(int timeout) {
		mClient.setTimeout(timeout);
	}

	public void get(String url, final AbStringHttpResponseListener responseListener) {
		mClient.get(mContext, url, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				responseListener.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				responseListener.onSuccess(statusCode, responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				responseListener.onFailure(statusCode, responseString, throwable);
			}

			@Override
			public void onFinish() {
				responseListener.onFinish();
			}
		});
	}
}
