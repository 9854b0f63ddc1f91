/*
 * Turns a JSON response string into a ResultBean holding the code, message, status and type of its
 * "success" object. Without that object, the bean is returned with its default values.
 */
package com.zensabex.earth.handler;

import com.frame.parse.yBaseHandler;
import com.frame.parse.yJsonNode;
import com.zensabex.earth.bean.ResultBean;

public class ResultHandler extends yBaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		
		yJsonNode root = new yJsonNode(buffer);
		yJsonNode jsonSucess = root.getJSONObject("success");
		ResultBean resultBean = new ResultBean();
		if(jsonSucess != null){
			resultBean.code = jsonSucess.getString("code");
			resultBean.message = jsonSucess.getString("message");
			resultBean.status = jsonSucess.getString("status");
			resultBean.type = jsonSucess.getString("type");
		}
		
		return resultBean;
	}

}
