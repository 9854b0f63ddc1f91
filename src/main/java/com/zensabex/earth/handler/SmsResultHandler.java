/*
 * Turns an SMS verification JSON response into a SmsResultBean. Status fields come from "success",
 * and the phone and checksum from its "content" object. A UserInfoBean is built from the nested
 * "user" object, with the "report_type" array turned into ReportTypeBean entries. The UserInfoBean
 * is created up front and attached at the end, so reads at several levels feed the same instance
 * before the caller sees it.
 */
package com.zensabex.earth.handler;

import com.frame.parse.yBaseHandler;
import com.frame.parse.yJsonNode;
import com.zensabex.earth.bean.ReportTypeBean;
import com.zensabex.earth.bean.SmsResultBean;
import com.zensabex.earth.bean.UserInfoBean;

import java.util.ArrayList;

public class SmsResultHandler extends yBaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		
		yJsonNode root = new yJsonNode(buffer);
		yJsonNode jsonSucess = root.getJSONObject("success");
		SmsResultBean smsResultBean = new SmsResultBean();
		// Created before any check so that content-level and user-level fields can both write into
		// it; it is attached only if "content" exists.
		UserInfoBean userInfoBean = new UserInfoBean();
		if(jsonSucess != null){
			smsResultBean.status = jsonSucess.getString("status");
			smsResultBean.message = jsonSucess.getString("message");
			smsResultBean.code = jsonSucess.getString("code");
			smsResultBean.type = jsonSucess.getString("type");
			// 用户信息
			yJsonNode jsonContent = jsonSucess.getJSONObject("content");
			if (jsonContent != null) {
				// pic_server sits at content level but is stored on the user bean, not on
				// smsResultBean.
				userInfoBean.pic_server = jsonContent.getString("pic_server");
				// The phone number is read twice: here from content into smsResultBean, and again
				// below from the user object into userInfoBean.user_phone. The two values need not
				// agree.
				smsResultBean.user_phone = jsonContent.getString("user_phone");
				smsResultBean.checksum = jsonContent.getString("checksum");
				yJsonNode userJson = jsonContent.getJSONObject("user");
				if (userJson != null) {
					userInfoBean.user_status = userJson.getString("user_status");
					userInfoBean.user_pic = userJson.getString("user_pic");
					userInfoBean.user_big_pic = userJson.getString("user_big_pic");
					userInfoBean.cuser_id = userJson.getString("cuser_id");
					userInfoBean.client_name = userJson.getString("client_name");
					userInfoBean.user_code = userJson.getString("user_code");
					userInfoBean.user_name = userJson.getString("user_name");
					userInfoBean.school_id = userJson.getString("school_id");
					userInfoBean.usertoken = userJson.getString("usertoken");
					userInfoBean.user_gender = userJson.getString("user_gender");
					userInfoBean.department = userJson.getString("department");
					userInfoBean.user_phone = userJson.getString("user_phone");
					userInfoBean.school_time = userJson.getString("school_time");
					userInfoBean.user_regphone = userJson.getString("user_regphone");
					userInfoBean.qq = userJson.getString("qq");
					userInfoBean.user_email = userJson.getString("user_email");
					userInfoBean.user_hometown = userJson.getString("user_hometown");
					userInfoBean.user_league = userJson.getString("user_league");
					userInfoBean.user_verify = userJson.getString("user_verify");
					userInfoBean.reg_time = userJson.getString("reg_time");
					userInfoBean.client_id = userJson.getString("client_id");
					userInfoBean.reg_status = userJson.getString("reg_status");
					userInfoBean.client_id = userJson.getString("client_id");
					userInfoBean.real_name = userJson.getString("real_name");
					userInfoBean.user_type = userJson.getString("user_type");
					userInfoBean.address = userJson.getString("address");
					userInfoBean.user_area = userJson.getString("user_area");
					userInfoBean.user_sign = userJson.getString("user_sign");
					userInfoBean.user_sex = userJson.getString("user_sex");
					userInfoBean.weixin_name = userJson.getString("weixin_name");
					userInfoBean.is_admin = userJson.getString("is_admin");
					userInfoBean.is_admin = userJson.getString("is_admin");
					// 上报类型
					yJsonNode jsonArrayReportType = userJson.getJSONArray("report_type");
					// The report type list is attached only when the array has at least one entry.
					if (jsonArrayReportType != null && jsonArrayReportType.getArraylength() > 0) {
						ArrayList<ReportTypeBean> reportTypeList = new ArrayList<ReportTypeBean>();
						userInfoBean.reportTypeList = reportTypeList;
						ReportTypeBean reportTypeBean;
						yJsonNode jsonReportType;
						int rCount = jsonArrayReportType.getArraylength();
						for (int i = 0; i < rCount; i++) {
							reportTypeBean = new ReportTypeBean();
							jsonReportType = jsonArrayReportType.getJSONObject(i);
							// Each report type keeps only its id and dic_name.
							reportTypeBean.id = jsonReportType.getString("id");
							reportTypeBean.dic_name = jsonReportType.getString("dic_name");
							reportTypeList.add(reportTypeBean);
						}
					}
				}
				// Attached whenever "content" exists, even without "user"; in that case only
				// pic_server is filled on the user bean.
				smsResultBean.userInfoBean = userInfoBean;
			}
		}
		
		return smsResultBean;
	}

}
