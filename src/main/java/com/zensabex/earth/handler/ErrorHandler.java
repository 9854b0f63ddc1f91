/*
 * Reads code and msg from the root's error object into an ErrorBean.
 */
package com.zensabex.earth.handler;

import com.frame.parse.yBaseHandler;
import com.frame.parse.yJsonNode;
import com.zensabex.earth.bean.ErrorBean;

public class ErrorHandler extends yBaseHandler
{
	@Override
	public Object parseJSON(String buffer) throws Exception
	{
		ErrorBean errorBean=new ErrorBean();
		yJsonNode root=new yJsonNode(buffer);
		yJsonNode jsonContent=root.getJSONObject("error");
		errorBean.code=jsonContent.getString("code");
		errorBean.msg=jsonContent.getString("msg");
		// If msg is empty, message is read instead, so a reply that puts its text under message
		// still gives the bean a msg.
		if(errorBean.msg.length()==0)
			errorBean.msg = jsonContent.getString("message");
		return errorBean;
	}
}
