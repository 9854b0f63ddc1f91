/*
 * Turns the results of single asynchronous server requests into page callbacks, cached data and
 * dialogs. Each result arrives as a Message whose what code marks success (8000), timeout (8002),
 * other failure (8003), no network (8004) or business error (8005), with the RequestBeanForQm in
 * obj. callBackProcess sends the message through mProceeBizHandler, which parses success replies
 * against an etag file cache on the SD card and then either forwards each outcome to the bean's
 * mHandler or tells the zBaseActivity and shows a dialog. callBackForPage does the same parsing
 * but forwards every outcome to mHandler. The dialog's confirm button can resend the same bean
 * through the inherited requestDataSingle.
 */
package com.zensabex.earth.net;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.frame.net.yRequestDataSingleUtils;
import com.frame.page.yBaseActivity;
import com.frame.utils.yIOUitls;
import com.frame.utils.yLog;
import com.frame.utils.ySysInfoUtils;
import com.zensabex.earth.base.CustomDialog;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.ErrorBean;
import com.zensabex.earth.bean.ReturnBean;
import com.zensabex.earth.handler.ErrorHandler;
import com.zensabex.earth.handler.EtagHandler;
import com.zensabex.earth.info.Constant;
import com.zensabex.earth.utils.BussinessUtils;

/**
 * 单一数据异步请求工具类（请求成功和失败后，都得到回调）
 */

public class RequestDataSingleUitlsForQm extends yRequestDataSingleUtils {

    // 异步请求工具类对象
    public static RequestDataSingleUitlsForQm mRequestDataSingleUitlsForQm = null;


    /**
     * 获得单例对象
     */
    public static RequestDataSingleUitlsForQm getInstanceOfRequestDataSingle() {

        // The instance is created on the first call and the same one is returned after that, so
        // every caller shares one object and its mProceeBizHandler.
        if (mRequestDataSingleUitlsForQm == null) {
            mRequestDataSingleUitlsForQm = new RequestDataSingleUitlsForQm();
        }

        // The result is never null, because the branch above fills the field whenever it is still
        // empty.
        return mRequestDataSingleUitlsForQm;
    }


    /** 
     * 请求服务器数据
     * @param nRequestBean
     */
    public void requestDataFromServer(RequestBeanForQm nRequestBean) {
        // 请求服务器数据
        requestDataSingle(nRequestBean);
    }


