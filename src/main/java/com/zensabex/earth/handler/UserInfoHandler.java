/*
 * Turns a user-info JSON response into a UserInfoBean in one pass. The success object supplies the
 * result status, code, message and type. Its content object supplies the user token and picture
 * server. The nested user object supplies the profile fields and a report_type array that becomes
 * a list of ReportTypeBean. Each level is read only when the level above it was found, so a
 * partial response yields a bean holding only the fields that were present.
 */
package com.zensabex.earth.handler;

import com.frame.parse.yBaseHandler;
import com.frame.parse.yJsonNode;
import com.frame.utils.yLog;
import com.zensabex.earth.bean.ReportTypeBean;
import com.zensabex.earth.bean.UserInfoBean;
import com.zensabex.earth.utils.zLog;

import java.util.ArrayList;

public class UserInfoHandler extends yBaseHandler{

	@Override
	public Object parseJSON(String buffer) throws Exception {
		// The bean is created up front and always returned, so a response without success or
		// content still gives a non-null result whose fields keep whatever values UserInfoBean
		// starts with.
		UserInfoBean userInfoBean=new UserInfoBean();
		yJsonNode jsonNode=null;
		yJsonNode jsonTemp=null;
		// the response carries the user token and password, so only its size is logged
		yLog.i("WebViewDetailActivity","response length:"+buffer.length());
		yJsonNode jsonSuccess=null;
				
		jsonNode=new yJsonNode(buffer);
		jsonSuccess=jsonNode.getJSONObject("success");
		if(jsonSuccess!=null){
			userInfoBean.resultBean.status=jsonSuccess.getString("status");
			userInfoBean.resultBean.code=jsonSuccess.getString("code");
			userInfoBean.resultBean.message=jsonSuccess.getString("message");
			userInfoBean.resultBean.type=jsonSuccess.getString("type");
		}
		// This logs the message read above; when success is missing it logs whatever message
		// resultBean started with.
		zLog.i("test", "message:"+userInfoBean.resultBean.message);
		// content is looked up only inside success, so a content object at the top level of the
		// response is never read.
		jsonTemp=jsonSuccess!=null?jsonSuccess.getJSONObject("content"):null;
		if(jsonTemp!=null){
			userInfoBean.usertoken=jsonTemp.getString("usertoken");
			userInfoBean.pic_server=jsonTemp.getString("pic_server");
			yJsonNode jsonTemp_1=null;
			jsonTemp_1=jsonTemp.getJSONObject("user");
			if(jsonTemp_1!=null){
				userInfoBean.id=jsonTemp_1.getString("id");
				userInfoBean.cuser_id=jsonTemp_1.getString("cuser_id");
				userInfoBean.user_name=jsonTemp_1.getString("user_name");
				userInfoBean.real_name=jsonTemp_1.getString("real_name");
				userInfoBean.user_pic=jsonTemp_1.getString("user_pic");
				userInfoBean.user_code=jsonTemp_1.getString("user_code");
				userInfoBean.user_type=jsonTemp_1.getString("user_type");
				userInfoBean.client_id=jsonTemp_1.getString("client_id");
				userInfoBean.user_pass=jsonTemp_1.getString("user_pass");
				userInfoBean.reg_time=jsonTemp_1.getString("reg_time");
				userInfoBean.user_status=jsonTemp_1.getString("user_status");
				userInfoBean.user_phone=jsonTemp_1.getString("user_phone");
				userInfoBean.address=jsonTemp_1.getString("address");
				userInfoBean.user_email=jsonTemp_1.getString("user_email");
				userInfoBean.user_sex=jsonTemp_1.getString("user_sex");
				userInfoBean.weixin_name=jsonTemp_1.getString("weixin_name");
				userInfoBean.user_sign=jsonTemp_1.getString("user_sign");
				userInfoBean.is_admin=jsonTemp_1.getString("is_admin");
				userInfoBean.is_admin=jsonTemp_1.getString("is_admin");
				userInfoBean.is_admin=jsonTemp_1.getString("is_admin");
				userInfoBean.is_system=jsonTemp_1.getString("is_system");
				userInfoBean.jifen=jsonTemp_1.getString("jifen");
				
			}
			// The user object is fetched again so the report_type array comes from the same node
			// as the profile fields; a missing user skips both.
			jsonTemp_1=jsonTemp.getJSONObject("user");
			if(jsonTemp_1!=null){	
				jsonTemp_1 = jsonTemp_1.getJSONArray("report_type");
				if(jsonTemp_1!=null){
					int AssetsCount=jsonTemp_1.getArraylength();
					// An absent or empty report_type array leaves reportTypeList as UserInfoBean
					// set it, so callers must not assume a list exists. With two entries, the id
					// and dic_name values at indexes 0 and 1 become two ReportTypeBean items in
					// array order.
					if(AssetsCount>0) {
						ArrayList<ReportTypeBean> ListAssets=new ArrayList<ReportTypeBean>();
						userInfoBean.reportTypeList=ListAssets;
						
						ReportTypeBean reportTypeBean;
						yJsonNode jsonNode_report;
	
						for(int i=0;i<AssetsCount;i++){
							reportTypeBean=new ReportTypeBean();
							
							jsonNode_report=jsonTemp_1.getJSONObject(i);
							reportTypeBean.id=jsonNode_report.getString("id");
							reportTypeBean.dic_name=jsonNode_report.getString("dic_name");
							ListAssets.add(reportTypeBean);						
						}
					}
				}
			}
				
		}



		return userInfoBean;
	}
	
}
