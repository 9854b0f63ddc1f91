/*
 * Turns an update-check JSON response into a flat UpdateBean. Status comes from "success", result
 * and pic_server from its "content" object, and the "version" object's fields are copied straight
 * onto the same bean. Each nested level is read only if its parent exists, so missing parts leave
 * the matching fields at their defaults.
 */
package com.zensabex.earth.handler;

import com.frame.parse.yBaseHandler;
import com.frame.parse.yJsonNode;
import com.zensabex.earth.bean.UpdateBean;

public class UpdateHandler extends yBaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		UpdateBean updateBean = new UpdateBean();
		yJsonNode root = new yJsonNode(buffer);
		yJsonNode jsonSucess = root.getJSONObject("success");
		// Content is fetched up front but used only inside the "success" branch.
		yJsonNode jsonContent = jsonSucess != null ? jsonSucess.getJSONObject("content") : null;
		if (jsonSucess != null) {
			updateBean.code = jsonSucess.getString("code");
			updateBean.status = jsonSucess.getString("status");
			updateBean.type = jsonSucess.getString("type");
			if(jsonContent != null){
				updateBean.result = jsonContent.getString("result");
				updateBean.pic_server = jsonContent.getString("pic_server");
				yJsonNode jsonVersion = jsonContent.getJSONObject("version");
				if(jsonVersion != null){
					updateBean.id = jsonVersion.getString("id");
					updateBean.version = jsonVersion.getString("version");
					updateBean.version_desc = jsonVersion.getString("version_desc");
					updateBean.file_name = jsonVersion.getString("file_name");
					updateBean.file_path = jsonVersion.getString("file_path");
					updateBean.create_time = jsonVersion.getString("create_time");
					// isvalid and isforce are stored as strings; the caller interprets their
					// values.
					updateBean.isvalid = jsonVersion.getString("isvalid");
					updateBean.isforce = jsonVersion.getString("isforce");
					updateBean.platform = jsonVersion.getString("platform");
				}
			}
		}
		return updateBean;
	}

}
