/*
 * Builds request descriptors for the app's server calls, each a RequestBeanForQm holding a URL, a
 * parameter map and a response handler. Every public method first calls getDefaultRequestBean,
 * which fills the shared fields from the Context and the stored preferences. Each getRequestBean
 * overload then uses the string resource id func twice: to complete the URL and to pick, in a
 * switch, which extra parameters to add and which handler will parse the reply. Which overload
 * runs depends only on how many String values the caller passes, so one func can appear in several
 * overloads with different keys.
 */
package com.zensabex.earth.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.frame.utils.yShareFileUtils;
import com.frame.utils.ySysInfoUtils;
import com.mireno.earth.R;
import com.zensabex.earth.handler.ActiveHandler;
import com.zensabex.earth.handler.BiNanListHandler;
import com.zensabex.earth.handler.CollectHandler;
import com.zensabex.earth.handler.CollectionHandler;
import com.zensabex.earth.handler.DuanCengHandler;
import com.zensabex.earth.handler.GeTuiHandler;
import com.zensabex.earth.handler.IndexHandler;
import com.zensabex.earth.handler.InforListHandler;
import com.zensabex.earth.handler.KePuListHandler;
import com.zensabex.earth.handler.KuaiXunHandler;
import com.zensabex.earth.handler.OurActHandler;
import com.zensabex.earth.handler.ResultHandler;
import com.zensabex.earth.handler.SmsResultHandler;
import com.zensabex.earth.handler.UpdateHandler;
import com.zensabex.earth.handler.UserInfoHandler;
import com.zensabex.earth.handler.XiaoQuListHandler;
import com.zensabex.earth.info.Constant;
import com.zensabex.earth.utils.BussinessUtils;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Stateless holder of static factory methods; it keeps no fields, so calls share nothing except
 * what they read from mShareFileUtils.
 */
public class zNetUtils {
	
	/**
	 * Creates the base bean every overload starts from; it sets no mBaseHandler, so a func that no
	 * overload's switch matches returns a bean whose handler this class never assigned.
	 */
	public static RequestBeanForQm getDefaultRequestBean(Context context,yShareFileUtils mShareFileUtils,int func) {
		
		RequestBeanForQm ret = new RequestBeanForQm();
		
		ret.mContext = context;
		
		// The URL is the severIP string followed directly by the string behind func, with no
		// separator added, so any slash between them must already be in one of the two resources.
		ret.mUrl = new StringBuilder().append(ret.mContext.getString(R.string.severIP)).append(ret.mContext.getString(func)).toString();
		
		// Each common value is passed through URLEncoder.encode before it is stored, while the
		// values the overloads add later are stored as given.
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("ver", URLEncoder.encode("1.4.6"));
		map.put("sign", URLEncoder.encode(""));
		map.put("sign_method", URLEncoder.encode(""));
		map.put("platform", URLEncoder.encode("01"));
		map.put("model", URLEncoder.encode(ySysInfoUtils.getModel()));
		map.put("format", URLEncoder.encode("json"));
		map.put("source", URLEncoder.encode("android_001"));
		
		// client_id and usertoken come from preferences and fall back to the empty default, so a
		// device without them still sends both keys, just empty.
		map.put("client_id", URLEncoder.encode(mShareFileUtils.getString("client_id", "")));
		map.put("ttid", URLEncoder.encode(""));
		map.put("usertoken", URLEncoder.encode(mShareFileUtils.getString("usertoken", "")));
		map.put("etag", URLEncoder.encode(""));
		map.put("accept", URLEncoder.encode(""));
		
		// user_phone is added only when a non-empty value is stored; for example, with nothing
		// saved the key is left out unless an overload later puts it.
		if(!"".equals(mShareFileUtils.getString("user_phone", ""))){
			map.put("user_phone", URLEncoder.encode(mShareFileUtils.getString("user_phone", "")));
		}
		
		map.put("client_v", URLEncoder.encode("1.0"));
		// swidth is the only common value stored without URLEncoder.encode.
		map.put("swidth", Constant.S_SCREEN_WIDHT_VALUE);
		
		// The map is shared with the caller through the bean, which is how the overloads append
		// their own keys after this method returns.
		ret.mRequestDataMap = map;
		
		// Every bean starts as a non-GET request with isUrlEncode set; no overload shown changes
		// either flag.
		ret.isRequestByGet = false;
		ret.isUrlEncode = true;
		return ret;
	}

