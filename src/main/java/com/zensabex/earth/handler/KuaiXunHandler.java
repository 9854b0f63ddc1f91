/*
 * Turns a JSON response string into a KuaiXunBean. Status fields and page settings come from
 * "success" and its "content" object. Then one KuaiXunListBean is built per entry of the "kuaixun"
 * array, each carrying the dz_ fields, distance, map level and a list of "location" strings. All
 * parsing is nested under the "success" check, so without that object the returned bean holds only
 * defaults.
 */
package com.zensabex.earth.handler;

import com.frame.parse.yBaseHandler;
import com.frame.parse.yJsonNode;
import com.zensabex.earth.bean.KuaiXunBean;
import com.zensabex.earth.bean.KuaiXunListBean;

import java.util.ArrayList;

public class KuaiXunHandler extends yBaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		KuaiXunBean kuaiXunBean = new KuaiXunBean();
		yJsonNode root = new yJsonNode(buffer);
		yJsonNode jsonSucess = root.getJSONObject("success");
		if (jsonSucess != null) {
			// Content is fetched before the status fields are stored; the order does not matter,
			// since both read from the same "success" node.
			yJsonNode jsonContent = jsonSucess.getJSONObject("content");
			kuaiXunBean.status = jsonSucess.getString("status");
			kuaiXunBean.code = jsonSucess.getString("code");
			kuaiXunBean.type = jsonSucess.getString("type");
			// kCount is overwritten with the array length below, so the server "count" string
			// never bounds the loop and every entry is parsed.
			int kCount = 0;
			if(jsonContent != null){
				kuaiXunBean.detail_url = jsonContent.getString("detail_url");
				kuaiXunBean.count = jsonContent.getString("count");
				kuaiXunBean.pic_server = jsonContent.getString("pic_server");
				kuaiXunBean.share_url = jsonContent.getString("share_url");
				kuaiXunBean.total_page = jsonContent.getInt("total_page");
				yJsonNode jsonArrayKuaiXun = jsonContent.getJSONArray("kuaixun");
				// The list is attached only when the array has at least one entry; an empty or
				// absent array leaves kuaiXunList at its default.
				if(jsonArrayKuaiXun != null && jsonArrayKuaiXun.getArraylength() > 0){
					
					ArrayList<KuaiXunListBean> kuaiXunList = new ArrayList<KuaiXunListBean>();
					kuaiXunBean.kuaiXunList = kuaiXunList;
					KuaiXunListBean kuaiXunListBean ;
					yJsonNode jsonKX;
					kCount = jsonArrayKuaiXun.getArraylength();
					for(int i=0; i<kCount; i++){
						kuaiXunListBean = new KuaiXunListBean();
						jsonKX = jsonArrayKuaiXun.getJSONObject(i);
						kuaiXunListBean.id = jsonKX.getString("id");
						kuaiXunListBean.create_time = jsonKX.getString("create_time");
						kuaiXunListBean.source = jsonKX.getString("source");
						kuaiXunListBean.dz_weizhi = jsonKX.getString("dz_weizhi");
						kuaiXunListBean.dz_level = jsonKX.getString("dz_level");
						kuaiXunListBean.dz_time = jsonKX.getString("dz_time");
						kuaiXunListBean.dz_shengdu = jsonKX.getString("dz_shengdu");
						kuaiXunListBean.dz_liedu = jsonKX.getString("dz_liedu");
						kuaiXunListBean.distance = jsonKX.getString("distance");
						kuaiXunListBean.map_level = jsonKX.getString("map_level");
						kuaiXunListBean.status = jsonKX.getString("status");
						kuaiXunListBean.content = jsonKX.getString("content");
						kuaiXunListBean.cuser_id = jsonKX.getString("cuser_id");
						kuaiXunListBean.dz_tag = jsonKX.getString("dz_tag");
						// "location" values are copied as strings in array order; an empty or
						// absent array leaves location at its default.
						yJsonNode locationList = jsonKX.getJSONArray("location");
						if(locationList != null){
							int lSize = locationList.getArraylength();
							if(lSize > 0){
							    ArrayList<String> loList = new ArrayList<String>();
							    kuaiXunListBean.location = loList;	
							    for(int k=0; k<lSize; k++){
							    	loList.add(locationList.getString(k));
							    }
							}
						}
						// Items are appended in the same order as the "kuaixun" array.
						kuaiXunList.add(kuaiXunListBean);
					}
				}
			}
		}
		return kuaiXunBean;
	}

}
