/*
 * Parses a report list reply into an InforBean. code, status and type come from success itself.
 * Each element of the report array under success.content becomes an InforReportBean of plain
 * string fields. The two parts are guarded separately, so the status fields can be set while the
 * list is not.
 */
package com.zensabex.earth.handler;

import com.frame.parse.yBaseHandler;
import com.frame.parse.yJsonNode;
import com.zensabex.earth.bean.InforBean;
import com.zensabex.earth.bean.InforReportBean;

import java.util.ArrayList;

public class InforListHandler extends yBaseHandler
{
	@Override
	public Object parseJSON(String buffer) throws Exception
	{
		
		InforBean inforBean = new InforBean();
		yJsonNode root=new yJsonNode(buffer);
		yJsonNode jsonSucess=root.getJSONObject("success");
		// Resolving content through the ternary keeps a missing success from causing a null
		// dereference; both later blocks then test their own node.
		yJsonNode jsonContent = jsonSucess != null ? jsonSucess.getJSONObject("content") : null;
		
		if(jsonSucess != null)
		{
			inforBean.code = jsonSucess.getString("code");
			inforBean.status = jsonSucess.getString("status");
			inforBean.type = jsonSucess.getString("type");
		}
		
		if(jsonContent != null)
		{
			yJsonNode jsonArrayReport=jsonContent.getJSONArray("report");
			// inforList is attached only when the report array is non-empty, so zero reports
			// leaves it unassigned by this method.
			if(jsonArrayReport!=null && jsonArrayReport.getArraylength()>0)
			{
				ArrayList<InforReportBean> inforList=new ArrayList<InforReportBean>();
				inforBean.inforList=inforList;
				int dCount=jsonArrayReport.getArraylength();
				for(int i=0;i<dCount;i++)
				{
					InforReportBean inforReportBean=new InforReportBean();
					yJsonNode jsonRt=jsonArrayReport.getJSONObject(i);
					inforReportBean.id=jsonRt.getString("id");
					inforReportBean.report_content=jsonRt.getString("report_content");
					inforReportBean.title=jsonRt.getString("title");
					inforReportBean.report_type=jsonRt.getString("report_type");
					inforReportBean.oper_type=jsonRt.getString("oper_type");
					inforReportBean.reply_message=jsonRt.getString("reply_message");
					// report_pic is read as a single string, unlike the picture arrays other
					// handlers turn into lists.
					inforReportBean.report_pic=jsonRt.getString("report_pic");
					inforReportBean.user_id=jsonRt.getString("user_id");
					inforReportBean.user_type=jsonRt.getString("user_type");
					inforReportBean.create_time=jsonRt.getString("create_time");
					inforReportBean.status=jsonRt.getString("status");
					inforList.add(inforReportBean);
				}
				// This returns the same bean as the final return.
				return inforBean;
			}		
		}	
		return inforBean;
	}
}