    /** 
     * 处理请求结果的非页面流程业务
     */
    protected final Handler mProceeBizHandler = new Handler() {
        // Runs the handling used when callBackProcess is the entry point. Only a reply that parses
        // as success reaches the page as 8000. A failure is sent to mHandler when the bean's
        // matching isPageProcess flag is set; otherwise the activity's inform method is called
        // and, if isShowExcepDialog is true, a dialog is shown.
        public void handleMessage(Message msg) {

            // msg.obj must hold a RequestBeanForQm; the cast and the read of cacheName and
            // mReturnDataStr come before any null check.
            RequestBeanForQm nRequestBean = (RequestBeanForQm) msg.obj;
            yLog.i("netdata", nRequestBean.cacheName + " data= " + nRequestBean.mReturnDataStr);

            // Drops the result when there is no context or the page's mPageState is above 4, so no
            // callback or dialog goes to that page. The context must be a yBaseActivity for the
            // cast to work.
            if ( nRequestBean.mContext == null 
                || ((yBaseActivity) nRequestBean.mContext).mPageState > 4) {
                return;
            }

            // Each branch either re-sends the bean to mHandler with the same code or handles it
            // here; the codes are the same ones the page's handler receives.
            switch (msg.what) {
                case 8000:    // 请求成功，则进行自定义业务处理
                    
                    // The reply is treated as a success only when its raw text contains the
                    // substring "success"; any other text goes to the error parser below.
                    if(nRequestBean.mReturnDataStr.contains("success")){
                        try {
                            
                            // The reply is read twice: once here by EtagHandler, only for its
                            // etag, and once below by the request's own mBaseHandler for the real
                            // result.
                            ReturnBean nData = (ReturnBean) new EtagHandler().parseJSON(nRequestBean.mReturnDataStr);
                            
                            // nEtagCache stays null when cacheName is null or empty, so the etag
                            // comparison below fails and the disk cache is neither read nor
                            // written.
                            String nEtagCache = null;
                            if (nRequestBean.cacheName != null && nRequestBean.cacheName.length() > 0) {
                                nEtagCache = BussinessUtils.readFileByLines(ySysInfoUtils.getSDPath()
                                        + Constant.C_DATA_CACHE_PATH, nRequestBean.cacheName + ".etag");
                            }
                            String nDataCache = null;
                            // The cached body is read only when the server's etag is non-empty and
                            // equals the stored one. For example, stored "a1" and reply "a1" read
                            // cacheName.data, while reply "a2" parses the fresh text. A null etag
                            // throws here, and the catch below turns that into 8005.
                            if (nData.etag.length() > 0 && nData.etag.equals(nEtagCache)) {
                                nDataCache = BussinessUtils.readFileByLines(ySysInfoUtils.getSDPath()
                                        + Constant.C_DATA_CACHE_PATH, nRequestBean.cacheName + ".data");
                            }
                            
                            // An empty or missing .data file counts as a cache miss, so the fresh
                            // reply is parsed even when the etags match.
                            if (nDataCache != null && nDataCache.length() > 0) {
                                nRequestBean.returnObj = (Object) nRequestBean.mBaseHandler.parseJSON(nDataCache);
                                nRequestBean.isFromCache = true;
                                yLog.i("netdata", nRequestBean.cacheName + "数据来自缓存");
                            }else{
                                // On a miss the fresh reply is parsed. When cacheName is set, both
                                // files are overwritten, etag first and then body, even if the
                                // etag is empty. The next request with the same etag can then be
                                // served from disk.
                                nRequestBean.returnObj = (Object) nRequestBean.mBaseHandler.parseJSON(nRequestBean.mReturnDataStr);
                                if (nRequestBean.cacheName != null && nRequestBean.cacheName.length() > 0) {
                                    yIOUitls.saveStrToSD(ySysInfoUtils.getSDPath()
                                            + Constant.C_DATA_CACHE_PATH, nRequestBean.cacheName + ".etag", false, nData.etag);
                                    yIOUitls.saveStrToSD(ySysInfoUtils.getSDPath()
                                            + Constant.C_DATA_CACHE_PATH, nRequestBean.cacheName + ".data", false, nRequestBean.mReturnDataStr);
                                }
                            }
                            
                            // Success is always sent to the page's mHandler with code 8000,
                            // whether returnObj came from the cache or from the network.
                            Message nMsg = new Message();
                            nMsg.obj = nRequestBean;
                            nMsg.what = 8000;
                            nRequestBean.mHandler.sendMessage(nMsg);
                        } catch (Exception ex) {
                            ex.printStackTrace();
    
                            String erroLog = BussinessUtils.getExceptionStr(ex);

                            if (erroLog != null && erroLog.length() > 0) {
                                
                            }
    
                            // A parse or I/O failure is posted back into this same handler as
                            // 8005, so it goes through the business-error routing further down
                            // rather than straight to the page.
                            Message nMsg = new Message();
                            nMsg.obj = nRequestBean;
                            nMsg.what = 8005;
                            mProceeBizHandler.sendMessage(nMsg);
                        }
                    }else{
                        try {
                            
                            // The error body is parsed into an ErrorBean and stored in returnObj
                            // before any notification, so both the page handler and the dialog
                            // read the same object.
                            ErrorBean nData = (ErrorBean) new ErrorHandler().parseJSON(nRequestBean.mReturnDataStr);
                            
                            // 置返回的错误信息
                            nRequestBean.returnObj = (Object) nData;

                            // Codes other than "30" go to the page's handler when
                            // isPageProcessBuessizeExcp is set. Otherwise the activity is told and
                            // a one-button dialog shows the server's msg text with the code passed
                            // through.
                            if("30".equals(nData.code)){

                            }else{
                                // 判断是否需要通知页面
                                if (nRequestBean.isPageProcessBuessizeExcp) {
                                    // 通知调用类出现业务异常
                                    Message nMsg = new Message();
                                    // The bean is sent with code 8005 so the page reads the
                                    // ErrorBean from returnObj.
                                    nMsg.obj = nRequestBean;
                                    nMsg.what = 8005;
                                    nRequestBean.mHandler.sendMessage(nMsg);
                                } else {
                                    // 通知页面出现业务异常 
                                    ((zBaseActivity) nRequestBean.mContext).informPageBuzExcp(nRequestBean);
                                    
                                    // 显示服务器端返回消息
                                    showExitDialogBy(nRequestBean.mContext, nRequestBean, ((ErrorBean)nRequestBean.returnObj).msg, "知道了", "",
                                            8005, nData.code,
                                            R.drawable.nsdk_drawable_rg_ic_turn_branch_left_s);
                                }
                                
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
    
                            Message nMsg = new Message();
                            nMsg.obj = nRequestBean;
                            nMsg.what = 8005;
                            mProceeBizHandler.sendMessage(nMsg);
                        }
                    }
                    break;
                // On a timeout the page either gets 8002 itself or is told through
                // informPageTimeOut and may get a retry/cancel dialog.
                case 8002:   // 请求连接或者读取超时

                    // 判断是否通知页面
                    if (nRequestBean.isPageProcessTimeOut) {
                        // Forwarding the bean instead of the incoming msg gives the page a new
                        // Message with the same code.
                        Message nMsg = new Message();
                        nMsg.obj = nRequestBean;
                        nMsg.what = 8002;
                        nRequestBean.mHandler.sendMessage(nMsg);
                    } else {
                        // 通知页面请求超时
                        ((zBaseActivity) nRequestBean.mContext).informPageTimeOut(nRequestBean);

                        if (nRequestBean.isShowExcepDialog) {
                            // Math.random() is below 1, so (int)(value * 2) is 0 or 1 with about
                            // equal odds; 1 picks the first wording and 0 the second. The buttons
                            // and action code are the same in both.
                            int witchOne = (int)(Math.random()*2);
                            if(witchOne == 1){
                                showExitDialogBy(nRequestBean.mContext, nRequestBean,
                                        nRequestBean.mContext.getString(com.mireno.earth.R.string.tip_time_out1),
                                        nRequestBean.mContext.getString(com.mireno.earth.R.string.btn_retry),
                                        nRequestBean.mContext.getString(com.mireno.earth.R.string.btn_cancel),
                                        8002, "",
                                        R.drawable.nsdk_drawable_rg_ic_turn_branch_left_s);
                            }else{
                                showExitDialogBy(nRequestBean.mContext, nRequestBean, 
                                        nRequestBean.mContext.getString(com.mireno.earth.R.string.tip_time_out2),
                                        nRequestBean.mContext.getString(com.mireno.earth.R.string.btn_retry),
                                        nRequestBean.mContext.getString(com.mireno.earth.R.string.btn_cancel),
                                        8002, "",
                                        R.drawable.nsdk_drawable_rg_ic_turn_branch_left_s);
                            }
                        }
                    }

                    break;
                // Other request failures use the same routing as a timeout, keyed on
                // isPageProcessOtherError and informPageOtherError; the dialog's retry action is
                // chosen by code 8003.
                case 8003:       // 请求失败

                    // 判断是否通知页面
                    if (nRequestBean.isPageProcessOtherError) {
                        Message nMsg = new Message();
                        nMsg.obj = nRequestBean;
                        nMsg.what = 8003;
                        nRequestBean.mHandler.sendMessage(nMsg);
                    } else {
                        // 通知页面请求出现其它异常
                        ((zBaseActivity) nRequestBean.mContext).informPageOtherError(nRequestBean);

                        // The dialog is only shown when isShowExcepDialog is true; otherwise the
                        // inform call above is the only feedback.
                        if (nRequestBean.isShowExcepDialog) {
                            int witchOne = (int)(Math.random()*2);
                            if(witchOne == 1){
                                showExitDialogBy(nRequestBean.mContext, nRequestBean,
                                        nRequestBean.mContext.getString(com.mireno.earth.R.string.tip_time_out1),
                                        nRequestBean.mContext.getString(com.mireno.earth.R.string.btn_retry),
                                        nRequestBean.mContext.getString(com.mireno.earth.R.string.btn_cancel),
                                        8003, "",
                                        R.drawable.nsdk_drawable_rg_ic_turn_branch_left_s);
                            }else{
                                showExitDialogBy(nRequestBean.mContext, nRequestBean,
                                        nRequestBean.mContext.getString(com.mireno.earth.R.string.tip_time_out2),
                                        nRequestBean.mContext.getString(com.mireno.earth.R.string.btn_retry),
                                        nRequestBean.mContext.getString(com.mireno.earth.R.string.btn_cancel),
                                        8003, "",
                                        R.drawable.nsdk_drawable_rg_ic_turn_branch_left_s);
                            }
                            
                        }
                    }

                    break;
                // With no network, the dialog's confirm button is labelled with btn_setting and,
                // through code 8004, opens the wireless settings screen instead of retrying.
                case 8004:    // 网络未连接

                    // 判断是否通知页面
                    if (nRequestBean.isPageProcessNoNet) {
                        Message nMsg = new Message();
                        nMsg.obj = nRequestBean;
                        nMsg.what = 8004;
                        nRequestBean.mHandler.sendMessage(nMsg);
                    } else {
                        // 通知页面请求出网络错误
                        ((zBaseActivity) nRequestBean.mContext).informPageNoNet(nRequestBean);

                        // These dialogs use a different icon resource from the timeout and failure
                        // dialogs.
                        if (nRequestBean.isShowExcepDialog) {
                            int witchOne = (int)(Math.random()*2);
                            if(witchOne == 1){
                                showExitDialogBy(nRequestBean.mContext, nRequestBean,
                                        nRequestBean.mContext.getString(com.mireno.earth.R.string.tip_no_net1),
                                        nRequestBean.mContext.getString(com.mireno.earth.R.string.btn_setting),
                                        nRequestBean.mContext.getString(com.mireno.earth.R.string.btn_cancel),
                                        8004, "",
                                        R.drawable.nsdk_drawable_rg_ic_turn_branch_left);
                            }else{
                                showExitDialogBy(nRequestBean.mContext, nRequestBean,
                                        nRequestBean.mContext.getString(com.mireno.earth.R.string.tip_no_net2),
                                        nRequestBean.mContext.getString(com.mireno.earth.R.string.btn_setting),
                                        nRequestBean.mContext.getString(com.mireno.earth.R.string.btn_cancel),
                                        8004, "",
                                        R.drawable.nsdk_drawable_rg_ic_turn_branch_left);
                            }
                            
                        }
                    }

                    break;
                // Gets both business errors from the server and the 8005 messages this handler
                // posts to itself when parsing fails.
                case 8005:    // 业务异常

                    // 判断是否通知页面
                    if (nRequestBean.isPageProcessBuessizeExcp) {
                        Message nMsg = new Message();
                        nMsg.obj = nRequestBean;
                        nMsg.what = 8005;
                        nRequestBean.mHandler.sendMessage(nMsg);
                    } else {
                        // 通知页面出现业务异常
                        ((zBaseActivity) nRequestBean.mContext).informPageBuzExcp(nRequestBean);

                        // cancelName is "" here, so showExitDialogBy hides the cancel button and
                        // divider and only the confirm button stays; clicking it just closes the
                        // dialog.
                        if (nRequestBean.isShowExcepDialog) {
                            int witchOne = (int)(Math.random()*2);
                            if(witchOne == 1){
                                showExitDialogBy(nRequestBean.mContext, nRequestBean,
                                        nRequestBean.mContext.getString(com.mireno.earth.R.string.tip_time_out1),
                                        nRequestBean.mContext.getString(com.mireno.earth.R.string.btn_know), "",
                                        8005, "",
                                        R.drawable.nsdk_drawable_rg_ic_turn_branch_left_s);
                            }else{
                                showExitDialogBy(nRequestBean.mContext, nRequestBean,
                                        nRequestBean.mContext.getString(com.mireno.earth.R.string.tip_time_out2),
                                        nRequestBean.mContext.getString(com.mireno.earth.R.string.btn_know), "",
                                        8005, "",
                                        R.drawable.nsdk_drawable_rg_ic_turn_branch_left_s);
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
        };
    };

    /** 
     * 请求结果交由业务处理
     * @param nMsg
     */
    @Override
    public void callBackProcess(Message nMsg) {
        
        // 调用业务
        mProceeBizHandler.sendMessage(nMsg);
    }


    /** 
     * 请求结果回调
     * @param msg
     */
    @Override
    public void callBackForPage(Message msg) {

        // The second entry point, overridden from the base class. Unlike mProceeBizHandler it does
        // not check the context or page state, never calls the activity's inform methods and never
        // shows a dialog. Every outcome ends up in the bean's mHandler.
        RequestBeanForQm nRequestBean = (RequestBeanForQm) msg.obj;
        yLog.i("netdata", "data= " + nRequestBean.mReturnDataStr);

        // Codes outside 8000, 8002, 8003 and 8004 (including 8005) fall to default and are dropped
        // without reaching mHandler.
        switch (msg.what) {
            case 8000:    // 请求成功，则进行自定义业务处理
                
                // Uses the same "success" substring test and etag cache lookup as the handler
                // above.
                if(nRequestBean.mReturnDataStr.contains("success")){
                    try {
                        
                        ReturnBean nData = (ReturnBean) new EtagHandler().parseJSON(nRequestBean.mReturnDataStr);
                        
                        String nEtagCache = null;
                        if (nRequestBean.cacheName != null && nRequestBean.cacheName.length() > 0) {
                            nEtagCache = BussinessUtils.readFileByLines(ySysInfoUtils.getSDPath()
                                    + Constant.C_DATA_CACHE_PATH, nRequestBean.cacheName + ".etag");
                        }
                        String nDataCache = null;
                        // Here too, a matching non-empty etag reads the stored body and an empty
                        // .data file counts as a miss. isFromCache is not set on this path, so
                        // callers cannot tell cached results from fresh ones through it.
                        if (nData.etag.length() > 0 && nData.etag.equals(nEtagCache)) {
                            nDataCache = BussinessUtils.readFileByLines(ySysInfoUtils.getSDPath()
                                    + Constant.C_DATA_CACHE_PATH, nRequestBean.cacheName + ".data");
                        }
                        
                        // A non-empty cached body is parsed instead of the fresh reply text.
                        if (nDataCache != null && nDataCache.length() > 0) {
                            nRequestBean.returnObj = (Object) nRequestBean.mBaseHandler.parseJSON(nDataCache);
                        }else{
                            nRequestBean.returnObj = (Object) nRequestBean.mBaseHandler.parseJSON(nRequestBean.mReturnDataStr);
                            
                            // Unlike the handler path, the cache is only rewritten when the etag
                            // is non-empty and differs from the stored one. An empty etag, or a
                            // match whose .data file is empty, leaves both files as they are.
                            if (nData.etag.length() > 0 && !nData.etag.equals(nEtagCache)) {
                                if (nRequestBean.cacheName != null && nRequestBean.cacheName.length() > 0) {
                                    yIOUitls.saveStrToSD(ySysInfoUtils.getSDPath()
                                            + Constant.C_DATA_CACHE_PATH, nRequestBean.cacheName + ".etag", false, nData.etag);
                                    yIOUitls.saveStrToSD(ySysInfoUtils.getSDPath()
                                            + Constant.C_DATA_CACHE_PATH, nRequestBean.cacheName + ".data", false, nRequestBean.mReturnDataStr);
                                }
                            }
                        }
                        
                        // Success goes to mHandler as 8000 with returnObj filled.
                        Message nMsg = new Message();
                        nMsg.obj = nRequestBean;
                        nMsg.what = 8000;
                        nRequestBean.mHandler.sendMessage(nMsg);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        
                        // A failure while parsing or caching goes straight to mHandler as 8005;
                        // returnObj may still be null or hold an earlier value.
                        Message nMsg = new Message();
                        nMsg.obj = nRequestBean;
                        nMsg.what = 8005;
                        nRequestBean.mHandler.sendMessage(nMsg);

                        String erroLog = BussinessUtils.getExceptionStr(ex);
                        if (erroLog != null && erroLog.length() > 0) {
                            
                        }
                    }
                }else{
                    try {
                        
                        // The ErrorBean is put in returnObj before the 8005 message is sent, so
                        // the page can read the server's code and msg from it.
                        ErrorBean nData = (ErrorBean) new ErrorHandler().parseJSON(nRequestBean.mReturnDataStr);
                        
                        // 置返回的错误信息，然后通知调用类出现业务异常
                        nRequestBean.returnObj = (Object) nData;

                        // Unlike the handler path, there is no special case for any error code;
                        // every error body reaches the page.
                        Message nMsg = new Message();
                        nMsg.obj = nRequestBean;
                        nMsg.what = 8005;
                        nRequestBean.mHandler.sendMessage(nMsg);

                    } catch (Exception ex) {
                        ex.printStackTrace();

                        String erroLog = BussinessUtils.getExceptionStr(ex);
                        if (erroLog != null && erroLog.length() > 0) {
                            
                        }
                        
                        // If the error body itself cannot be parsed, the page still gets 8005,
                        // with returnObj left unset by this branch.
                        Message nMsg = new Message();
                        nMsg.obj = nRequestBean;
                        nMsg.what = 8005;
                        nRequestBean.mHandler.sendMessage(nMsg);
                    }
                }

                break;
            // The incoming msg is passed on as it is, with the same what code and bean, instead of
            // being copied into a new Message.
            case 8002:   // 请求连接或者读取超时

                // 通知调用类异步请求超时
                nRequestBean.mHandler.sendMessage(msg);
                // Leaving the switch ends the method; nothing else runs after forwarding.
                break;

            // Other request failures are forwarded to mHandler in the same way as timeouts.
            case 8003:       // 请求失败

                // 通知调用类异步请求其它异常
                nRequestBean.mHandler.sendMessage(msg);
                break;

            // No-network results are forwarded in the same way, and the page handles them itself.
            case 8004:    // 网络未连接

                // 通知调用类异步请求网络错误
                nRequestBean.mHandler.sendMessage(msg);
                break;

            default:
                break;
        }
    }


    /** 
     * 显示提示对话框，确认后清除用户会话并退出应用
     */
    public void showExitDialog(final Context context, String content, String sureName) {
        
        // Returns at once unless the context is a zBaseActivity; a null context also fails this
        // instanceof test.
        if ( !(context instanceof zBaseActivity) ) {
            return;
        }
        
        // As in the request handler, nothing is shown once the page's mPageState is above 4.
        if (context == null 
                || ((yBaseActivity) context).mPageState > 4) {
            return;
        }
        
        // 对外显示请求失败消息
        ((zBaseActivity) context).hideLoading();
        // hideLoading runs first so the loading view does not stay over the dialog. setContentView
        // comes after dialog.show(), and the layout is inflated with no parent.
        final CustomDialog dialog = new CustomDialog(context, R.style.BNDialog);
        dialog.show();
        View view = LayoutInflater.from(context).inflate(com.mireno.earth.R.layout.dialog, null);
        dialog.setContentView(view);
        
        ImageView imgIcon = (ImageView) view.findViewById(com.mireno.earth.R.id.imgIcon);
        // The icon is hidden, so the image set on the next line is not visible in this dialog.
        imgIcon.setVisibility(android.view.View.GONE);
        imgIcon.setImageResource(R.drawable.nsdk_drawable_rg_ic_turn_branch_center_s);
        TextView txtMsg = (TextView) view.findViewById(com.mireno.earth.R.id.txtMsg);
        View viewLine = (View) view.findViewById(com.mireno.earth.R.id.viewLine);
        
        final Button btnSure = (Button) view.findViewById(com.mireno.earth.R.id.btnSure);
        RelativeLayout layoutSure = (RelativeLayout) view.findViewById(com.mireno.earth.R.id.sureLayout);
        RelativeLayout layoutCancel = (RelativeLayout) view.findViewById(com.mireno.earth.R.id.cancelLayout);
        // The cancel area is always hidden, so the confirm button, or the back, home, menu and
        // search keys, are the only ways to close this dialog.
        layoutCancel.setVisibility(android.view.View.GONE);
        
        txtMsg.setText(content);
        
        // An empty sureName hides the confirm area and the divider; sureName must not be null
        // because length() is called on it.
        if(sureName.length() > 0){
            btnSure.setText(sureName);
        }else{
            layoutSure.setVisibility(android.view.View.GONE);
            viewLine.setVisibility(android.view.View.GONE);
        }

        // Back, home, menu or search cancels the dialog and calls exitApp on the activity. onKey
        // returns false, so the key event is still passed on after that.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME
                        || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH)) {
                    dialog.cancel();
                    ((zBaseActivity) context).exitApp();
                }
                // Returning false for every key leaves all other keys to the dialog's normal
                // handling.
                return false;
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME
                            || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH)) {
                        dialog.cancel();
                        ((zBaseActivity) context).exitApp();
                    }
                    return false;
                }
            });
        // Confirming clears the stored "usertoken" and "user_id" strings through mShareFileUtils
        // before exitApp, so the next start has no saved session.
        btnSure.setOnClickListener(new android.view.View.
                OnClickListener() {
                // The dialog is cancelled before the preferences are cleared and the app exits.
                public void onClick(View arg0) {
                    dialog.cancel();

                    ((zBaseActivity) context).mShareFileUtils.setString("usertoken", "");
                    ((zBaseActivity) context).mShareFileUtils.setString("user_id", "");
                    
                    ((zBaseActivity) context).exitApp();
                }
            });
    }


    /** 
     * 显示请求异常对话框，可重试或打开网络设置
     */
    public void showExitDialogBy(final Context context, final RequestBeanForQm nRequestBeanForQm,
                String content, String sureName, String cancelName, final int processType, final String errorCode, int exceptionType) {
        
        // The context must be a yBaseActivity, and also a zBaseActivity for the calls below;
        // unlike showExitDialog there is no instanceof check. Null or a page with mPageState above
        // 4 shows nothing.
        if (context == null 
                || ((yBaseActivity) context).mPageState > 4) {
            return;
        }
        
        // 对外显示请求失败消息
        ((zBaseActivity) context).hideLoading();
        // Same dialog layout as showExitDialog, but the icon is shown with the resource passed as
        // exceptionType, and both buttons can be used.
        final CustomDialog dialog = new CustomDialog(context, R.style.BNDialog);
        dialog.show();
        View view = LayoutInflater.from(context).inflate(com.mireno.earth.R.layout.dialog, null);
        dialog.setContentView(view);
        
        ImageView imgIcon = (ImageView) view.findViewById(com.mireno.earth.R.id.imgIcon);
        // exceptionType is used as a drawable resource id for the icon.
        imgIcon.setImageResource(exceptionType);
        TextView txtMsg = (TextView) view.findViewById(com.mireno.earth.R.id.txtMsg);
        View viewLine = (View) view.findViewById(com.mireno.earth.R.id.viewLine);

        final Button btnSure = (Button) view.findViewById(com.mireno.earth.R.id.btnSure);
        final Button btnCancel = (Button) view.findViewById(com.mireno.earth.R.id.btnCancel);
        
        RelativeLayout layoutSure = (RelativeLayout) view.findViewById(com.mireno.earth.R.id.sureLayout);
        RelativeLayout layoutCancel = (RelativeLayout) view.findViewById(com.mireno.earth.R.id.cancelLayout);
        
        txtMsg.setText(content);

        // An empty label hides that button's area and the shared divider; either button hidden
        // removes the divider. Neither label may be null.
        if(sureName.length() > 0){
            btnSure.setText(sureName);
        }else{
            layoutSure.setVisibility(android.view.View.GONE);
            viewLine.setVisibility(android.view.View.GONE);
        }
        
        // For example, the 8005 dialogs pass "" here, which leaves only the confirm button with no
        // divider.
        if(cancelName.length() > 0){
            btnCancel.setText(cancelName);
        }else{
            layoutCancel.setVisibility(android.view.View.GONE);
            viewLine.setVisibility(android.view.View.GONE);
        }

        // processType chooses what confirm does. 8005 only closes the dialog. 8002 and 8003 send
        // the same bean again through requestDataSingle after a loading indicator chosen by
        // dialogType. 8004 starts the wireless settings screen with request code 120 so the
        // activity can react in onActivityResult; the context must be an Activity for that.
        btnSure.setOnClickListener(new android.view.View.
                OnClickListener() {
                public void onClick(View arg0) {
                    
                    dialog.cancel();

                    if (processType == 8005) {
                        
                    } else if (processType == 8002
                            || processType == 8003) {
                        // dialogType 1 and 2 show a random-content loading view with a fixed
                        // reload text, 3 and 4 show dialogContent, and 5 shows a progress bar.
                        // Types 1 and 3 use the "AndStay" variants. Any other value retries with
                        // no indicator.
                        if (nRequestBeanForQm.dialogType == 1) {
                            
                            ((zBaseActivity)context).showLoadingAndStayByRandomContent("正在重新加载...");
                            requestDataSingle(nRequestBeanForQm);
                        } else if(nRequestBeanForQm.dialogType == 2) {
                            
                            ((zBaseActivity)context).showLoadingByRandomContent("正在重新加载...");
                            requestDataSingle(nRequestBeanForQm);
                        } else if(nRequestBeanForQm.dialogType == 3) {
                            
                            ((zBaseActivity)context).showLoadingAndStay(nRequestBeanForQm.dialogContent);
                            requestDataSingle(nRequestBeanForQm);
                        } else if(nRequestBeanForQm.dialogType == 4) {
                            
                            ((zBaseActivity)context).showLoading(nRequestBeanForQm.dialogContent);
                            requestDataSingle(nRequestBeanForQm);
                        } else if(nRequestBeanForQm.dialogType == 5) {
                            
                            ((zBaseActivity)context).showProgressBar();
                            requestDataSingle(nRequestBeanForQm);
                        } else {
                            
                            // Retrying reuses the same RequestBeanForQm, so its flags, cacheName
                            // and handler carry over to the new request.
                            requestDataSingle(nRequestBeanForQm);
                        }
                    } else if (processType == 8004) {
                        // 未联网时打开系统设置界面，用户设置完毕返回后再处理对应的操作
                        ((Activity) context).startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 120);
                    }
                }
            });
        
        // Cancel only closes the dialog; no callback, retry or settings screen follows.
        btnCancel.setOnClickListener(new android.view.View.
                OnClickListener() {
                public void onClick(View arg0) {
                    // Nothing else is sent to the page, so it receives no further message for this
                    // request.
                    dialog.cancel();
                }
            });
    }
}