	/**
	 * Covers calls that need no extra parameters; only the version check and the fault-zone call
	 * get a handler here.
	 */
	public static RequestBeanForQm getRequestBean(Context context,yShareFileUtils mShareFileUtils,int func) {
		
		RequestBeanForQm ret = getDefaultRequestBean(context,mShareFileUtils,func);
		
		// Case labels use R.string ids, so they must be compile-time constants for this switch to
		// compile.
		switch (func) {
			case R.string.Version://版本更新检测
				ret.mBaseHandler = new UpdateHandler();
				break;
			case R.string.Duanliedai:
				ret.mBaseHandler = new DuanCengHandler();
				break;
		}
		
		return ret;
	}

	/**
	 * Single-value form; ReportList here sends cuser_id only, while the two-value overload also
	 * sends report_type.
	 */
	public static RequestBeanForQm getRequestBean(Context context,yShareFileUtils mShareFileUtils,String value1,int func) {
		
		RequestBeanForQm ret = getDefaultRequestBean(context,mShareFileUtils,func);
		
		switch (func) {
			case R.string.ReportList:
				ret.mRequestDataMap.put("cuser_id", value1);
				ret.mBaseHandler = new InforListHandler();
				break;
		}
		return ret;
	}

	/**
	 * Because HashMap.put replaces an existing key, values set here win over the defaults; for
	 * example, a stored user_phone A and a login with value1 B leave user_phone as B.
	 */
	public static RequestBeanForQm getRequestBean(Context context,yShareFileUtils mShareFileUtils,String value1,String value2,int func ) {
		RequestBeanForQm ret = getDefaultRequestBean(context,mShareFileUtils,func);
		switch(func){
			case R.string.ReportList:
				ret.mRequestDataMap.put("cuser_id", value1);
				ret.mRequestDataMap.put("report_type", value2);
				ret.mBaseHandler = new InforListHandler();
				break;
			// Login reuses SmsResultHandler, the same handler used for password change, code check
			// and phone registration.
			case R.string.user_login: //登陆
				ret.mRequestDataMap.put("user_phone", value1);
				ret.mRequestDataMap.put("user_pass", value2);
				ret.mBaseHandler = new SmsResultHandler();
				break;
				
			// value1 replaces the client_id read from preferences, and value2 is sent separately
			// as push_client_id.
			case R.string.GxinUser://个推id上传服务器
				ret.mRequestDataMap.put("client_id", value1);
				ret.mRequestDataMap.put("push_client_id", value2);
				ret.mBaseHandler = new GeTuiHandler();
				break;
			
		}
		return ret;
	}

