/*
 * Sends a multipart HTTP POST from an AsyncTask background thread and reports the result to the
 * handler held by the RequestBeanForQm. Callers fill the shared multipartEntity with
 * setMultipartEntity and setMultipartEntiryFile, then execute the task. doInBackground posts to
 * the severIP string resource followed by the resolved method name, reads the body as UTF-8 and
 * hands it to getDataSuccess. getDataSuccess picks a message code from the text. Each outcome
 * reaches mHandler as a Message whose obj is the same request bean, with returnObj filled when
 * something was parsed.
 */
package com.zensabex.earth.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.frame.utils.yLog;
import com.frame.utils.yNetUitls;
import com.mireno.earth.R;
import com.zensabex.earth.handler.ErrorHandler;
import com.zensabex.earth.net.RequestBeanForQm;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 此类是用于上传带有文件的异步请求操作
 */
public class RequestForFile extends AsyncTask<HttpResponse, Integer, String> {
	private RequestBeanForQm requestBeanForQm;
	private final String TAG = "RequestForFile";
	/** 请求端口名 */
	private String methodName;
	/** 服务器返回的值 */
	private String serverResponse = null;
	/** 请求的数据参数 */
	private MultipartEntity multipartEntity;
    private Context context;
	public RequestForFile(RequestBeanForQm m, int methodName, Context context) {
		requestBeanForQm = m;
		// The int is a string resource id, resolved once here and appended to severIP when the URL
		// is built.
		this.methodName = context.getString(methodName);
		multipartEntity = new MultipartEntity();
		this.context=context;
	}

	@Override
	protected String doInBackground(HttpResponse... arg0) {
		String result;
		// When getNetWorkType returns 0, no request is made: code 8004 is sent and the task
		// returns an empty string.
		if (yNetUitls.getNetWorkType(context) == 0) {
			Message message = new Message();
			message.obj = requestBeanForQm;
			message.what = 8004;
			requestBeanForQm.mHandler.sendMessage(message);
			yLog.i(TAG, "没有网络===");
			result="";
		} else {
			HttpClient httpClient = new DefaultHttpClient();
			// 上下文
			HttpContext httpContext = new BasicHttpContext();
			// 实例化HTTP方法
			HttpPost httpPost = new HttpPost(context.getString(R.string.severIP)+ methodName);
			// 获取服务器发的数据
			HttpResponse response;
	yLog.i("sendMsg", "context.getString:"+context.getString(R.string.severIP)+ methodName);
			// The entity carries every part added through the two setters, so they must be called
			// before the task runs.
			httpPost.setEntity(multipartEntity);
			try {
				response = httpClient.execute(httpPost, httpContext);

				yLog.i(TAG, "response.getStatusLine().getStatusCode()==" + response.getStatusLine().getStatusCode());

				// serverResponse stays null if execute or reading throws, so the value returned at
				// the end is then null.
				serverResponse = EntityUtils.toString(response.getEntity(), "utf-8");
				yLog.i(TAG, "serverResponse:" + serverResponse);
				// 组装数据
				getDataSuccess(serverResponse);
			} catch (Exception e) {
				e.printStackTrace();
				 // Any exception from executing the request or reading its body ends here with
				 // code 8002 and no 8000 message.
				 Message message = new Message();
				 message.obj = requestBeanForQm;
				 message.what = 8002;
				 requestBeanForQm.mHandler.sendMessage(message);
			} finally {
				// Runs on both success and failure so the client's connections are released each
				// time.
				httpClient.getConnectionManager().shutdown();
			}

			result = serverResponse;
		}

		return result;
	}

	// 组装数据
	private void getDataSuccess(String serverResponse) {
		// "success" is tested before "error", so a body containing both takes the success branch;
		// a body with neither leaves valueObj null.
		Object valueObj = null;
		// 判断服务器返回的数据中是否包含success
		if (serverResponse.contains("success")) {
			try {
				// 获取json格式的字符串，将其解析
				valueObj = requestBeanForQm.mBaseHandler.parseJSON(serverResponse);
			} catch (Exception e) {
				e.printStackTrace();
				Message message = new Message();
				message.obj = requestBeanForQm;
				// A parse failure sends 8001 and returns, so the 8000 message below is not also
				// sent.
				message.what = 8001;
				requestBeanForQm.mHandler.sendMessage(message);
				return;
			}
			// 判断是否返回错误消息
		} else if (serverResponse.contains("error")) {
			try {
				// The error body is parsed by ErrorHandler rather than the bean's own mBaseHandler
				// and is delivered with code 8005.
				Object errorObj = new ErrorHandler().parseJSON(serverResponse);
				requestBeanForQm.returnObj = errorObj;
				Message message = new Message();
				message.obj = requestBeanForQm;
				message.what = 8005;
				requestBeanForQm.mHandler.sendMessage(message);
				return;

			} catch (Exception e) {
				e.printStackTrace();
				Message message = new Message();
				message.obj = requestBeanForQm;
				message.what = 8001;
				requestBeanForQm.mHandler.sendMessage(message);
				return;
			}
		}
		// Reached after a successful parse or when neither keyword appears; for example a body of
		// "ok" yields 8000 with returnObj null.
		Message message = new Message();

		// 把获取的数据封装到对象中
		message.what = 8000;
		requestBeanForQm.returnObj = valueObj;
		message.obj = requestBeanForQm;
		requestBeanForQm.mHandler.sendMessage(message);
	}

	/**
	 * 设置请求数据实体
	 *
	 * @param params
	 * 				要传输的String类型参数
	 */
	public void setMultipartEntity(HashMap<String, String> params) {
		// Each value is URL-encoded before it becomes a part, and a null value becomes an empty
		// string; for example "a b" is sent as "a+b".
		for (Map.Entry<String, String> param : params.entrySet()) {
			try {
				String value=param.getValue();
				multipartEntity.addPart(param.getKey(),
						new StringBody(URLEncoder.encode (value==null?"":value)));
				yLog.i(TAG, param.getKey()+"="+param.getValue()+"&");
			} catch (UnsupportedEncodingException e) {
				// The failure sends code 8003, but the loop goes on adding the remaining entries.
				e.printStackTrace();
				Message message = new Message();
				message.what = 8003;
				message.obj = requestBeanForQm;
				requestBeanForQm.mHandler.sendMessage(message);
			}
		}
	}

	/**
	 * 设置请求数据实体
	 *
	 * @param fileType
	 *            参数名
	 * @param path
	 *            文件在手机中的路径
	 */
	public void setMultipartEntiryFile(String fileType, String path) {
		yLog.i(TAG, fileType+"="+path);
		multipartEntity.addPart(fileType, new FileBody(new File(path)));
	}
}
