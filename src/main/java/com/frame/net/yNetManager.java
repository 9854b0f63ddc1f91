/*
 * Performs blocking HTTP GET and POST requests through Apache DefaultHttpClient, taking the
 * address, parameters, headers, proxy and timeout from a yNetBean. Each call builds a new client,
 * uses one timeout for connecting and reading, and returns the response body stream only for
 * status 200. Any other status shuts the client's connection manager down and returns null. The
 * caller owns the returned stream and closes it.
 */
package com.frame.net;

import com.frame.bean.yNetBean;
import com.frame.utils.yLog;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 网络管理类
 */
public class yNetManager implements yNet{
	
	/**网络请求管理单例*/
	public static yNetManager mNetManager = null;
	
	private yNetManager(){};
	
	/**
	 * 获取单例对象
	 * @return
	 */
	public static synchronized yNetManager getInstanceOfNetManager()
	{
		// The method is synchronized, so concurrent first calls share one instance.
		if(mNetManager==null)
			mNetManager = new yNetManager();
		return mNetManager;
	}

	@Override
	public InputStream loadByteByGet(yNetBean nDwon) throws Exception {
		DefaultHttpClient client = new DefaultHttpClient();
		if (nDwon.mProxy != null) {
			// The proxy is set as the client's default route, so this request goes through it.
			client.getParams().setParameter("http.route.default-proxy", nDwon.mProxy);
		}
		StringBuffer getConcat = new StringBuffer(nDwon.mUrl);
		StringBuffer	temp = null;
		// Parameters are appended as a query string only when the map is non-empty; otherwise the
		// URL is used unchanged.
		if(nDwon.mRequestDataMap!= null && nDwon.mRequestDataMap.size() > 0)
		{
			temp = new StringBuffer();
			if (nDwon.isUrlEncode) {
				for (Map.Entry<String, String> entry : nDwon.mRequestDataMap.entrySet()) {
					// Null values become empty strings before encoding; keys are appended as
					// given.
					temp.append(entry.getKey() + "=" + URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue()) + "&");
				}
			}else{
				for (Entry<String, String> entry : nDwon.mRequestDataMap.entrySet()) {
					temp.append(entry.getKey() + "=" + entry.getValue() + "&");
				}
			}
			// Drops the trailing &: with encoding on and a map iterating a=1 then b=x y, the
			// result is url?a=1&b=x+y.
			temp.deleteCharAt(temp.length() - 1);
		}
		String url = null;
		if(temp==null) url = nDwon.mUrl;
		else url = getConcat.append("?").append(temp).toString();
		HttpGet httpGet = new HttpGet(url);
		yLog.i("sendMsg", "GET= " + url);
		HttpParams httpParams = new BasicHttpParams();
		// The same mTimeOut, in milliseconds, bounds both connection setup and each socket read.
		HttpConnectionParams.setConnectionTimeout(httpParams, nDwon.mTimeOut);
		HttpConnectionParams.setSoTimeout(httpParams, nDwon.mTimeOut);
		httpGet.setParams(httpParams);
		HttpResponse response = client.execute(httpGet);
		InputStream is = null;
		if (response.getStatusLine().getStatusCode() == 200) {
			HttpEntity httpEntity = response.getEntity();
			is = httpEntity.getContent();
			// The entity's Content-Length, negative when the server sends none, is stored in
			// rDataSize for the caller's progress calculation.
			nDwon.rDataSize = httpEntity.getContentLength();
		} else {
			client.getConnectionManager().shutdown();
		}
		return is;
	}
	@Override
	public InputStream loadByteByPost(yNetBean nDwon)
			throws Exception {
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		// printStr exists only for the log line and shows raw, unencoded values after the URL.
		String printStr = nDwon.mUrl+"&";
		if (nDwon.mRequestDataMap != null) {
			if (nDwon.isUrlEncode) {
				for (Map.Entry<String, String> entry : nDwon.mRequestDataMap.entrySet()) {
					// With isUrlEncode on, values pass through URLEncoder before the form entity
					// encodes the body as UTF-8.
					nameValuePair.add(new BasicNameValuePair(entry.getKey(), URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue())));
					printStr += entry.getKey() + "=" + entry.getValue() + "&";
				}
			} 
			else {
				for (Entry<String, String> entry : nDwon.mRequestDataMap.entrySet()) {
					nameValuePair.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
					printStr += entry.getKey() + "=" + entry.getValue() + "&";
				}
			}
		}
		yLog.i("sendMsg", "POST= " + printStr);
		HttpPost httpPost = new HttpPost(nDwon.mUrl);
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, nDwon.mTimeOut);
		HttpConnectionParams.setSoTimeout(httpParams, nDwon.mTimeOut);
		// Unlike the GET path, the timeouts are given to the client itself rather than to the
		// request.
		DefaultHttpClient client = new DefaultHttpClient(httpParams);
		if (nDwon.mProxy != null)
			client.getParams().setParameter("http.route.default-proxy", nDwon.mProxy);
		if (nDwon.mRequestHeaderMap != null) {
			for (Entry<String, String> entry : nDwon.mRequestHeaderMap.entrySet()) {
				// setHeader replaces any earlier header of the same name.
				httpPost.setHeader(entry.getKey(), entry.getValue());
			}
		}
		HttpEntity entity = new UrlEncodedFormEntity(nameValuePair, "UTF-8");
		httpPost.setEntity(entity);
		HttpResponse response = client.execute(httpPost);
		InputStream is = null;
		// Unlike GET, no content length is recorded in the bean.
		if (response.getStatusLine().getStatusCode() == 200) {
			is = response.getEntity().getContent();
		} else {
			client.getConnectionManager().shutdown();
		}
		return is;
	}

	
}