	/**
	 * Three-value form; the meaning of value1 to value3 depends entirely on func, so callers must
	 * match the order listed in each case.
	 */
	public static RequestBeanForQm getRequestBean(Context context,yShareFileUtils mShareFileUtils,String value1,String value2,String value3,int func ) {
		RequestBeanForQm ret = getDefaultRequestBean(context,mShareFileUtils,func);
		switch(func){
			case R.string.UserReportList://上报的个人呢列表
				ret.mRequestDataMap.put("cuser_id", value1);
				ret.mRequestDataMap.put("pageindex", value2);
				ret.mRequestDataMap.put("pagesize", value3);
				ret.mBaseHandler = new CollectHandler();
				break;
			// The activation request adds bluetooth_addr itself from BussinessUtils, beyond the
			// three values the caller passes.
			case R.string.method_active: //激活
				ret.mRequestDataMap.put("mac", value1);
				ret.mRequestDataMap.put("imei", value2);
				ret.mRequestDataMap.put("ua", value3);
				ret.mRequestDataMap.put("bluetooth_addr", BussinessUtils.getBluetoothAddress());
				ret.mBaseHandler = new ActiveHandler();
				break;
			case R.string.change_pass: //修改密码
				ret.mRequestDataMap.put("user_phone", value1);
				ret.mRequestDataMap.put("checksum", value2);
				ret.mRequestDataMap.put("user_pass", value3);
				ret.mBaseHandler = new SmsResultHandler();
				break;
		}
		return ret;
	}

	/**
	 * Four-value form shared by collection toggling, the home index, the news list, code checking
	 * and phone registration.
	 */
	public static RequestBeanForQm getRequestBean(Context context,yShareFileUtils mShareFileUtils,String value1,String value2,String value3,String value4,int func ) {
		RequestBeanForQm ret =  getDefaultRequestBean(context,mShareFileUtils,func);
		switch(func){
			case R.string.Collection://上报列表内容的收藏
				ret.mRequestDataMap.put("collect_type", value1);
				ret.mRequestDataMap.put("Oper_type", value2);
				ret.mRequestDataMap.put("Content_id", value3);
				ret.mRequestDataMap.put("cuser_id", value4);
				ret.mBaseHandler = new CollectionHandler();
				break;
			// The home index call sends cuser_id from value1 and the coordinates from value3 and
			// value4 under the keys Lat and Lng.
			case R.string.Index:
				ret.mRequestDataMap.put("cuser_id", value1);
				ret.mRequestDataMap.put("Lat", value3);
				ret.mRequestDataMap.put("Lng", value4);
				ret.mBaseHandler = new IndexHandler();
				break;
			case R.string.Kuaixun://快讯列表
				ret.mRequestDataMap.put("page_index", value1);
				ret.mRequestDataMap.put("page_size", value2);
				ret.mRequestDataMap.put("Lat", value3);
				ret.mRequestDataMap.put("Lng", value4);
				ret.mBaseHandler = new KuaiXunHandler();
				break;
			// oper_type and checksum_type are passed through untouched; the server defines their
			// meaning.
			case R.string.check_sum: //校验
				ret.mRequestDataMap.put("user_phone", value1);
				ret.mRequestDataMap.put("oper_type", value2);
				ret.mRequestDataMap.put("checksum", value3);
				ret.mRequestDataMap.put("checksum_type", value4);
				ret.mBaseHandler = new SmsResultHandler();
				break;
			case R.string.register_phone: //注册
				ret.mRequestDataMap.put("user_phone", value1);
				ret.mRequestDataMap.put("user_type", value2);
				ret.mRequestDataMap.put("checksum", value3);
				ret.mRequestDataMap.put("user_pass", value4);
				ret.mBaseHandler = new SmsResultHandler();
				break;
		}
		return ret;
	}

	/**
	 * OurAct here sends type, search_key, paging and id; the seven-value overload sends topic_id
	 * and topic_name as well.
	 */
	public static RequestBeanForQm getRequestBean(Context context,yShareFileUtils mShareFileUtils,String value1,String value2,String value3,String value4,String value5,int func ) {
		RequestBeanForQm ret =  getDefaultRequestBean(context,mShareFileUtils,func);
		switch(func){
			case R.string.OurAct:
				ret.mRequestDataMap.put("type", value1);
				ret.mRequestDataMap.put("search_key", value2);
				ret.mRequestDataMap.put("page_index", value3);
				ret.mRequestDataMap.put("page_size", value4);
				ret.mRequestDataMap.put("id", value5);
				ret.mBaseHandler = new OurActHandler();
				break;
		}
		return ret;
	}
	
