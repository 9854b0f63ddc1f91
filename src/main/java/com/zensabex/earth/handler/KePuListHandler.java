/*
 * Turns a JSON response string into a KePuBean holding a three-level tree. Status fields come from
 * the "success" object and page and URL settings from its "content" object. Under these is one
 * KePuListBean per topic in the "kepu" array, each with a list of KePuNewsBean items, and each
 * item has a list of picture strings. parseJSON keeps no state between calls and builds a fresh
 * bean every time. Null checks skip a missing object or array, so the caller gets a partly filled
 * bean for those cases.
 */
package com.zensabex.earth.handler;

import android.util.Log;

import com.frame.parse.yBaseHandler;
import com.frame.parse.yJsonNode;
import com.zensabex.earth.bean.KePuBean;
import com.zensabex.earth.bean.KePuListBean;
import com.zensabex.earth.bean.KePuNewsBean;

import java.util.ArrayList;

public class KePuListHandler extends yBaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		KePuBean kePuBean = new KePuBean();
		yJsonNode root = new yJsonNode(buffer);
		
		// Status fields are read only if "success" exists; otherwise resultBean keeps the values
		// KePuBean gives it at construction.
		yJsonNode jsonSucess = root.getJSONObject("success");
		if (jsonSucess != null) {
		    kePuBean.resultBean.code =  jsonSucess.getString("code");
		    kePuBean.resultBean.status = jsonSucess.getString("status");
		    kePuBean.resultBean.type = jsonSucess.getString("type");
		}
		
		int kCount = 0;
		int kePuNewsSize = 0;
		// Content sits under "success", so a missing "success" also means no content, and the bean
		// is returned with only its defaults.
		yJsonNode jsonContent = jsonSucess != null ? jsonSucess.getJSONObject("content") : null;
		Log.d("wanghui", "content : " + jsonContent);
		if(jsonContent != null){
			// "count" is read twice: as an int that later caps the topic loop, and as a string
			// stored for the caller.
			kCount = jsonContent.getInt("count");
			kePuBean.count = jsonContent.getString("count");
			kePuBean.resultBean.pic_server = jsonContent.getString("pic_server");
			kePuBean.detail_url = jsonContent.getString("detail_url");
			kePuBean.topic_url = jsonContent.getString("topic_url");
			kePuBean.share_url = jsonContent.getString("share_url");
			kePuBean.total_page = jsonContent.getInt("total_page");
			
			//科普
			yJsonNode jsonArrayKePu = jsonContent.getJSONArray("kepu");
			Log.d("wanghui", "kepu : " + jsonArrayKePu);
			// The topic list is attached only when the array has at least one entry; with an empty
			// or absent array, kePuList keeps its default.
			if(jsonArrayKePu != null && jsonArrayKePu.getArraylength() > 0){
			    if(jsonArrayKePu != null){
					ArrayList<KePuListBean> kePuList = new ArrayList<KePuListBean>();
					kePuBean.kePuList = kePuList;	
					KePuListBean kePuListBean ;
					yJsonNode jsonKePu;
					// The loop stops at the smaller of the server "count" and the real array
					// length. Count 5 with 3 entries yields 3 topics, count 2 with 3 entries
					// yields 2, and count 0 leaves an empty but attached list.
					for(int i=0; i<kCount && i<jsonArrayKePu.getArraylength(); i++){
						kePuListBean = new KePuListBean();
						jsonKePu = jsonArrayKePu.getJSONObject(i);
						kePuListBean.topic_id = jsonKePu.getString("topic_id");
						kePuListBean.topic_name = jsonKePu.getString("topic_name");
						// Several JSON keys map to differently named fields: "ico" fills
						// topic_url, "crate_time" fills topic_time and "short_message" fills
						// topic_summary.
						kePuListBean.topic_url = jsonKePu.getString("ico");
						kePuListBean.topic_time = jsonKePu.getString("crate_time");
						kePuListBean.topic_summary = jsonKePu.getString("short_message");
						kePuListBean.push_tag = jsonKePu.getString("push_tag");
						kePuListBean.topic_type = jsonKePu.getString("topic_type");
						kePuListBean.page_count = jsonKePu.getString("page_count");
						kePuListBean.page_index = jsonKePu.getString("page_index");
						//科普动态
						yJsonNode jsonArraykePuNews = jsonKePu.getJSONArray("kepu_news");
						Log.d("wanghui", kePuListBean.toString());
						// Unlike the outer arrays, a present but empty "kepu_news" array still
						// attaches an empty list, so callers can tell it apart from an absent one
						// by checking for null.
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
										// Pictures are attached only when the array has at least
										// one entry; otherwise newsPicList stays at its default.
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
						// The topic is added after its news list is complete, so list order
						// matches the order of the "kepu" array.
						kePuList.add(kePuListBean);
					}
				}
			}

		}

		return kePuBean;
	}

}
