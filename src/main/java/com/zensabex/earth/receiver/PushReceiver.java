/*
 * Handles push broadcasts in two branches chosen by the "action" extra. Action 10001 acknowledges
 * the message, parses its payload into a PushBean, copies the fields into a KuaiXunListBean and,
 * when the type is "1", posts a notification that opens KuaiXunDetailActivity with that bean.
 * Action 10002 takes the new client id and calls requestPushUserReg when the stored id is empty,
 * differs from it, or was never confirmed by the server. onReceive loads the preferences, context
 * and ids into fields that requestPushUserReg and the handler read later, so it must run before
 * either of them. A reply with what 8000 sets PUSH_RESULT to true only when status is "0" and code
 * is "200".
 */
package com.zensabex.earth.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.frame.utils.yLog;
import com.frame.utils.yShareFileUtils;
import com.igexin.sdk.PushManager;
import com.mireno.earth.R;
import com.zensabex.earth.activity.KuaiXunDetailActivity;
import com.zensabex.earth.bean.KuaiXunListBean;
import com.zensabex.earth.bean.PushBean;
import com.zensabex.earth.bean.ResultBean;
import com.zensabex.earth.handler.PushHandler;
import com.zensabex.earth.info.Constant;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;

/*
 * 个推 消息 接受者
 *
 */

public class PushReceiver extends BroadcastReceiver {
    /**
     * Wraps the "earth" preferences file; it is created again on every onReceive and then used by
     * requestPushUserReg and by the handler.
     */
    private yShareFileUtils mShareFileUtils;

    /**
     * Has the same value as Context.NOTIFICATION_SERVICE and is passed to getSystemService in
     * showNotification.
     */
    public static final String NOTIFICATION_SERVICE = "notification";

    private Context context;
    private String push_client_id, cuser_id;
    public RequestDataSingleUitlsForQm mRequestDataSingleUitls;
    private String client_id;
    /**
     * Stored in mUrlType so the handler can tell the registration reply apart from other replies.
     */
    private static int REQUEST_PUSH_USERREG = 100;

