/*
 * Performs the same parse as ActiveHandler and also returns an ActiveBean. It reads client_id,
 * pic_server and sms_center from success.content. It then builds DzLevelBean and CityBean lists
 * from the dz_level and city arrays. A reply without success or content produces a bean with none
 * of these fields set.
 */
package com.zensabex.earth.handler;

import com.frame.parse.yBaseHandler;
import com.frame.parse.yJsonNode;
import com.zensabex.earth.bean.ActiveBean;
import com.zensabex.earth.bean.CityBean;
import com.zensabex.earth.bean.DzLevelBean;

import java.util.ArrayList;

public class CollectHandler extends yBaseHandler
{
	@Override
	public Object parseJSON(String buffer) throws Exception
	{
		ActiveBean activeBean = new ActiveBean();
		yJsonNode root=new yJsonNode(buffer);
		yJsonNode jsonSucess=root.getJSONObject("success");
		// The null test on success lets a reply without it skip all reads instead of dereferencing
		// null.
		yJsonNode jsonContent = jsonSucess != null ? jsonSucess.getJSONObject("content") : null;
		if(jsonContent != null)
		{
			String client_id = jsonContent.getString("client_id");
			String pic_server = jsonContent.getString("pic_server");
			activeBean.client_id = client_id;
			activeBean.pic_server = pic_server;
			activeBean.sms_center = jsonContent.getString("sms_center");

			yJsonNode jsonArrayDzLevel=jsonContent.getJSONArray("dz_level");
			// dzLeveList is created and attached only for a non-empty array, so zero elements
			// leaves the field unassigned here.
			if(jsonArrayDzLevel!=null && jsonArrayDzLevel.getArraylength()>0)
			{
				ArrayList<DzLevelBean> dzLeveList=new ArrayList<DzLevelBean>();
				// The list is attached before filling, so the bean sees every item the loop adds.
				activeBean.dzLeveList=dzLeveList;
				int dCount=jsonArrayDzLevel.getArraylength();
				for(int i=0;i<dCount;i++)
				{
					DzLevelBean dzLevelBean=new DzLevelBean();
					yJsonNode jsonDL=jsonArrayDzLevel.getJSONObject(i);
					dzLevelBean.id=jsonDL.getString("id");
					dzLevelBean.dic_name=jsonDL.getString("dic_name");
					dzLeveList.add(dzLevelBean);
				}
			}
			
			yJsonNode jsonArrayCity=jsonContent.getJSONArray("city");
			// The city array obeys the same rule: it is assigned only when it has entries, and
			// items keep their array order.
			if(jsonArrayCity!=null && jsonArrayCity.getArraylength()>0)
			{
				ArrayList<CityBean> cityList=new ArrayList<CityBean>();
				activeBean.cityList=cityList;
				int cCount=jsonArrayCity.getArraylength();
				for(int i=0;i<cCount;i++)
				{
					CityBean cityBean=new CityBean();
					yJsonNode jsonDL=jsonArrayCity.getJSONObject(i);
					cityBean.city_id=jsonDL.getString("city_id");
					cityBean.city_name=jsonDL.getString("city_name");
					cityList.add(cityBean);
				}
			}	
		}
		
		return activeBean;
	}
}
