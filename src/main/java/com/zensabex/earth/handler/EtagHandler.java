/*
 * Copies etag, status and sys_time from the success object directly under the root into a
 * ReturnBean, with no content level in between.
 */
package com.zensabex.earth.handler;

import com.frame.parse.yBaseHandler;
import com.frame.parse.yJsonNode;
import com.zensabex.earth.bean.ReturnBean;

public class EtagHandler extends yBaseHandler
{
	@Override
	public Object parseJSON(String buffer) throws Exception
	{
		ReturnBean returnBean = new ReturnBean();
		yJsonNode root=new yJsonNode(buffer);
		yJsonNode jsonContent = root.getJSONObject("success");
		// Without a success object, the bean is returned with none of the three fields set.
		if(jsonContent != null)
		{
			returnBean.etag = jsonContent.getString("etag");
			returnBean.status = jsonContent.getString("status");
			returnBean.sys_time = jsonContent.getString("sys_time");
		}
		return returnBean;
	}
}