    /**
     * 接收广播 并过滤
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        this.mShareFileUtils = new yShareFileUtils();
        this.context = context;
        this.mShareFileUtils.initSharePre(context, "earth", 0);

        // Both ids are read again on each broadcast; a missing key gives an empty string.
        this.client_id = mShareFileUtils.getString("client_id", "");

        this.cuser_id = mShareFileUtils.getString("cuser_id", "");

        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传(payload)数据
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // Reports receipt back with this message's taskid and messageid and the code
                // 90001; the result only changes the log line.
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    String data = new String(payload);
                    PushBean pushBean = new PushBean();
                    if (data != null) {
                        PushHandler pHandler = new PushHandler();
                        try {
                            // If parsing throws, the empty PushBean created above is kept, and the
                            // fields copied below keep its defaults.
                            pushBean = (PushBean) pHandler.parseJSON(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 封装bean传递到notify
                    KuaiXunListBean kuaiXunListBean = new KuaiXunListBean();
                    kuaiXunListBean.id = pushBean.id;
                    kuaiXunListBean.dz_weizhi = pushBean.dz_weizhi;
                    kuaiXunListBean.dz_level = pushBean.dz_level;
                    kuaiXunListBean.dz_time = pushBean.dz_time;
                    kuaiXunListBean.dz_shengdu = pushBean.dz_shengdu;
                    kuaiXunListBean.location = pushBean.location;
                    // A null or empty map_level falls back to "8f". For example, "" becomes "8f",
                    // while "12f" is copied unchanged.
                    if (pushBean.map_level != null && pushBean.map_level.length() > 0) {
                        kuaiXunListBean.map_level = pushBean.map_level;
                    } else {
                        kuaiXunListBean.map_level = "8f";
                    }
                    // Only type "1" posts a notification. Its id is the current time cast to int,
                    // so messages arriving at different moments get separate notifications and
                    // separate PendingIntents. Other types are only logged.
                    if ("1".equals(pushBean.type)) {
                        // 调用自定义notify方法
                        showNotification(context, kuaiXunListBean,
                                (int) System.currentTimeMillis());
                    }
                    Log.d("GetuiSdkDemo", "Got Payload:" + data);

                }
                break;
            case 10002:
                // 获取ClientID(CID)
                // 第三方应用需要将CID上传到第三方服务器，并且将当前用户帐号和CID进行关联，以便日后通过用户帐号查找CID进行消息推送
                push_client_id = bundle.getString("clientid");
                yLog.i("test", "push_client_id:" + push_client_id);
                // A registration is sent in three cases: no id stored yet, a received id that
                // differs from the stored one, or the same id whose last registration was not
                // confirmed. For example, stored "abc", received "abc" and PUSH_RESULT true sends
                // nothing.
                if ("".equals(this.mShareFileUtils.getString(Constant.PUSH_CLIENT_ID, ""))) {
                    requestPushUserReg();
                } else {
                    if (!push_client_id.equals(this.mShareFileUtils.getString(Constant.PUSH_CLIENT_ID, ""))) {
                        requestPushUserReg();
                    } else if (!this.mShareFileUtils.getBoolean(Constant.PUSH_RESULT, false)) {
                        requestPushUserReg();
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Bound to the looper of the thread that creates this receiver; it receives the network reply
     * to requestPushUserReg.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            RequestBeanForQm tRequestBean = (RequestBeanForQm) msg.obj;
            switch (msg.what) {

                case 8000:
                    // Only the registration reply (mUrlType 100) is handled. If status and code do
                    // not both match, PUSH_RESULT stays false, and the next 10002 broadcast with
                    // the same id sends the request again.
                    if (tRequestBean.mUrlType == REQUEST_PUSH_USERREG) {
                        ResultBean tResultObj = (ResultBean) tRequestBean.returnObj;
                        if ("0".equals(tResultObj.status) && "200".equals(tResultObj.code)) {
                            mShareFileUtils.setBoolean(Constant.PUSH_RESULT, true);
                        }

                    }
                    break;
                default:
                    break;
            }
        }

    };

    private void requestPushUserReg() {
        yLog.i("GeTuiReceiver", "访问用户ush设备ID绑定接口");
        // The id and a false PUSH_RESULT are saved before the request is sent, so an unanswered or
        // failed request is repeated on the next client-id broadcast.
        this.mShareFileUtils.setString(Constant.PUSH_CLIENT_ID, push_client_id);
        this.mShareFileUtils.setBoolean(Constant.PUSH_RESULT, false);
        mRequestDataSingleUitls = RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();
        // The request is built from the stored client_id, the new push_client_id and the GxinUser
        // string resource; setting handler routes the reply back to case 8000.
        RequestBeanForQm requestBean = zNetUtils.getRequestBean(context, mShareFileUtils, client_id, push_client_id, R.string.GxinUser);
        requestBean.mHandler = handler;
        requestBean.dialogType = 5;
        requestBean.mUrlType = REQUEST_PUSH_USERREG;
        requestBean.isProcessExceptionByFrame = false;
        mRequestDataSingleUitls.requestDataFromServer(requestBean);
    }


    /**
     * 模拟通知栏消息方法
     *
     * @param kuaiXunListBean 快讯数据
     */
    public void showNotification(Context context, KuaiXunListBean kuaiXunListBean, int notifyId) {
        yShareFileUtils shareFileUtils = new yShareFileUtils();
        shareFileUtils.initSharePre(context, "earth", 0);
        NotificationManager notificationManager;
        // This Notification only holds the icon, ticker, defaults and flags until the Builder
        // below copies them and replaces it.
        Notification notification = new Notification();
        notification.icon = com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_ring;
        notification.tickerText = kuaiXunListBean.dz_weizhi;
        notification.defaults = Notification.DEFAULT_ALL;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        // The bean travels as a Serializable extra under the key "KuaiXunListBean" for
        // KuaiXunDetailActivity to read.
        mBundle.putSerializable("KuaiXunListBean", kuaiXunListBean);
        intent.putExtras(mBundle);
        intent.setClass(context, KuaiXunDetailActivity.class);

        // Using notifyId as the request code keeps one PendingIntent per notification;
        // FLAG_UPDATE_CURRENT replaces the extras when an intent matches.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The content text is the location followed directly by the time, with no separator
        // between them.
        notification = new Notification.Builder(context).setSmallIcon(notification.icon).setTicker(notification.tickerText)
                .setDefaults(notification.defaults).setAutoCancel(true).setContentTitle("防震宝典")
                .setContentText(kuaiXunListBean.dz_weizhi + kuaiXunListBean.dz_time).setContentIntent(pendingIntent).build();
        notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Posting again with the same notifyId replaces the earlier notification instead of adding
        // a new one.
        notificationManager.notify(notifyId, notification);
    }

}
