/*
 * Downloads an APK from the URL in the start intent, shows progress in a custom notification, and
 * opens the package installer on the finished file. onStartCommand chooses a cache directory,
 * derives a file name from the URL's hash, posts the notification and starts a download. The
 * download's progress and results arrive through the handler. isRuning makes later start commands
 * do nothing until onDestroy clears it. Most handler outcomes end with stopSelf; case 1002 instead
 * deletes the file and starts the download again.
 */
package com.zensabex.earth.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.frame.bean.yFileBean;
import com.frame.net.yMthreadDownLoad;
import com.frame.utils.ySysInfoUtils;
import com.mireno.earth.R;
import com.zensabex.earth.activity.WelComeActivity;
import com.zensabex.earth.info.Constant;

import java.io.File;

public class UpdateVerServices  extends Service {
    private final String TAG = "UpdateVerServices";

    /**
     * Set to the external cache path when storage is mounted, otherwise to the app's internal
     * files directory.
     */
    private File updateDir;
    private String currentTempFilePath = "";
    private String apkUrl = "";
    private yFileBean mFileBean;

    private NotificationManager mNotificationManager;
    /**
     * A fixed id, so every progress update replaces the same notification and cancel removes it.
     */
    private final int notificationId = 11111111;
    private Notification mNotification;
    /**
     * Holds the percentage from the previous progress message and is used to limit how often
     * notify is called.
     */
    private int downloadCount = 0;

    /**
     * Belongs to this service instance; while it is true, further start commands are ignored.
     */
    private boolean isRuning = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * @Description: 获取Intent中的apk下载地址，确定下载的临时文件路径，创建通知栏显示
     */
    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isRuning) {
            isRuning = true;

            // 选择文件下载缓存目录
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                updateDir = new File(ySysInfoUtils.getSDPath(), Constant.C_FILE_CACHE_PATH);
            } else {
                updateDir = getFilesDir();
            }

            // A null intent, or a URL that does not contain "http", stops the service without
            // downloading.
            apkUrl = intent != null ? intent.getStringExtra("apkUrl") : null;
            if (apkUrl != null && apkUrl.contains("http")) {
                // The name is the hashCode of the URL plus "1.0", so the same URL always maps to
                // the same file path in updateDir.
                String cacheFileName = apkUrl + "1.0";
                cacheFileName = cacheFileName.hashCode() + "";
                // 下载文件的保存路径
                currentTempFilePath = updateDir.getPath() + "/" + cacheFileName + ".apk";
                // 通过通知栏来提示下载进度
                mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
                mNotification = new Notification(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_ring, "防震宝典最新版本更新中，请稍候...",
                        System.currentTimeMillis());

                mNotification.contentView = new RemoteViews(this.getPackageName(), R.layout.updata_nitification);
                // 点击通知打开欢迎页
                Intent updateIntent = new Intent(this, WelComeActivity.class);
                // Tapping the notification opens WelComeActivity, not the downloaded file.
                PendingIntent updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);

                mNotification.contentIntent = updatePendingIntent;

                // The bar's maximum is 100, so each progress value is a whole percentage.
                mNotification.contentView.setProgressBar(R.id.progressBar, 100, 0, false);
                mNotification.contentView.setTextViewText(R.id.txtProgress, "0%");

                //创建通知
                mNotificationManager.notify(notificationId, mNotification);
                //开始下载
                doDownloadTheFile(apkUrl);
            } else {
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * @param strPath
     * @return void
     * @Description: 下载指定的文件
     */
    private void doDownloadTheFile(String strPath) {

        mFileBean = new yFileBean();

        mFileBean.mContext = this;
        mFileBean.mHandler = handler;
        mFileBean.mSavePath = updateDir.getPath();
        mFileBean.mSaveFullPath = currentTempFilePath;
        // A timestamp query parameter makes each request URL distinct, while the save path stays
        // based on the URL without it.
        mFileBean.mUrl = strPath + "?" + System.currentTimeMillis();
        // 下载
        yMthreadDownLoad mthreadDownLoad = new yMthreadDownLoad(mFileBean);
        mthreadDownLoad.startDownLoad();

    }

    //定义接收下载信息的handler
    final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 下载进度更新
                case 1001: {
                    yFileBean rFileBean = (yFileBean) msg.obj;

                    // Turns bytes into a percentage; for example, 3,500,000 of 7,000,000 gives 50.
                    // Casting to long before multiplying by 100 keeps the product from overflowing
                    // int.
                    int tCurrentCount = (int) ((long) mFileBean.mCompleteSize * 100 / mFileBean.mFileSize);

                    mNotification.contentView.setViewVisibility(R.id.progressBarLayout, View.VISIBLE);
                    mNotification.contentView.setProgressBar(R.id.progressBar, 100, tCurrentCount, false);
                    mNotification.contentView.setTextViewText(R.id.txtProgress, tCurrentCount + "%");
                    // 通知栏进度改变
                    if (downloadCount == 0 || (downloadCount % 10) == 0) {
                        mNotificationManager.notify(notificationId, mNotification);
                    }

                    downloadCount = tCurrentCount;
                    // The download counts as done when the completed size equals the file size.
                    // The notification is then cancelled, the installer opens, and the service
                    // stops.
                    if (rFileBean.mFileSize == rFileBean.mCompleteSize) { // 下载完成
                        mNotification.defaults = Notification.DEFAULT_SOUND;
                        mNotification.contentView.setViewVisibility(R.id.progressBarLayout, View.GONE);
                        mNotification.contentView.setTextViewText(R.id.progressBar, "下载完成");
                        // 取消通知栏
                        mNotificationManager.cancel(notificationId);

                        openFile(new File(rFileBean.mSaveFullPath));
                        stopSelf();
                    }
                    break;
                }
                // 文件已存在：删除后重新下载
                case 1002: {

                    yFileBean rFileBean = (yFileBean) msg.obj;

                    // Deletes the file at currentTempFilePath, then restarts the download with the
                    // same mFileBean, which keeps the same timestamped URL.
                    delFile();

                    yMthreadDownLoad mthreadDownLoad = new yMthreadDownLoad(mFileBean);
                    mthreadDownLoad.startDownLoad();

                    break;
                }
                case 1003:

                    // Removes the progress notification and opens the file already stored at
                    // currentTempFilePath.
                    mNotificationManager.cancel(notificationId);

                    openFile(new File(currentTempFilePath));
                    stopSelf();
                    break;

                case 1004: {
                    yFileBean rFileBean = (yFileBean) msg.obj;

                    // 通知栏显示下载失败
                    mNotification.contentView.setViewVisibility(R.id.progressBarLayout, View.GONE);
                    mNotification.contentView.setTextViewText(R.id.txtProgress, "下载失败");
                    mNotificationManager.notify(notificationId, mNotification);

                    // 取消
                    stopSelf();
                    break;
                }
                default:
                    break;
            }
        }
    };


    private void openFile(File f) {
        Intent intent = new Intent();
        // NEW_TASK is needed because startActivity is called from a service rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);

        String type = getMIMEType(f);
        intent.setDataAndType(Uri.fromFile(f), type);
        startActivity(intent);
    }

    public void delFile() {
        File myFile = new File(currentTempFilePath);
        // A file that does not exist is left alone.
        if (myFile.exists()) {
            myFile.delete();
        }
    }

    private String getMIMEType(File f) {
        // Always returns the APK MIME type, whatever the file's name.
        return "application/vnd.android.package-archive";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets a later start command begin a new download.
        isRuning = false;
    }

}
