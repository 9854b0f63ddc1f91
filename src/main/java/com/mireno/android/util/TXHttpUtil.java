package com.mireno.android.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mireno.android.http.TXResponseEvent;

import cz.msebera.android.httpclient.Header;
import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asynchronous GET requests. Each reply, failures included, is posted to the default EventBus as a
 * TXResponseEvent carrying the caller's tag, the HTTP status (0 when no reply came) and the JSON
 * body.
 */
public class TXHttpUtil {

	private static TXHttpUtil instance;

	private final AsyncHttpClient mClient = new AsyncHttpClient();
	private Context mContext;

	public static synchronized TXHttpUtil getInstance() {
		if (instance == null) {
			instance = new TXHttpUtil();
		}
		return instance;
	}

	/**
	 * Called by TXAbsApplication.onCreate.
	 */
	public void init(Context context) {
		mContext = context.getApplicationContext();
	}

	public void get(String url, RequestParams params, final String tag) {
		mClient.get(mContext, url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				EventBus.getDefault().post(new TXResponseEvent(tag, statusCode, "success", response));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				EventBus.getDefault().post(new TXResponseEvent(tag, statusCode, String.valueOf(throwable), errorResponse));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				EventBus.getDefault().post(new TXResponseEvent(tag, statusCode, "unexpected JSON array", new JSONObject()));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				EventBus.getDefault().post(new TXResponseEvent(tag, statusCode, String.valueOf(throwable), null));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				EventBus.getDefault().post(new TXResponseEvent(tag, statusCode, String.valueOf(throwable), null));
			}
		});
	}
}
