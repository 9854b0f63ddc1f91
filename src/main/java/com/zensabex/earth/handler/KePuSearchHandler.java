/*
 * Turns a JSON search response string into a KePuBean shaped like the topic-list result, so the
 * same consumers can read it. Here "kepu" is a single object rather than an array, so at most one
 * KePuListBean is produced. That bean wraps the "kepu_news" items and their picture lists, but its
 * own topic fields are never filled. Status fields come from "success" and page settings from its
 * "content" object, and each part is skipped when null.
 */
package com.zensabex.earth.handler;

import com.frame.parse.yBaseHandler;
import com.frame.parse.yJsonNode;
import com.zensabex.earth.bean.KePuBean;
import com.zensabex.earth.bean.KePuListBean;
import com.zensabex.earth.bean.KePuNewsBean;

import java.util.ArrayList;

public class KePuSearchHandler extends yBaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		KePuBean kePuBean = new KePuBean();
		yJsonNode root = new yJsonNode(buffer);
		
		yJsonNode jsonSucess = root.getJSONObject("success");
		if (jsonSucess != null) {
		    kePuBean.resultBean.code =  jsonSucess.getString("code");
		    kePuBean.resultBean.status = jsonSucess.getString("status");
		    kePuBean.resultBean.type = jsonSucess.getString("type");
		}
		
		// Unlike the topic-list handler, no "count" cap applies here; every news entry in the
		// array is parsed.
		int kePuNewsSize = 0;
		yJsonNode jsonContent = jsonSucess != null ? jsonSucess.getJSONObject("content") : null;
		if(jsonContent != null){
			kePuBean.count = jsonContent.getString("count");
			kePuBean.resultBean.pic_server = jsonContent.getString("pic_server");
			kePuBean.detail_url = jsonContent.getString("detail_url");
			// No topic_url or total_page is read here, so those KePuBean fields keep their
			// defaults.
			kePuBean.share_url = jsonContent.getString("share_url");
			
			//科普列表
			yJsonNode jsonKePu = jsonContent.getJSONObject("kepu");
			
			//科普动态列表
			if(jsonKePu != null){
				// Whenever "kepu" exists the list gets exactly one element, even if "kepu_news" is
				// missing; in that case the element has no news list.
				ArrayList<KePuListBean> kePuList = new ArrayList<KePuListBean>();
				kePuBean.kePuList = kePuList;
				KePuListBean kePuListBean = new KePuListBean();	
				// 获取科普动态列表
				yJsonNode jsonArraykePuNews = jsonKePu.getJSONArray("kepu_news");
				// A present but empty "kepu_news" array still attaches an empty news list to the
				// single bean.
				if(jsonArraykePuNews != null){
					ArrayList<KePuNewsBean> kePuNewsList = null;
					kePuNewsSize = jsonArraykePuNews.getArraylength();
						kePuNewsList = new ArrayList<KePuNewsBean>();
						kePuListBean.kePuNewsList = kePuNewsList;					
						KePuNewsBean kePuNewsBean;
						yJsonNode jsonKePuNews;
						for(int j= 0; j<kePuNewsSize; j++){
							kePuNewsBean = new KePuNewsBean();
							jsonKePuNews = jsonArraykePuNews.getJSONObject(j);
							kePuNewsBean.id = jsonKePuNews.getString("id");
							kePuNewsBean.news_title = jsonKePuNews.getString("news_title");
							kePuNewsBean.news_index = jsonKePuNews.getString("news_index");
							kePuNewsBean.news_content = jsonKePuNews.getString("news_content");
							//科普动态图片
							yJsonNode newsList = jsonKePuNews.getJSONArray("news_pic");
							if(newsList != null){
								int newSize = newsList.getArraylength();
								// Picture lists are attached only when they hold at least one
								// entry.
								if(newSize > 0){
								    ArrayList<String> newsPicList = new ArrayList<String>();
								    kePuNewsBean.newsPicList = newsPicList;	
								    for(int k=0; k<newSize; k++){
								    	newsPicList.add(newsList.getString(k));
								    }
								}
							}
							kePuNewsBean.status = jsonKePuNews.getString("status");
							kePuNewsBean.create_time = jsonKePuNews.getString("create_time");
							kePuNewsBean.topic_id = jsonKePuNews.getString("topic_id");
							kePuNewsBean.news_source = jsonKePuNews.getString("news_source");
							kePuNewsBean.collect_status = jsonKePuNews.getString("collect_status");
							kePuNewsBean.view_count = jsonKePuNews.getString("view_count");
							kePuNewsBean.create_userid = jsonKePuNews.getString("create_userid");
							kePuNewsList.add(kePuNewsBean);
						}
				}
				// The single wrapper bean is added after its news list is filled, so callers
				// always read it at index zero.
				kePuList.add(kePuListBean);
			}
		}

		return kePuBean;
	}

}
