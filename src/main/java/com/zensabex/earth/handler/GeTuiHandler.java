/*
 * Copies code, message, type and status from the root's success object into a ResultBean.
 */
package com.zensabex.earth.handler;

import com.frame.parse.yBaseHandler;
import com.frame.parse.yJsonNode;
import com.zensabex.earth.bean.ResultBean;

public class GeTuiHandler extends yBaseHandler
{
	@Override
	public Object parseJSON(String buffer) throws Exception
	{
		ResultBean resultBean = new ResultBean();
		yJsonNode root=new yJsonNode(buffer);
		yJsonNode jsonSucess = root.getJSONObject("success");
		// If success is absent, the method returns the bean unfilled instead of reading through
		// null.
		if(jsonSucess != null)
		{
			resultBean.code = jsonSucess.getString("code");
			resultBean.message = jsonSucess.getString("message");
			resultBean.type = jsonSucess.getString("type");
			resultBean.status = jsonSucess.getString("status");
		}
		return resultBean;
	}
}