	/**
	 * Six-value form; kepu, Shelter and XiaoQu share type, search_key and paging, then differ in
	 * whether the last two values are an id pair or lat and lng.
	 */
	public static RequestBeanForQm getRequestBean(Context context,yShareFileUtils mShareFileUtils,String value1,String value2,String value3,String value4,String value5,String value6,int func ) {
		RequestBeanForQm ret =  getDefaultRequestBean(context,mShareFileUtils,func);
		switch(func){
			case R.string.kepu:
				ret.mRequestDataMap.put("type", value1);
				ret.mRequestDataMap.put("topic_id", value2);
				ret.mRequestDataMap.put("search_key", value3);
				ret.mRequestDataMap.put("page_index", value4);
				ret.mRequestDataMap.put("page_size", value5);
				ret.mRequestDataMap.put("id", value6);
				
				ret.mBaseHandler = new KePuListHandler();
				break;
			case R.string.Shelter://避难列表方法
				ret.mRequestDataMap.put("type", value1);
				ret.mRequestDataMap.put("search_key", value2);
				ret.mRequestDataMap.put("page_index", value3);
				ret.mRequestDataMap.put("page_size", value4);
				ret.mRequestDataMap.put("lat", value5);
				ret.mRequestDataMap.put("lng", value6);
				
				// Debug logs print the search type, key and coordinates under the devuser tag each
				// time a shelter request is built.
				Log.d("devuser", "mRequestDataMap.type : " + value1 + ", mRequestDataMap.search_key : " + value2);
				Log.d("devuser", "mRequestDataMap.lat : " + value5 + ", mRequestDataMap.lng : " + value6);
				
				ret.mBaseHandler = new BiNanListHandler();
				break;
			case R.string.XiaoQu:
				ret.mRequestDataMap.put("type", value1);
				ret.mRequestDataMap.put("search_key", value2);
				ret.mRequestDataMap.put("page_index", value3);
				ret.mRequestDataMap.put("page_size", value4);
				ret.mRequestDataMap.put("lat", value5);
				ret.mRequestDataMap.put("lng", value6);
				
				ret.mBaseHandler = new XiaoQuListHandler();
				break;
			// The safe-area setup sends the coordinates under latitude and longitude rather than
			// the lat and lng keys the list calls use.
			case R.string.Setup://安全区域的设置
				ret.mRequestDataMap.put("type", value1);
				ret.mRequestDataMap.put("latitude", value2);
				ret.mRequestDataMap.put("longitude", value3);
				ret.mRequestDataMap.put("dz_level", value4);
				ret.mRequestDataMap.put("city_id", value5);
				ret.mRequestDataMap.put("cuser_id", value6);
				
				ret.mBaseHandler = new ResultHandler();
				break;
			case R.string.Report:
				ret.mRequestDataMap.put("cuser_id", value1);
				ret.mRequestDataMap.put("report_type", value2);
				ret.mRequestDataMap.put("report_content", value3);
				ret.mRequestDataMap.put("latitude", value4);
				ret.mRequestDataMap.put("longitude", value5);
				ret.mRequestDataMap.put("title", value6);
				
				ret.mBaseHandler = new ResultHandler();
				break;
		}
		return ret;
	}
	
