/*
 * Parses a collection reply into a CollectBean. From success.content it copies the top-level
 * status, code, type, detail_url and share_url. It then builds one CollectionBean per element of
 * the collection array, with a news_pic string list for each. The scalar copy and the list build
 * sit in two blocks guarded by the same null test. If success or content is missing, the bean is
 * returned unfilled.
 */
package com.zensabex.earth.handler;

import com.frame.parse.yBaseHandler;
import com.frame.parse.yJsonNode;
import com.zensabex.earth.bean.CollectBean;
import com.zensabex.earth.bean.CollectionBean;

import java.util.ArrayList;

public class CollectionHandler extends yBaseHandler
{
	@Override
	public Object parseJSON(String buffer) throws Exception
	{
		CollectBean collectBean = new CollectBean();
		yJsonNode root=new yJsonNode(buffer);
		yJsonNode jsonSucess=root.getJSONObject("success");
		yJsonNode jsonContent = jsonSucess != null ? jsonSucess.getJSONObject("content") : null;
		// The first block copies only the top-level strings, so they are set even when the
		// collection array is absent or empty.
		if(jsonContent != null)
		{
			collectBean.status = jsonContent.getString("status");
			collectBean.code = jsonContent.getString("code");
			collectBean.type = jsonContent.getString("type");
			collectBean.detail_url = jsonContent.getString("detail_url");
			collectBean.share_url = jsonContent.getString("share_url");
		}
		// This repeats the earlier null test, so the list parse is skipped in exactly the same
		// cases.
		if(jsonContent != null)
		{
			yJsonNode jsonArrayCollection=jsonContent.getJSONArray("collection");
			// collectionList is attached only when the array has at least one element.
			if(jsonArrayCollection!=null && jsonArrayCollection.getArraylength()>0)
			{
				ArrayList<CollectionBean> collectionList=new ArrayList<CollectionBean>();
				collectBean.collectionList=collectionList;
				int dCount=jsonArrayCollection.getArraylength();
				for(int i=0;i<dCount;i++)
				{
					CollectionBean collectionBean=new CollectionBean();
					yJsonNode jsonCL=jsonArrayCollection.getJSONObject(i);
					collectionBean.id=jsonCL.getString("id");
					collectionBean.news_title=jsonCL.getString("news_title");
					collectionBean.news_index=jsonCL.getString("news_index");
					collectionBean.news_content=jsonCL.getString("news_content");
					collectionBean.news_video=jsonCL.getString("news_video");
					collectionBean.status=jsonCL.getString("status");
					collectionBean.create_time=jsonCL.getString("create_time");
					collectionBean.news_date=jsonCL.getString("news_date");
					collectionBean.topic_id=jsonCL.getString("topic_id");
					collectionBean.news_source=jsonCL.getString("news_source");
					collectionBean.create_userid=jsonCL.getString("create_userid");
					collectionBean.view_count=jsonCL.getString("view_count");
					// Each item carries its own detail_url and share_url, separate from the
					// top-level pair set on collectBean.
					collectionBean.detail_url=jsonCL.getString("detail_url");
					collectionBean.share_url=jsonCL.getString("share_url");
					collectionBean.type=jsonCL.getString("type");
					yJsonNode newsList=jsonCL.getJSONArray("news_pic");
					// The news_pic strings are kept in array order, and newsPicList is assigned
					// only when the array is non-empty.
					if(newsList!=null)
					{
						int newSize=newsList.getArraylength();
						if(newSize>0)
						{
							ArrayList<String> newsPicList=new ArrayList<String>();
							collectionBean.newsPicList=newsPicList;
							for(int k=0;k<newSize;k++)
								newsPicList.add(newsList.getString(k));
						}
					}
					// An item is appended only after its picture list is in place.
					collectionList.add(collectionBean);
				}
				// This returns the same bean as the final return.
				return collectBean;
			}	
		}
		
		return collectBean;
	}
}
