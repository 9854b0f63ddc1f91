/*
 * Converts a xiaoqu list response into a XiaoQuListBean. Status fields come from the success
 * object, and the content object under it provides a count, a picture server, six URL fields and
 * the xiaoqu array. Each array element becomes a XiaoQuBean carrying its own scalar fields, two
 * string lists (location and xiaoqu_pic) and up to two nested beans built from the kafashang and
 * anping objects, each with its own picture list. Every level is read only when the enclosing node
 * was found, so missing parts leave the matching bean fields unset.
 */
package com.zensabex.earth.handler;

import com.frame.parse.yBaseHandler;
import com.frame.parse.yJsonNode;
import com.zensabex.earth.bean.AnPingBean;
import com.zensabex.earth.bean.KaFaShangBean;
import com.zensabex.earth.bean.XiaoQuBean;
import com.zensabex.earth.bean.XiaoQuListBean;

import java.util.ArrayList;

public class XiaoQuListHandler extends yBaseHandler {
	@Override
	public Object parseJSON(String buffer) throws Exception {
		XiaoQuListBean listXiaoQuBean = new XiaoQuListBean();
		ArrayList<XiaoQuBean> listXiaoQu;
		yJsonNode jsonSucessName = new yJsonNode(buffer);
		yJsonNode jsonSuccess = jsonSucessName.getJSONObject("success");
		// content is resolved before the status copy but, like it, only when success exists;
		// without success the method returns a bean with no parsed fields.
		yJsonNode jsonContent = jsonSuccess != null ? jsonSuccess.getJSONObject("content") : null;

		if (jsonSuccess != null) {
			listXiaoQuBean.status = jsonSuccess.getString("status");
			listXiaoQuBean.code = jsonSuccess.getString("code");
			listXiaoQuBean.type = jsonSuccess.getString("type");
		}

		if (jsonContent != null) {
			// count is stored as text and does not size the loop below; the xiaoqu array's own
			// length decides how many entries are read.
			listXiaoQuBean.count = jsonContent.getString("count");
			listXiaoQuBean.pic_server = jsonContent.getString("pic_server");
			listXiaoQuBean.ajzs_url = jsonContent.getString("ajzs_url");
			listXiaoQuBean.xxgw_url = jsonContent.getString("xxgw_url");
			listXiaoQuBean.wygl_url = jsonContent.getString("wygl_url");
			listXiaoQuBean.jtcx_url = jsonContent.getString("jtcx_url");
			listXiaoQuBean.xxyy_url = jsonContent.getString("xxyy_url");
			listXiaoQuBean.hxjg_url = jsonContent.getString("hxjg_url");

			yJsonNode jsonArray = jsonContent.getJSONArray("xiaoqu");
			if (jsonArray != null) {
				int SCount = jsonArray.getArraylength();
				// The list is created and attached only for a non-empty array, so xiaoQuList keeps
				// its initial value when xiaoqu is missing or empty.
				if (SCount > 0) {
					listXiaoQu = new ArrayList<XiaoQuBean>();
					listXiaoQuBean.xiaoQuList = listXiaoQu;

					XiaoQuBean xiaoQuBean;
					yJsonNode jsonNodeXiaoQu;

					for (int i = 0; i < SCount; i++) {
						xiaoQuBean = new XiaoQuBean();
						jsonNodeXiaoQu = jsonArray.getJSONObject(i);
						xiaoQuBean.id = jsonNodeXiaoQu.getString("id");
						xiaoQuBean.name = jsonNodeXiaoQu.getString("name");
						xiaoQuBean.distance = jsonNodeXiaoQu
								.getString("distance");
						xiaoQuBean.address = jsonNodeXiaoQu
								.getString("address");
						xiaoQuBean.desc = jsonNodeXiaoQu.getString("desc");
						xiaoQuBean.salfe_info = jsonNodeXiaoQu
								.getString("salfe_info");
						xiaoQuBean.range = jsonNodeXiaoQu.getString("range");
						xiaoQuBean.create_time = jsonNodeXiaoQu
								.getString("create_time");
						xiaoQuBean.create_userid = jsonNodeXiaoQu
								.getString("create_userid");
						xiaoQuBean.status = jsonNodeXiaoQu.getString("status");
						xiaoQuBean.source = jsonNodeXiaoQu.getString("source");
						xiaoQuBean.kfs_id = jsonNodeXiaoQu.getString("kfs_id");

						xiaoQuBean.distance = jsonNodeXiaoQu
								.getString("distance");

						// location is kept as a list of strings in array order; for an array of
						// two values, indexes 0 and 1 become lList entries 0 and 1. A missing or
						// empty array leaves xiaoQuBean.location unset.
						yJsonNode locationList = jsonNodeXiaoQu
								.getJSONArray("location");
						if (locationList != null) {
							int lSize = locationList.getArraylength();
							if (lSize > 0) {
								ArrayList<String> lList = new ArrayList<String>();
								xiaoQuBean.location = lList;
								for (int k = 0; k < lSize; k++) {
									String lStr = locationList.getString(k);
									lList.add(lStr);
								}
							}
						}
						
						// Picture entries are stored exactly as read; this method does not combine
						// them with pic_server.
						yJsonNode newsList = jsonNodeXiaoQu
								.getJSONArray("xiaoqu_pic");
						if (newsList != null) {
							int newSize = newsList.getArraylength();
							if (newSize > 0) {
								ArrayList<String> newsPicList = new ArrayList<String>();
								xiaoQuBean.xiaoqu_pic = newsPicList;
								for (int k = 0; k < newSize; k++) {
									String newPicStr = newsList.getString(k);
									newsPicList.add(newPicStr);
								}
							}
						}
						
						yJsonNode jsonNodeFaShang = jsonNodeXiaoQu
								.getJSONObject("kafashang");
						if(jsonNodeFaShang !=null){
							// kaFaShangBean is created only when the kafashang object exists, so
							// xiaoQuBean.kaFaShangBean stays unset otherwise. Its location is read
							// as a single string, unlike the xiaoqu location array.
							KaFaShangBean kaFaShangBean = new KaFaShangBean();
							xiaoQuBean.kaFaShangBean = kaFaShangBean;
							kaFaShangBean.id = jsonNodeFaShang.getString("id");
							kaFaShangBean.name = jsonNodeFaShang.getString("name");
							kaFaShangBean.address = jsonNodeFaShang.getString("address");
							kaFaShangBean.mail = jsonNodeFaShang.getString("mail");
							kaFaShangBean.tel_phone = jsonNodeFaShang.getString("tel_phone");
							kaFaShangBean.fax = jsonNodeFaShang.getString("fax");
							kaFaShangBean.desc = jsonNodeFaShang.getString("desc");
							kaFaShangBean.create_time = jsonNodeFaShang.getString("create_time");
							kaFaShangBean.create_userid = jsonNodeFaShang.getString("create_userid");
							kaFaShangBean.status = jsonNodeFaShang.getString("status");
							kaFaShangBean.source = jsonNodeFaShang.getString("source");
							kaFaShangBean.location = jsonNodeFaShang.getString("location");
							
							yJsonNode kafashangList = jsonNodeFaShang
									.getJSONArray("kaifashang_pic");
							if (kafashangList != null) {
								int newSize = kafashangList.getArraylength();
								if (newSize > 0) {
									ArrayList<String> newsPicList = new ArrayList<String>();
									kaFaShangBean.kaifashang_pic = newsPicList;
									for (int k = 0; k < newSize; k++) {
										String newPicStr = kafashangList.getString(k);
										newsPicList.add(newPicStr);
									}
								}
							}
						}
					
						// The anping object is parsed with the same field set as kafashang. Its
						// pictures are read from a key also named kaifashang_pic into
						// AnPingBean.kaifashang_pic.
						yJsonNode jsonNodeAnPing = jsonNodeXiaoQu
								.getJSONObject("anping");
						if(jsonNodeAnPing !=null){
							AnPingBean anPingBean = new AnPingBean();
							xiaoQuBean.anPingBean = anPingBean;
							anPingBean.id = jsonNodeAnPing.getString("id");
							anPingBean.name = jsonNodeAnPing.getString("name");
							anPingBean.address = jsonNodeAnPing.getString("address");
							anPingBean.mail = jsonNodeAnPing.getString("mail");
							anPingBean.tel_phone = jsonNodeAnPing.getString("tel_phone");
							anPingBean.fax = jsonNodeAnPing.getString("fax");
							anPingBean.desc = jsonNodeAnPing.getString("desc");
							anPingBean.create_time = jsonNodeAnPing.getString("create_time");
							anPingBean.create_userid = jsonNodeAnPing.getString("create_userid");
							anPingBean.status = jsonNodeAnPing.getString("status");
							anPingBean.source = jsonNodeAnPing.getString("source");
							anPingBean.location = jsonNodeAnPing.getString("location");
							yJsonNode anPingList = jsonNodeAnPing
									.getJSONArray("kaifashang_pic");
							if (anPingList != null) {
								int newSize = anPingList.getArraylength();
								if (newSize > 0) {
									ArrayList<String> newsPicList = new ArrayList<String>();
									anPingBean.kaifashang_pic = newsPicList;
									for (int k = 0; k < newSize; k++) {
										String newPicStr = anPingList.getString(k);
										newsPicList.add(newPicStr);
									}
								}
							}
						}
												
						// Each bean is added only after its lists and nested beans are filled, so
						// the list keeps the order of the xiaoqu array.
						listXiaoQu.add(xiaoQuBean);
					}
				}
			}
		}

		return listXiaoQuBean;
	}
}
