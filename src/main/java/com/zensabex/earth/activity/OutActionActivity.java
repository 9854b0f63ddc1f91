/*
 * Shows a paged, expandable list of activity groups, each with its news items, loaded through the
 * shared request singleton using a per-page cache name and etag. initViews requests page 1. The
 * handler stores the returned OurActBean, then replaces or extends ourActList, and
 * adpterOutActionData builds or refreshes the adapter and expands groups that have items.
 * Scrolling to the end while shouldRefresh is set moves mCurrentPage forward, adds a loading
 * footer and requests the next page; informPageNoNet undoes that step. A group click opens a topic
 * screen, and a child click opens a detail screen with share data.
 */
package com.zensabex.earth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.utils.yLog;
import com.mireno.earth.R;
import com.zensabex.earth.adapter.OutActionExpandableAdapter;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.OurActBean;
import com.zensabex.earth.bean.OurActListBean;
import com.zensabex.earth.bean.OurActNewsBean;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.utils.BussinessUtils;
import com.zensabex.earth.utils.zViewBox;

import java.util.ArrayList;

public class OutActionActivity extends zBaseActivity
{

    private static final String TAG = "LoginActivity";

    /**
     * Stored in mUrlType on every request; the handler only accepts a success result whose
     * mUrlType equals this value.
     */
    private final int REQUEST_OUT_ACT_REGIST = 100;// 请求类型

    private PageViewList pageViewaList;
    private OutActionExpandableAdapter outActionExpandableAdapter;
    private OurActBean ourActBean;

    private String search_key = "";// 搜索关键字
    private String topic_id = "";// 栏目id
    private String type = "1";// 活动分类
    private String id = "";// 根据id查询结果集合
    private int page_size = 10;// 每页结果数量
    /**
     * One-based number of the page last requested; it also picks the cache name and decides
     * between replacing and appending.
     */
    private int mCurrentPage = 1;
    /**
     * Changed only when a response reports more pages than mCurrentPage, so after the last page it
     * keeps its previous value.
     */
    private int mTotalPages = 1;
    public ArrayList<OurActListBean> ourActList;
    private ExpandableListView expKePuListView;
    private View footerView;

    /**
     * Gates paging: set true when the server reports more pages and cleared as soon as a load
     * starts, so repeated onScroll calls at the bottom do not request the same page twice.
     */
    private boolean shouldRefresh = false;

