/*
 * Turns a push message JSON string into a PushBean. Unlike the other handlers, it reads "type" and
 * "content" straight from the root, with no "success" wrapper. Content supplies the dz_ fields,
 * the map level and a list of location strings.
 */
package com.zensabex.earth.handler;

import com.frame.parse.yBaseHandler;
import com.frame.parse.yJsonNode;
import com.zensabex.earth.bean.PushBean;

import java.util.ArrayList;

public class PushHandler extends yBaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		PushBean pushBean = new PushBean();
		yJsonNode root = new yJsonNode(buffer);
		yJsonNode jsonContent = root.getJSONObject("content");
		// type is read whether or not content exists.
		pushBean.type = root.getString("type");
		if(jsonContent != null){
			pushBean.id = jsonContent.getString("id");
			pushBean.dz_weizhi = jsonContent.getString("dz_weizhi");
			pushBean.dz_level = jsonContent.getString("dz_level");
			pushBean.dz_time = jsonContent.getString("dz_time");
			pushBean.dz_shengdu = jsonContent.getString("dz_shengdu");
			pushBean.map_level = jsonContent.getString("map_level");
			yJsonNode locationList = jsonContent.getJSONArray("location");
			if(locationList != null){
				int lSize = locationList.getArraylength();
				// The location list is attached only when it holds at least one entry.
				if(lSize > 0){
				    ArrayList<String> loList = new ArrayList<String>();
				    pushBean.location = loList;	
				    for(int k=0; k<lSize; k++){
				    	loList.add(locationList.getString(k));
				    }
				}
			}
		}
		return pushBean;
	}

}
