package com.frame.net;

import android.os.Message;

import com.frame.bean.yRequestBean;
import com.frame.utils.yNetUitls;

/**
 * 功能：分页数据异步请求 回调方式同yRequestDataSingleUtils
 * 8000:成功 8002:请求失败 8003:数据失败 8004:没有网络
 */
public abstract class yRequestDataMoreUtils extends yBaseRequestDataUtils {

	/**
	 * 请求数据 没有网络时直接回调8004
	 * @param nRequestBean
	 */
	public void requestDataMore(yRequestBean nRequestBean) {
		if (yNetUitls.getNetWorkType(nRequestBean.mContext) == 0) {
			processData(nRequestBean, 8004);
			return;
		}
		requetDataForStr(nRequestBean);
	}

	@Override
	protected void processData(yRequestBean requestBean, int msgWhat) {
		Message msg = new Message();
		msg.what = msgWhat;
		msg.obj = requestBean;
		if (requestBean.isProcessExceptionByFrame) {
			callBackProcess(msg);
		} else {
			callBackForPage(msg);
		}
	}

	/**
	 * 结果交给框架处理
	 */
	public abstract void callBackProcess(Message nMsg);

	/**
	 * 结果直接交给页面处理
	 */
	public abstract void callBackForPage(Message msg);
}