    private boolean isShowCache = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before setClickListen attaches listeners to them and initViews sets
        // text and starts the first request.
        findViewById();
        setClickListen();
        initViews();
    }

    @Override
    protected void findViewById() {

        pageViewaList = new PageViewList();
        // pageViewaList is handed to zViewBox.viewBox before setClickListen and initViews read its
        // fields.
        zViewBox.viewBox(this, pageViewaList);
        expKePuListView = (ExpandableListView) findViewById(R.id.expKePuListView);
        // 列表底部的加载提示
        footerView = LayoutInflater.from(this).inflate(R.layout.loading_footer,
                null);
    }

    /**
     * @Description:点击事件
     */
    private void setClickListen() {
        pageViewaList.imgtopback.setOnClickListener(this);
        pageViewaList.imgTopRight.setOnClickListener(this);

        expKePuListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                            View v, int groupPosition, int childPosition, long id) {
                        // Both positions index ourActList and its ourActNewsList directly, which
                        // relies on the adapter showing the list in the same order; detail_url and
                        // share_url come from the most recently loaded ourActBean, not from the
                        // clicked item.
                        OurActListBean ourActListBean = ourActList.get(groupPosition);
                        OurActNewsBean ourActNewsBean = ourActListBean.ourActNewsList
                                .get(childPosition);
                        Intent intent = new Intent();
                        intent.putExtra("id", ourActNewsBean.id);
                        intent.putExtra("collect_status",
                                ourActNewsBean.collect_status);
                        intent.putExtra("detail_url", ourActBean.detail_url);
                        intent.putExtra("share_url", ourActBean.share_url);
                        intent.putExtra("type", "2");

                        // Only the first picture is sent as sharePic; with a null or empty
                        // news_pic the extra is left out.
                        if (ourActNewsBean.news_pic != null
                                && ourActNewsBean.news_pic.size() > 0) {
                            intent.putExtra("sharePic",
                                    ourActNewsBean.news_pic.get(0));
                        }
                        intent.putExtra("shareText", ourActNewsBean.news_content);
                        intent.putExtra("shareTitle", ourActNewsBean.news_title);
                        intent.putExtra("imageList", ourActNewsBean.news_pic);
                        intent.putExtra("topic_name", ourActListBean.topic_name);

                        startActivityLeft(KePuDetailActivity.class, intent, true);

                        return false;
                    }
                });

        expKePuListView
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent,
                            View v, int groupPosition, long id) {

                        OurActListBean ourActListBean = ourActList.get(groupPosition);
                        Intent intent = new Intent();
                        intent.putExtra("topic_id", ourActListBean.topic_id);
                        intent.putExtra("topic_name", ourActListBean.topic_name);
                        startActivityLeft(OutActionTopicActivity.class, intent,
                                false);
                        // Returning true consumes the click, so the group opens the topic screen
                        // instead of toggling expansion.
                        return true;
                    }
                });

        expKePuListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // 滑动状态监听
            @Override
            public void onScrollStateChanged(AbsListView view,
                    int scrollState) {
                switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    // 手指已经离开了屏幕，但列表还在滚动
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // 不滚动，即在一个位置停住了
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    // 手指放在屏幕上，列表正在滚动
                    break;
                }
            }

            // 滑到底部时加载下一页
            @Override
            public void onScroll(AbsListView view,
                    int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Bottom check: with firstVisibleItem 5, visibleItemCount 6 and totalItemCount 11,
                // the last row is on screen; the page number only advances while it is below
                // mTotalPages.
                if (firstVisibleItem + visibleItemCount == totalItemCount
                        && shouldRefresh) {
                    if (mCurrentPage < mTotalPages) {
                        shouldRefresh = false;
                        mCurrentPage = mCurrentPage + 1;
                        // The loading footer stays until the response for this page is handled.
                        expKePuListView.addFooterView(footerView);
                        requestOutActionData();
                    }
                }
            }
        });
    }

    /**
     * Returns early on a null or empty list, leaving any existing adapter and footer as they are.
     */
    private void adpterOutActionData(boolean isCache) {
        if (ourActList == null || ourActList.size() <= 0) {
            return;
        }

        // Page 1 builds a new adapter around the current list and pic_server; later pages were
        // appended into that same list object, so notifying the existing adapter is enough.
        if (mCurrentPage == 1) {
            outActionExpandableAdapter = new OutActionExpandableAdapter(this,
                    ourActList, ourActBean.pic_server);
            expKePuListView.setAdapter(outActionExpandableAdapter);
        } else {
            outActionExpandableAdapter.notifyDataSetChanged();
        }

        // Runs over all groups on every call, so groups from earlier pages are expanded or
        // collapsed again after each load.
        for (int i = 0; i < ourActList.size(); i++) {
            // 有子项的分组展开，否则收起
            if (ourActList.get(i).ourActNewsList != null
                    && ourActList.get(i).ourActNewsList.size() > 0) {

                expKePuListView.expandGroup(i);
            } else {
                expKePuListView.collapseGroup(i);
            }

        }

        // Removes the footer that onScroll added once the page has been shown.
        if (expKePuListView.getFooterViewsCount() > 0) {
            expKePuListView.removeFooterView(footerView);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.imgtopback:// 图像后退
            backPage();
            break;
        case R.id.imgTopRight:
            intent.putExtra("page_from", "OutActionActivity");
            startActivityLeft(SearchActivity.class, intent, false);
            break;
        default:
            break;
        }

    }

    private void initViews() {

        pageViewaList.txtTop.setVisibility(View.VISIBLE);
        pageViewaList.txtTop.setText("我们在行动");
        pageViewaList.imgTopRight.setVisibility(View.VISIBLE);
        pageViewaList.imgTopRight.setImageResource(R.anim.img_search);

        requestOutActionData();

    }

    /**
     * Builds the request for mCurrentPage; page 2, for example, uses the cache name "OurAct2" and
     * sends the etag stored locally under that name.
     */
    private void requestOutActionData() {

        showProgressBar();

        mRequestDataSingleUitls = RequestDataSingleUitlsForQm
                .getInstanceOfRequestDataSingle();
        RequestBeanForQm requestBean = zNetUtils.getRequestBean(this,
                mShareFileUtils, type, search_key,
                String.valueOf(mCurrentPage), String.valueOf(page_size), id,
                R.string.OurAct);
        requestBean.mHandler = handler;
        requestBean.cacheName = "OurAct" + mCurrentPage;
        requestBean.mRequestDataMap.put("etag", BussinessUtils
                .getLocalEtagValue(requestBean.cacheName));
        requestBean.mUrlType = REQUEST_OUT_ACT_REGIST;
        requestBean.isProcessExceptionByFrame = true;
        // 请求网络或者缓存数据(json)json解析的javabean
        mRequestDataSingleUitls.requestDataFromServer(requestBean);
    }

    // The frame's no-network dialog handles the request; the page gives back the page it asked for.
    @Override
    public void informPageNoNet(RequestBeanForQm requestBean) {
        // Acts only when a later page was in flight, shown by the footer; a failed page 3 sets
        // mCurrentPage back to 2 and re-enables shouldRefresh so the next scroll to the bottom
        // asks for page 3 again.
        if (mCurrentPage > 1 && expKePuListView.getFooterViewsCount() > 0) {
            mCurrentPage = mCurrentPage - 1;
            expKePuListView.removeFooterView(footerView);
            shouldRefresh = true;
        }
    }

    @Override
    protected View loadTopLayout() {
        View view = LayoutInflater.from(this).inflate(R.layout.top_layout, null);
        return view;
    }

    @Override
    protected View loadBottomLayout() {
        return null;
    }

    @Override
    protected View loadContentLayout() {
        View view = LayoutInflater.from(this).inflate(R.layout.kepu, null);
        return view;
    }

    @Override
    protected void processBiz() {

    }

    /**
     * Receives every request outcome for this screen, keyed by msg.what, with the request bean in
     * msg.obj.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mPageState > 4) {
                finish();
                return;
            }
            RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;

            // Called before the switch, so the progress shown by showProgressBar is dismissed
            // whatever the outcome code.
            hideLoading();

            switch (msg.what) {
            case 8004:// 没有网
                yLog.i(TAG, "激活出现没有网络");
                break;
            case 8000:// 获取数据成功
                if (requestBean.mUrlType == REQUEST_OUT_ACT_REGIST) {
                    ourActBean = (OurActBean) requestBean.returnObj;
                    if (ourActBean != null) {
                        // With mCurrentPage 1 and total_page 3, mTotalPages becomes 3 and paging
                        // is enabled; once page 3 arrives, paging is turned off.
                        if (mCurrentPage < ourActBean.total_page) {
                            mTotalPages = ourActBean.total_page;
                            shouldRefresh = true;
                        } else {
                            shouldRefresh = false;
                        }
                        if (ourActBean.ourActList != null
                                && ourActBean.ourActList.size() > 0) {
                            // Page 1 swaps in the response's list; later pages append to the list
                            // the adapter already holds.
                            if (mCurrentPage == 1) {
                                ourActList = null;
                                ourActList = ourActBean.ourActList;
                            } else {
                                ourActList.addAll(ourActBean.ourActList);
                            }
                            adpterOutActionData(false);
                        } else if (expKePuListView.getFooterViewsCount() > 0) {
                            expKePuListView.removeFooterView(footerView);
                        }
                    }

                }
                break;
            // These three codes each log where shown, show the same long toast and close the
            // screen.
            case 8005:
                yLog.i(TAG, "激活出现业务异常");
                showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
                finish();
                break;
            case 8002:
                showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
                finish();
                break;
            case 8003:
                yLog.i(TAG, "激活出现未知异常");
                showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
                finish();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Field holder passed to zViewBox.viewBox; this activity reads imgtopback, txtTop and
     * imgTopRight from it.
     */
    class PageViewList {
        // 顶部视图
        public ImageView imgtopback;
        public TextView txtTop;
        public TextView txtTopRight;
        public ImageView imgTopRight;

        // 登录
        public Button btnLogIn;
        public Button btnRegister;
        public EditText editLogInName;
        public EditText editLogInPassWord;
        public TextView txtForgetPass;
    }

    /**
     * Back goes through backPage and returns false; Menu is consumed by returning true, so it does
     * nothing here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            backPage();
            return false;
        case KeyEvent.KEYCODE_MENU:
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
