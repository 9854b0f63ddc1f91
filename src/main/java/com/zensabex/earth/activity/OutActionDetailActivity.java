/*
 * Detail screen that reads the "id" extra and sends one type "2" request for it through the shared
 * request singleton. The request uses a cache name and etag built from the page index and id. The
 * handler's only action is to hide the loading indicator when a success message for this request
 * type arrives. Back navigation is handled both by the top back image and by the hardware Back
 * key.
 */
package com.zensabex.earth.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.frame.utils.yIOUitls;
import com.mireno.earth.R;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.utils.BussinessUtils;
import com.zensabex.earth.utils.zViewBox;

/**
 * @Description: 我们在行动详情
 */
@SuppressWarnings("unused")
public class OutActionDetailActivity extends zBaseActivity {

    public static final String TAG = "WebViewDetailActivity";
    // 详情网页展示
    private WebView webDetailView;
    private InputMethodManager imm;

    private PageViewList pageViewaList;
    /**
     * Tag written to mUrlType so the handler can match the success message to this request.
     */
    private final int REQUEST_OUT_ACT_DETAILS_REGIST = 300;// 请求类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById();
        // findViewById must run first because initView writes the title through pageViewaList and
        // then starts the request.
        processBiz();
        setListener();
        initView();
    }

    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only code 8000 with a matching mUrlType hides the loading indicator; any other code
            // leaves it showing.
            RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;
            switch (msg.what) {
            case 8000: {
                if (requestBean.mUrlType == REQUEST_OUT_ACT_DETAILS_REGIST) {// 详情数据返回后隐藏加载框
                    hideLoading();
                }
                break;
            }
            default:
                break;
            }
        }
    };

    private void initView() {
        pageViewaList.txtTop.setText("我们在行动详情页");
        // The id extra is passed through yIOUitls.getEmptyString, stored in the field and then
        // used as the request id.
        id = yIOUitls.getEmptyString(getIntent().getStringExtra("id"));
        requestOutActionDetailData(id);
    }

    @Override
    protected void findViewById() {
        webDetailView = (WebView) findViewById(R.id.webDetailView);
        pageViewaList = new PageViewList();
        zViewBox.viewBox(this, pageViewaList);

    }

    protected void loadUrl() {

    }

    @Override
    protected void processBiz() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        initShareState();

    }

    private void initShareState() {

    }

    @Override
    protected void setListener() {
    }

    // 返回按 ? 拆分后第一个包含 qmimage 的片段，没有则返回空串
    protected String verImageOrUrl(String strName) {
        String strCheck = "qmimage";
        String strValue = "";
        // The pattern "[?]" treats ? literally, so "a?b_qmimage?c" splits into "a", "b_qmimage",
        // "c" and the method returns "b_qmimage"; a null strName throws NullPointerException here.
        String[] tempResult = strName.split("[?]");
        for (int i = 0; i < tempResult.length; i++) {
            if (tempResult[i].indexOf(strCheck) != -1) {
                strValue = tempResult[i];
                break;
            }
        }

        return strValue;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.imgtopback:// 图像后退
            backPage();
            break;

        default:
            break;
        }

    }

    private String search_key = "";// 搜索关键字
    private String topic_id = "";// 栏目id
    private int page_index = 1;
    private int page_size = 10;// 每页结果数量
    private String type = "2";
    /**
     * Set in initView from the intent before requestOutActionDetailData uses it.
     */
    private String id;

    private void requestOutActionDetailData(String id) {

        showProgressBar();

        mRequestDataSingleUitls = RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();

        RequestBeanForQm requestBean = zNetUtils.getRequestBean(this, mShareFileUtils, type,
                search_key, String.valueOf(page_index), String.valueOf(page_size), id,
                R.string.OurAct);
        requestBean.mHandler = handler;
        // page_index is never changed on this screen, so the cache name varies only by id.
        requestBean.cacheName = "OurAct" + page_index + "_" + id;
        // Sends the etag stored locally under the cache name; for id "42" the name is
        // "OurAct1_42".
        requestBean.mRequestDataMap.put("etag",
                BussinessUtils.getLocalEtagValue(requestBean.cacheName));
        requestBean.mUrlType = REQUEST_OUT_ACT_DETAILS_REGIST;
        requestBean.isProcessExceptionByFrame = true;
        // 请求网络或者缓存数据(json)json解析的javabean
        mRequestDataSingleUitls.requestDataFromServer(requestBean);
    }

    @Override
    protected View loadTopLayout() {
        return this.getLayoutInflater().inflate(R.layout.top_layout, null);
    }

    @Override
    protected View loadBottomLayout() {
        return null;
    }

    @Override
    protected View loadContentLayout() {
        return this.getLayoutInflater().inflate(R.layout.web_detail_view, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // Back finishes the activity directly and returns true to consume the key, unlike the top
        // back image, which calls backPage.
        case KeyEvent.KEYCODE_BACK:
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Field holder passed to zViewBox.viewBox; only txtTop is written in this class.
     */
    class PageViewList {
        // 顶部视图
        public ImageView imgtopback;
        public TextView txtTop;
        public ImageView imgTopRight;
    }

}
