/*
 * Shows a paged list of earthquake news. initViews fills the header and date, reads the stored
 * picture server and coordinates, and requests page 1. requestKuaiXunData sends the page number,
 * page size, latitude and longitude, and handler takes the reply. A reply with status "0" and code
 * "200" replaces the list on page 1 or appends to it, then adapterKuaiXunData shows it. The
 * downRefresh scroll listener fetches the next page when the list reaches its bottom while
 * shouldRefresh is set. Tapping an item records it as read and opens KuaiXunDetailActivity for a
 * result.
 */
package com.zensabex.earth.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.utils.yLog;
import com.mireno.earth.R;
import com.mireno.earthquake.adapter.EarthQuakeAdapter;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.base.zBaseApplication;
import com.zensabex.earth.bean.KuaiXunBean;
import com.zensabex.earth.bean.KuaiXunListBean;
import com.zensabex.earth.db.DzUnReadHelper;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.utils.BussinessUtils;
import com.zensabex.earth.utils.zViewBox;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ClassName: KuaiXunActivity
 * @Description: 地震快讯
 */
public class KuaiXunActivity extends zBaseActivity {
    private static final String TAG = "KuaiXunActivity";

    /**
     * The handler only reads a successful reply's data when its mUrlType equals this tag.
     */
    private final int REQUEST_KUAI_XUN_DATA = 100;
    private String pic_server;
    private int page_size = 10;
    /**
     * This starting value is never used for paging, because shouldRefresh stays false until a
     * reply has replaced it with total_page.
     */
    private int mTotalpage = 2;
    private int mCurrentPage = 1;
    private boolean shouldRefresh = false;
    /**
     * Set true when onScroll requests the next page, and false when the bottom is reached with no
     * further page.
     */
    private boolean isLoadingMoreData = false;

