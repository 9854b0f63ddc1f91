/*
 * Turns a JSON response string into an OurActBean with the same three-level shape as the other
 * list handlers. Status comes from "success" and page settings from its "content" object. Below
 * that is one OurActListBean per "our_act" topic, each holding OurActNewsBean items built from
 * "ourAct_news", with their "news_pic" strings. Each list is attached only when its array has at
 * least one entry, so an empty array and a missing one both leave the field at its default. Every
 * array entry is parsed, with no count cap.
 */
package com.zensabex.earth.handler;

import com.frame.parse.yBaseHandler;
import com.frame.parse.yJsonNode;
import com.zensabex.earth.bean.OurActBean;
import com.zensabex.earth.bean.OurActListBean;
import com.zensabex.earth.bean.OurActNewsBean;

import java.util.ArrayList;

public class OurActHandler extends yBaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		OurActBean ourActBean = new OurActBean();
		yJsonNode root = new yJsonNode(buffer);
		yJsonNode jsonSucess = root.getJSONObject("success");
		// Content is looked up before the status block; with no "success", both are skipped and
		// the bean keeps its defaults.
		yJsonNode jsonContent = jsonSucess != null ? jsonSucess.getJSONObject("content") : null;
		if (jsonSucess != null) {
			ourActBean.status = jsonSucess.getString("status");
			ourActBean.code = jsonSucess.getString("code");
			ourActBean.type = jsonSucess.getString("type");
			
		}
		if(jsonContent != null){
			ourActBean.count = jsonContent.getString("count");
			ourActBean.pic_server = jsonContent.getString("pic_server");
			ourActBean.detail_url = jsonContent.getString("detail_url");
			ourActBean.share_url = jsonContent.getString("share_url");
			// total_page is read with getInt, while count stays a string.
			ourActBean.total_page = jsonContent.getInt("total_page");
			yJsonNode jsonArrayOurAct = jsonContent.getJSONArray("our_act");
			if(jsonArrayOurAct != null && jsonArrayOurAct.getArraylength() > 0){
				ArrayList<OurActListBean> ourActList = new ArrayList<OurActListBean>();
				ourActBean.ourActList = ourActList;
				OurActListBean ourActListBean ;
				yJsonNode jsonOurAct;
				int oCount = jsonArrayOurAct.getArraylength();
				// oCount is the real array length, so all topics are parsed regardless of the
				// server "count".
				for(int i=0; i<oCount; i++){
					ourActListBean = new OurActListBean();
					jsonOurAct = jsonArrayOurAct.getJSONObject(i);
					ourActListBean.topic_id = jsonOurAct.getString("topic_id");
					ourActListBean.topic_name = jsonOurAct.getString("topic_name");
					ourActListBean.page_count = jsonOurAct.getString("page_count");
					ourActListBean.page_index = jsonOurAct.getString("page_index");
					// The news key is "ourAct_news", in mixed case, unlike the "kepu_news" key
					// read by the KePu handlers.
					yJsonNode jsonArrayOurActNews = jsonOurAct.getJSONArray("ourAct_news");
					// An empty news array leaves ourActNewsList unset, whereas the KePu handlers
					// attach an empty list in that case.
					if(jsonArrayOurActNews != null && jsonArrayOurActNews.getArraylength() > 0){
						ArrayList<OurActNewsBean> ourActNewsList = new ArrayList<OurActNewsBean>();
						ourActListBean.ourActNewsList = ourActNewsList;
						OurActNewsBean ourActNewsBean ;
						yJsonNode jsonOurActNews;
						int nCount = jsonArrayOurActNews.getArraylength();
						for(int j=0; j<nCount; j++){
							ourActNewsBean = new OurActNewsBean();
							jsonOurActNews = jsonArrayOurActNews.getJSONObject(j);
							ourActNewsBean.id = jsonOurActNews.getString("id");
							ourActNewsBean.news_title = jsonOurActNews.getString("news_title");
							ourActNewsBean.news_content = jsonOurActNews.getString("news_content");
							ourActNewsBean.status = jsonOurActNews.getString("status");
							ourActNewsBean.create_time = jsonOurActNews.getString("create_time");
							ourActNewsBean.topic_id = jsonOurActNews.getString("topic_id");
							ourActNewsBean.news_source = jsonOurActNews.getString("news_source");
							ourActNewsBean.create_userid = jsonOurActNews.getString("create_userid");
							ourActNewsBean.collect_status = jsonOurActNews.getString("collect_status");
							yJsonNode newsList = jsonOurActNews.getJSONArray("news_pic");
							if(newsList != null){
								int newSize = newsList.getArraylength();
								if(newSize > 0){
								    ArrayList<String> newsPicList = new ArrayList<String>();
								    // Pictures go into the news_pic field here rather than a field
								    // named newsPicList as in KePuNewsBean.
								    ourActNewsBean.news_pic = newsPicList;	
								    for(int k=0; k<newSize; k++){
								    	newsPicList.add(newsList.getString(k));
								    }
								}
							}
							ourActNewsList.add(ourActNewsBean);
						}
					}
					// Topics are appended in array order, after their news lists are built.
					ourActList.add(ourActListBean);
				}
			}
		}
		return ourActBean;
	}

}
