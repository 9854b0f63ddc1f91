/*
 * Downloads a voice file on a background thread by sending a GET to the server address joined with
 * a file path, then saves the reply under the voice-message folder on external storage as an .amr
 * file. When the save succeeds, message 3000 goes to the caller's Handler.
 */
package com.zensabex.earth.net;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.frame.utils.yLog;
import com.frame.utils.ySysInfoUtils;
import com.zensabex.earth.info.Constant;
import com.zensabex.earth.utils.FileUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadVoice extends AsyncTask<Object, Object, Boolean> {
	private String fileLastName;
	private String userId;
	private Handler handler;
	@Override
	protected Boolean doInBackground(Object... params) {
		// params must hold, in order, the file name without extension, the server base, the path
		// appended to it, and a Handler.
		fileLastName = (String) params[0];
		String  fileServer = (String) params[1];
		String  filePath = (String) params[2];
		boolean writeResult = false;
		handler = (Handler) params[3];
		yLog.i("test", "fileServer:"+fileServer);
		yLog.i("test", "filePath:"+filePath);
		HttpURLConnection conn = null;
		try {
			URL path = new URL(fileServer + filePath);
			conn = (HttpURLConnection) path.openConnection();
			conn.setRequestMethod("GET");
			// Only a 200 reply is written; any other code leaves writeResult false, so no message
			// is sent.
			if (conn.getResponseCode() == 200) {

				// The folder is created first so the file write has a directory to go into.
				File f = new File(ySysInfoUtils.getSDPath() + Constant.C_VOICE_MESSAGE);
				if (!f.exists())
					f.mkdirs();
				writeResult =FileUtils.writeFile(ySysInfoUtils.getSDPath()
						+ Constant.C_VOICE_MESSAGE +fileLastName+ ".amr",
						conn.getInputStream(), false);
			}

		} catch (Exception e) {
			// Any network or file failure is logged and the task reports false.
			e.printStackTrace();
		} finally {
			// The connection is released on every path, including after an exception.
			if (conn != null)
				conn.disconnect();
		}
		return writeResult;
	}
	@Override
	protected void onPostExecute(Boolean result) {
		// onPostExecute runs on the UI thread, and a failed download sends nothing to the Handler.
		if(result){
			Message msg = Message.obtain();
			msg.what = 3000;
			handler.sendMessage(msg);
		}
	}
}
