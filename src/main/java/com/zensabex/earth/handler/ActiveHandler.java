/*
 * Parses a JSON reply into an ActiveBean. It descends from the root into success and then content,
 * and copies client_id, pic_server and sms_center. It then turns the dz_level and city arrays into
 * lists of DzLevelBean and CityBean. If success or content is absent, the bean is returned without
 * any of these fields set.
 */
package com.zensabex.earth.handler;

import com.frame.parse.yBaseHandler;
import com.frame.parse.yJsonNode;
import com.zensabex.earth.bean.ActiveBean;
import com.zensabex.earth.bean.CityBean;
import com.zensabex.earth.bean.DzLevelBean;

import java.util.ArrayList;

public class ActiveHandler extends yBaseHandler
{
	@Override
	public Object parseJSON(String buffer) throws Exception
	{
		ActiveBean activeBean = new ActiveBean();
		yJsonNode root=new yJsonNode(buffer);
		yJsonNode jsonSucess=root.getJSONObject("success");
		// The ternary lets a reply with no success object fall through to returning the bare bean
		// instead of calling getJSONObject on null.
		yJsonNode jsonContent = jsonSucess != null ? jsonSucess.getJSONObject("content") : null;
		if(jsonContent != null)
		{
			String client_id = jsonContent.getString("client_id");
			String pic_server = jsonContent.getString("pic_server");
			activeBean.client_id = client_id;
			activeBean.pic_server = pic_server;
			activeBean.sms_center = jsonContent.getString("sms_center");

			yJsonNode jsonArrayDzLevel=jsonContent.getJSONArray("dz_level");
			// The list is created and attached only when the array has at least one element, so a
			// missing or empty dz_level leaves dzLeveList unassigned by this method.
			if(jsonArrayDzLevel!=null && jsonArrayDzLevel.getArraylength()>0)
			{
				ArrayList<DzLevelBean> dzLeveList=new ArrayList<DzLevelBean>();
				// The list is attached before the loop fills it, so the bean already holds every
				// item the loop adds.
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
			// City follows the same rule: cityList is assigned only for a non-empty array, and
			// items keep array order.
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
