/*
 * Builds an IndexBean: status, code and type come from success itself, while max_id and
 * collect_count come from its nested content object.
 */
package com.zensabex.earth.handler;

import com.frame.parse.yBaseHandler;
import com.frame.parse.yJsonNode;
import com.zensabex.earth.bean.IndexBean;

public class IndexHandler extends yBaseHandler
{
	@Override
	public Object parseJSON(String buffer) throws Exception
	{
		IndexBean indexBean = new IndexBean();
		yJsonNode root=new yJsonNode(buffer);
		yJsonNode jsonSucess=root.getJSONObject("success");
		if(jsonSucess != null)
		{
			// content is fetched up front, but its fields are read only after the status fields
			// are copied from success.
			yJsonNode jsonContent = jsonSucess.getJSONObject("content");

			indexBean.status = jsonSucess.getString("status");
			indexBean.code = jsonSucess.getString("code");
			indexBean.type = jsonSucess.getString("type");

			// A success object without content still yields status, code and type; only max_id and
			// collect_count stay unset.
			if(jsonContent != null)
			{
				indexBean.max_id = jsonContent.getString("max_id");
				indexBean.collect_count = jsonContent.getString("collect_count");
			}
		}
		return indexBean;
	}
}