    private PageViewList pageViewaList;
    private EarthQuakeAdapter kuaiXunAdapter;
    private KuaiXunBean kuaiXunBean;
    private zBaseApplication zbaseApplication;
    private ArrayList<KuaiXunListBean> kuaiXunList;
    private int position = 0;
    private Double Lng;
    private Double Lat;
    private View footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById();
        initViews();
        setClickListen();
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        pageViewaList = new PageViewList();
        zViewBox.viewBox(this, pageViewaList);
        footerView = LayoutInflater.from(this).inflate(R.layout.loading_footer,
                null);
    }

    /**
     * Page 1 builds a new adapter over the new kuaiXunList; a later page only notifies it, so the
     * list keeps its scroll position.
     */
    protected void adapterKuaiXunData(KuaiXunBean kuaiXunBean) {
        // Does nothing unless the reply has a list and kuaiXunList holds entries.
        if (kuaiXunBean != null && kuaiXunBean.kuaiXunList != null
                && kuaiXunList.size() > 0) {
            if (mCurrentPage == 1) {
                kuaiXunAdapter = new EarthQuakeAdapter(this, kuaiXunList, pic_server);
                pageViewaList.listKuaiXun.setAdapter(kuaiXunAdapter);
            } else {
                kuaiXunAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setClickListen() {
        pageViewaList.imgtopback.setOnClickListener(this);
        pageViewaList.imgTopRight.setOnClickListener(this);
        pageViewaList.listKuaiXun.setOnScrollListener(new downRefresh());
        pageViewaList.listKuaiXun
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // Marks the item read in the application with "1" and stores its id
                        // through DzUnReadHelper. That helper's context must be set first, which
                        // initViews does.
                        zbaseApplication.updateKuaiXunNum(kuaiXunList.get(position).id, "1");
                        DzUnReadHelper.insert(kuaiXunList.get(position).id);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClass(KuaiXunActivity.this,
                                KuaiXunDetailActivity.class);
                        // The item is cast to Serializable for the bundle, so its class must
                        // implement it or the cast throws ClassCastException.
                        bundle.putSerializable("KuaiXunListBean",
                                (Serializable) kuaiXunList.get(position));
                        // The position goes to the detail screen so that onActivityResult can read
                        // it back from the result.
                        bundle.putInt("position", position);
                        intent.putExtras(bundle);
                        // The request code is 0. onActivityResult checks only the result code.
                        startActivityForResult(intent, 0);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and then the returned intent must carry a "position" extra.
        if (resultCode == RESULT_OK) {
            int position = data.getExtras().getInt("position");
            yLog.i(TAG, "position:" + position);
            if (kuaiXunAdapter != null) {
                // Builds the row view for that position with no recycled view or parent, sets its
                // txtArea text to #8a9399, then notifies the adapter.
                TextView t = (TextView) kuaiXunAdapter.getView(position, null,
                        null).findViewById(R.id.txtArea);
                t.setTextColor(Color.parseColor("#8a9399"));
                kuaiXunAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.imgtopback:
            backPage();
            break;
        case R.id.imgTopRight:
            // The top-right image reloads from page 1, so the reply replaces the list and builds a
            // new adapter.
            mCurrentPage = 1;
            requestKuaiXunData();
            break;
        }
    }

    /**
     * 滚动事件监听
     */
    class downRefresh implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            // The list is at its bottom when the first visible index plus the visible count equals
            // the total. Example: 5 + 5 == 10.
            if ((firstVisibleItem + visibleItemCount == totalItemCount)
                    && shouldRefresh) {// listview滚动到底
                if (mCurrentPage < mTotalpage) {
                    // shouldRefresh is cleared before the request so that further scroll callbacks
                    // at the bottom do not send duplicate requests; the handler sets it again.
                    shouldRefresh = false;
                    mCurrentPage++;
                    requestKuaiXunData();
                    isLoadingMoreData = true;
                } else {
                    isLoadingMoreData = false;
                }
            } else {
                if (kuaiXunAdapter != null
                        && pageViewaList.listKuaiXun.getFooterViewsCount() > 0) {
                    isLoadingMoreData = false;
                }
            }

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
            // Image loading is paused during a fling and resumed once the list is idle or
            // touch-scrolled.
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 空闲滚动状态
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 用户触屏滚动状态
                mImageLoader.resume();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 滚屏滚动状态
                mImageLoader.pause();
                break;
            }
        }
    }

    class PageViewList {
        public TextView txtTop;
        public ImageView imgtopback;
        public ImageView imgTopRight;
        public ListView listKuaiXun;
        public TextView txtDate;
    }

    private void initViews() {
        pageViewaList.txtTop.setText("地震快讯");
        pageViewaList.txtTop.setVisibility(View.VISIBLE);
        pageViewaList.imgTopRight.setVisibility(View.VISIBLE);
        pageViewaList.txtDate.setText(BussinessUtils.StringData());
        pic_server = mShareFileUtils.getString("pic_server", "");
        // The stored coordinates are parsed with Double.valueOf and default to "0.0"; a stored
        // value that is not a number throws NumberFormatException.
        Lng = Double.valueOf(mShareFileUtils.getString("lng", "0.0"));
        Lat = Double.valueOf(mShareFileUtils.getString("lat", "0.0"));
        zbaseApplication = (zBaseApplication) getApplication();
        DzUnReadHelper.setmContext(this);
        requestKuaiXunData();
    }

    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (mPageState > 4) {// activity退出或空闲时后台依然过来数据则退出
                finish();
                return;
            }
            RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;
            hideLoading();
            // An 8004 reply only logs here. mCurrentPage stays advanced and shouldRefresh stays
            // false, so scrolling to the bottom does not send another request.
            switch (msg.what) {
            case 8002:
                showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
                finish();
                break;
            case 8004:
                yLog.i(TAG, "激活出现没有网络");
                break;
            case 8005:
                yLog.i(TAG, "激活出现业务异常");
                showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
                finish();
                break;
            case 8003:
                yLog.i(TAG, "激活出现未知异常");
                showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
                finish();
                break;
            case 8000:
                switch (requestBean.mUrlType) {
                case REQUEST_KUAI_XUN_DATA: {
                    // 成功数据
                    kuaiXunBean = (KuaiXunBean) requestBean.returnObj;
                    // A reply counts only when it is non-null with status "0" and code "200". Any
                    // other reply is ignored and shouldRefresh keeps its cleared value.
                    if (kuaiXunBean != null
                            && "0".equals(kuaiXunBean.status)
                            && "200".equals(kuaiXunBean.code)) {
                        mTotalpage = kuaiXunBean.total_page;
                        // Example: with total_page 3 and mCurrentPage 1, shouldRefresh becomes
                        // true. At page 3 it is false and paging stops.
                        if (mCurrentPage < mTotalpage) {
                            shouldRefresh = true;
                        } else {
                            shouldRefresh = false;
                        }
                        if (kuaiXunBean.kuaiXunList != null
                                && kuaiXunBean.kuaiXunList.size() > 0) {
                            // Page 1 adopts the reply's list object, which the new adapter then
                            // wraps. Later pages append to that same object so that
                            // notifyDataSetChanged shows them.
                            if (mCurrentPage == 1) {
                                kuaiXunList = null;
                                kuaiXunList = kuaiXunBean.kuaiXunList;
                            } else {
                                kuaiXunList.addAll(kuaiXunBean.kuaiXunList);
                            }
                            adapterKuaiXunData(kuaiXunBean);
                        }
                    }
                    break;
                }
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Each call shows the progress bar and sends mCurrentPage, page_size, then Lat before Lng. The
     * reply comes back to handler tagged with REQUEST_KUAI_XUN_DATA.
     */
    private void requestKuaiXunData() {
        /** 请求地震快讯信息列表 **/
        showProgressBar();
        mRequestDataSingleUitls = RequestDataSingleUitlsForQm
                .getInstanceOfRequestDataSingle();
        RequestBeanForQm requestBean = zNetUtils.getRequestBean(this,
                mShareFileUtils, String.valueOf(mCurrentPage),
                String.valueOf(page_size), String.valueOf(Lat),
                String.valueOf(Lng), R.string.Kuaixun);
        requestBean.mHandler = handler;
        requestBean.mUrlType = REQUEST_KUAI_XUN_DATA;
        requestBean.isProcessExceptionByFrame = false;// 不让系统弹错
        mRequestDataSingleUitls.requestDataFromServer(requestBean);
    }

    @Override
    protected View loadTopLayout() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.top_layout, null);
        return view;
    }

    @Override
    protected View loadBottomLayout() {
        return null;
    }

    @Override
    protected View loadContentLayout() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.kuai_xun, null);
        return view;
    }

    @Override
    protected void processBiz() {

    }

}
