/*
 * Parses a kepu response into a KePuBean. Status fields come from success. Its content supplies a
 * count, the picture server, three URLs and the kepu array, and each element of that array becomes
 * a KePuListBean. The count is read twice, as a number that bounds the loop and as text stored on
 * the bean.
 */
package com.zensabex.earth.handler;

import android.util.Log;

import com.frame.parse.yBaseHandler;
import com.frame.parse.yJsonNode;
import com.zensabex.earth.bean.KePuBean;
import com.zensabex.earth.bean.KePuListBean;

import java.util.ArrayList;

public class YiDianTongHandler extends yBaseHandler {
	@Override
	public Object parseJSON(String buffer) throws Exception {
		KePuBean kePuBean = new KePuBean();
		yJsonNode jsonSucessName = new yJsonNode(buffer);
		yJsonNode jsonSuccess = jsonSucessName.getJSONObject("success");
		if (jsonSuccess != null) {
			kePuBean.resultBean.code = jsonSuccess.getString("code");
			kePuBean.resultBean.status = jsonSuccess.getString("status");
			kePuBean.resultBean.type = jsonSuccess.getString("type");
		}
		yJsonNode jsonContent = jsonSuccess != null ? jsonSuccess.getJSONObject("content") : null;
		Log.d("devuser", "content : " + jsonContent);
		if (jsonContent != null) {
			int kCount = jsonContent.getInt("count");
			kePuBean.count = jsonContent.getString("count");
			// Unlike the status fields, pic_server is taken from content but stored on resultBean.
			kePuBean.resultBean.pic_server = jsonContent.getString("pic_server");
			kePuBean.detail_url = jsonContent.getString("detail_url");
			kePuBean.topic_url = jsonContent.getString("topic_url");
			kePuBean.share_url = jsonContent.getString("share_url");
			yJsonNode jsonArray = jsonContent.getJSONArray("kepu");
			Log.d("devuser", "kepu : " + jsonArray);

			// The list is attached only when the array exists and has at least one entry;
			// otherwise kePuList keeps its initial value.
			if (jsonArray != null && jsonArray.getArraylength() > 0
					&& jsonArray != null) {
				ArrayList<KePuListBean> kePuList = new ArrayList<KePuListBean>();
				kePuBean.kePuList = kePuList;

				// The loop runs count times, so only the first count entries are read. For
				// example, count 2 with three entries parses indexes 0 and 1, and never past the last entry.
				for (int i = 0; i < kCount && i < jsonArray.getArraylength(); i++) {
					KePuListBean kePuListBean = new KePuListBean();
					yJsonNode jsonkePu = jsonArray.getJSONObject(i);
					kePuListBean.topic_id = jsonkePu.getString("topic_id");
					kePuListBean.topic_name = jsonkePu.getString("topic_name");
					// Several JSON keys differ from the bean field names: ico fills topic_url,
					// crate_time fills topic_time and short_message fills topic_summary.
					kePuListBean.topic_url = jsonkePu.getString("ico");
					kePuListBean.topic_time = jsonkePu.getString("crate_time");
					kePuListBean.topic_summary = jsonkePu
							.getString("short_message");
					kePuListBean.push_tag = jsonkePu.getString("push_tag");
					kePuListBean.topic_type = jsonkePu.getString("topic_type");
					kePuListBean.page_count = jsonkePu.getString("page_count");
					kePuListBean.page_index = jsonkePu.getString("page_index");

					kePuList.add(kePuListBean);
				}

			}
		}

		return kePuBean;
	}
}
