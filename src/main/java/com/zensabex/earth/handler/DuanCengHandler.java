/*
 * Parses a reply into a DuanCengBean. It copies count, sys_time, etag, status, code and type from
 * success.content. It then walks three levels of nesting: each duanliedai element becomes a
 * DuanLieDaiBean with a location string list and a list of PointBean. Each PointBean in turn holds
 * start_point and end_point string lists. Inner lists are built before their owners are appended.
 * A missing success or content gives a bean with nothing set.
 */
package com.zensabex.earth.handler;

import com.frame.parse.yBaseHandler;
import com.frame.parse.yJsonNode;
import com.zensabex.earth.bean.DuanCengBean;
import com.zensabex.earth.bean.DuanLieDaiBean;
import com.zensabex.earth.bean.PointBean;

import java.util.ArrayList;

public class DuanCengHandler extends yBaseHandler
{
	@Override
	public Object parseJSON(String buffer) throws Exception
	{
		DuanCengBean duanCengBean = new DuanCengBean();

		yJsonNode root=new yJsonNode(buffer);
		yJsonNode jsonSucess=root.getJSONObject("success");
		yJsonNode jsonContent = jsonSucess != null ? jsonSucess.getJSONObject("content") : null;
		if(jsonContent != null)
		{
			// All six top-level values are copied as strings, count included, so any numeric use
			// must convert them.
			duanCengBean.count = jsonContent.getString("count");
			duanCengBean.sys_time = jsonContent.getString("sys_time");
			duanCengBean.etag = jsonContent.getString("etag");
			duanCengBean.status = jsonContent.getString("status");
			duanCengBean.code = jsonContent.getString("code");
			duanCengBean.type = jsonContent.getString("type");
			yJsonNode jsonArrayDuanliedai=jsonContent.getJSONArray("duanliedai");
			// duanliedaiList is attached only for a non-empty array, so zero elements leaves it
			// unassigned here.
			if(jsonArrayDuanliedai!=null && jsonArrayDuanliedai.getArraylength()>0)
			{
				ArrayList<DuanLieDaiBean> duanliedaiList=new ArrayList<DuanLieDaiBean>();
				duanCengBean.duanliedaiList=duanliedaiList;
				int dCount=jsonArrayDuanliedai.getArraylength();
				for(int i=0;i<dCount;i++)
				{
					DuanLieDaiBean duanLieDaiBean=new DuanLieDaiBean();
					yJsonNode jsonDL=jsonArrayDuanliedai.getJSONObject(i);
					duanLieDaiBean.id=jsonDL.getString("id");
					duanLieDaiBean.name=jsonDL.getString("name");
					duanLieDaiBean.desc=jsonDL.getString("desc");
					duanLieDaiBean.create_time=jsonDL.getString("create_time");
					yJsonNode locationList=jsonDL.getJSONArray("location");
					// The location strings are copied in order, and DuanLieDaiBean.location is set
					// only when the array has entries.
					if(locationList!=null)
					{
						int lSize=locationList.getArraylength();
						if(lSize>0)
						{
							ArrayList<String> lList=new ArrayList<String>();
							duanLieDaiBean.location=lList;
							for(int k=0;k<lSize;k++)
								lList.add(locationList.getString(k));
						}
					}
					yJsonNode jsonArrayPoint=jsonDL.getJSONArray("point");
					// Each segment owns its own pointList, which is created only when the point
					// array is non-empty.
					if(jsonArrayPoint!=null && jsonArrayPoint.getArraylength()>0)
					{
						ArrayList<PointBean> pointList=new ArrayList<PointBean>();
						duanLieDaiBean.pointList=pointList;
						int pCount=jsonArrayPoint.getArraylength();
						for(int j=0;j<pCount;j++)
						{
							PointBean pointBean=new PointBean();
							yJsonNode jsonPt=jsonArrayPoint.getJSONObject(j);
							pointBean.id=jsonPt.getString("id");
							pointBean.value=jsonPt.getString("value");
							yJsonNode sPList=jsonPt.getJSONArray("start_point");
							// start_point and end_point are each read as string arrays and are
							// attached only when non-empty; for example, a two-element start_point
							// gives a two-item list.
							if(sPList!=null)
							{
								int lSize=sPList.getArraylength();
								if(lSize>0)
								{
									ArrayList<String> sList=new ArrayList<String>();
									pointBean.start_point=sList;
									for(int k=0;k<lSize;k++)
										sList.add(sPList.getString(k));
								}
							}
							yJsonNode ePList=jsonPt.getJSONArray("end_point");
							if(ePList!=null)
							{
								int lSize=ePList.getArraylength();
								if(lSize>0)
								{
									ArrayList<String> eList=new ArrayList<String>();
									pointBean.end_point=eList;
									for(int k=0;k<lSize;k++)
										eList.add(ePList.getString(k));
								}
							}
							// A point is appended after both of its endpoint lists are set.
							pointList.add(pointBean);
						}
					}
					// A segment is appended only after its location and point lists are complete.
					duanliedaiList.add(duanLieDaiBean);
				}
				return duanCengBean;
			}	
		}
		
		return duanCengBean;
	}
}