	/**
	 * Seven-value form; Report here matches the six-value Report but adds oper_type from value7,
	 * and DelReport adds report_id in the third slot.
	 */
	public static RequestBeanForQm getRequestBean(Context context,yShareFileUtils mShareFileUtils,String value1,String value2,String value3,String value4,String value5,String value6,String value7,int func ) {
		RequestBeanForQm ret =  getDefaultRequestBean(context,mShareFileUtils,func);
		switch(func){
			case R.string.OurAct:
				ret.mRequestDataMap.put("type", value1);
				ret.mRequestDataMap.put("topic_id", value2);
				ret.mRequestDataMap.put("topic_name", value3);
				ret.mRequestDataMap.put("search_key", value4);
				ret.mRequestDataMap.put("page_index", value5);
				ret.mRequestDataMap.put("page_size", value6);
				ret.mRequestDataMap.put("id", value7);
				ret.mBaseHandler = new OurActHandler();
				break;
			case R.string.DelReport://上报数据删除
				ret.mRequestDataMap.put("cuser_id", value1);
				ret.mRequestDataMap.put("report_type", value2);
				ret.mRequestDataMap.put("report_id", value3);
				ret.mRequestDataMap.put("latitude", value4);
				ret.mRequestDataMap.put("longitude", value5);
				ret.mRequestDataMap.put("title", value6);
				ret.mRequestDataMap.put("oper_type", value7);
				ret.mBaseHandler = new ResultHandler();
				break;
				// Student registration fills address and user_area from the same value4, so both
				// keys always carry the same text.
				case R.string.register_studentid://学生注册
					ret.mRequestDataMap.put("user_name", value1);
					ret.mRequestDataMap.put("user_code", value2);
					ret.mRequestDataMap.put("real_name", value3);
					ret.mRequestDataMap.put("address", value4);
					ret.mRequestDataMap.put("user_area", value4);
					ret.mRequestDataMap.put("user_pass", value5);
					ret.mRequestDataMap.put("user_phone", value6);
					// cuser_id is added only when value7 is non-empty, so an empty or null value7
					// leaves the key out instead of sending it blank.
					if(!TextUtils.isEmpty(value7)){
						ret.mRequestDataMap.put("cuser_id", value7);
					}
					ret.mBaseHandler = new UserInfoHandler();
					break;
			case R.string.Report:
				ret.mRequestDataMap.put("cuser_id", value1);
				ret.mRequestDataMap.put("report_type", value2);
				ret.mRequestDataMap.put("report_content", value3);
				ret.mRequestDataMap.put("latitude", value4);
				ret.mRequestDataMap.put("longitude", value5);
				ret.mRequestDataMap.put("title", value6);
				ret.mRequestDataMap.put("oper_type", value7);
				ret.mBaseHandler = new ResultHandler();
				break;
		}
		return ret;
	}
	

	/**
	 * Eleven-value form used only for student registration; it sends the same keys as the
	 * seven-value version plus sex, signature, WeChat name and avatar from value8 to value11.
	 */
	public static RequestBeanForQm getRequestBean(Context context,yShareFileUtils mShareFileUtils,String value1,String value2,String value3,String value4,String value5,String value6,String value7,String value8,String value9,String value10,String value11,int func ) {
		RequestBeanForQm ret =  getDefaultRequestBean(context,mShareFileUtils,func);
		switch(func){
					case R.string.register_studentid://学生注册
						ret.mRequestDataMap.put("user_name", value1);//用户昵称
						ret.mRequestDataMap.put("user_code", value2);//学号
						ret.mRequestDataMap.put("real_name", value3);//真实姓名
						ret.mRequestDataMap.put("address", value4);//居住地
						ret.mRequestDataMap.put("user_area", value4);//所在地
						ret.mRequestDataMap.put("user_pass", value5);//用户密码
						ret.mRequestDataMap.put("user_phone", value6);//手机号
						ret.mRequestDataMap.put("user_sex", value8);//性别
						ret.mRequestDataMap.put("user_sign", value9);//签名
						ret.mRequestDataMap.put("weixin_name", value10);//微信号
						ret.mRequestDataMap.put("user_pic", value11);//头像
						// As in the shorter form, value7 goes in only when TextUtils.isEmpty
						// reports it is neither null nor empty.
						if(!TextUtils.isEmpty(value7)){
							ret.mRequestDataMap.put("cuser_id", value7);
						}
						ret.mBaseHandler = new UserInfoHandler();
					break;
		}
		return ret;
	}
	
	
}
