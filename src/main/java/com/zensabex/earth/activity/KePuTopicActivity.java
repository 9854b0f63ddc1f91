/*
 * Shows a paged list of news items for one topic, named by the "topic_id" and "topic_name" intent
 * extras. onCreate binds the views, and initViews then fills the header and sends the request for
 * page 1 through requestKePuData. Replies arrive in handler, which replaces the list on page 1 or
 * appends to it on later pages, then calls adpterKePuTopicData to build the adapter and attach the
 * pull-to-refresh and load-more listeners. Those listeners set mCurrentPage and call doLoadMore,
 * which sends the next request. The paging state is isLoading, shouldRefresh, mCurrentPage and
 * mTotalPages; onRequestFailed rolls it back.
 */
package com.zensabex.earth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.utils.yIOUitls;
import com.frame.utils.yLog;
import com.mireno.earth.R;
import com.zensabex.earth.adapter.KePuTopicAdapter;
import com.zensabex.earth.base.LoadingHelper;
import com.zensabex.earth.base.LoadingListener;
import com.zensabex.earth.base.PullDownRefreshView;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.KePuBean;
import com.zensabex.earth.bean.KePuListBean;
import com.zensabex.earth.bean.KePuNewsBean;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.utils.zViewBox;

import java.util.ArrayList;

/**
 * @ClassName: KePuTopicActivity
 * @Description: 科普专辑
 */
public class KePuTopicActivity extends zBaseActivity implements LoadingListener {
    private static final String TAG = "KePuTopicActivity";
    /**
     * Tag stored in each request's mUrlType; the handler only reads a successful reply's data when
     * its mUrlType equals this value.
     */
    private final int REQUEST_TOPIC_ID_REGIST = 100;
    /**
     * search_key, type and id are sent unchanged with every request; only topic_id and the page
     * number come from elsewhere.
     */
    private String search_key = "";
    private String topic_id = ""; // 科普专辑ID
    private String topic_name;
    private String type = "1";
    private String id = "";
    private String pic_server; // 图片服务器地址

    /**
     * Pull-to-refresh only acts while this is true. doLoadMore clears it and the reply
     * sets it again, so pulling again while a request is pending does nothing.
     */
    private boolean isLoading = true;
    /**
     * mCurrentPage is 1-based and is sent with page_size in each request. mTotalPages changes only
     * when a reply reports more pages than the current one.
     */
    private int page_size = 10;
    private int mCurrentPage = 1; // 当前页码
    private int mTotalPages = 1; // 总的页数

    private PageViewList pageViewaList;
    private PullDownRefreshView refreshView;
    public ListView listView;
    private LoadingHelper loadingHelper;

    private KePuTopicAdapter kePuTopicAdapter;
    private ArrayList<KePuNewsBean> kePuNewsList;
    private KePuBean kePuBean;
    /**
     * Load-more only requests another page while this is true; it is set true only by a reply that
     * reports further pages.
     */
    private boolean shouldRefresh = false;// 可以加载更多
    private boolean isShowCache = false;
    /**
     * Makes page 1 build the adapter only once; later page-1 refreshes refill the same list object
     * and just notify the adapter.
     */
    private boolean firstIn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById must run first, because initViews reads pageViewaList; setClickListen must
        // run last, because it needs the listView that initViews assigns.
        findViewById();
        initViews();
        setClickListen();
    }

    private void initViews() {
        topic_id = yIOUitls.getEmptyString(getIntent().getStringExtra(
                "topic_id"));
        topic_name = yIOUitls.getEmptyString(getIntent().getStringExtra(
                "topic_name"));
        pic_server = mShareFileUtils.getString("pic_server", "");
        pageViewaList.txtTop.setVisibility(View.VISIBLE);
        pageViewaList.txtTop.setText(topic_name);
        pageViewaList.imgTopRight.setVisibility(View.VISIBLE);
        pageViewaList.imgTopRight.setImageResource(R.anim.img_search);
        loadingHelper = new LoadingHelper(this,
                findViewById(R.id.loading_prompt_linear),
                findViewById(R.id.loading_empty_prompt_linear));
        refreshView = (PullDownRefreshView) findViewById(R.id.pulldown_refreshview);
        // The list is taken as child index 1 of the refresh view, so the kepu_topic layout must
        // keep it in that position.
        listView = (ListView) refreshView.getChildAt(1);

        requestKePuData();
    }

    /**
     * Runs only when kePuNewsList has entries. It then builds the adapter or notifies it and
     * reattaches both listeners after every successful reply.
     */
    private void adpterKePuTopicData(boolean isShowCache) {
        if (kePuNewsList != null && kePuNewsList.size() > 0) {
            refreshView.setOnLoadState(false, false);
            refreshView.initListFootView(kePuTopicAdapter);
            // On the first reply (page 1, firstIn true) the adapter wraps kePuNewsList. Later
            // replies, including a page-1 pull refresh, fall to notifyDataSetChanged because the
            // list was changed in place.
            if (mCurrentPage == 1 && firstIn) {
                firstIn = false;
                kePuTopicAdapter = new KePuTopicAdapter(this, kePuNewsList,
                        pic_server);
                listView.setAdapter(kePuTopicAdapter);
            } else {
                kePuTopicAdapter.notifyDataSetChanged();
            }
            refreshView
                    .setOnRefreshListener(
                            new PullDownRefreshView.pullToRefreshListener() {

                                @Override
                                public void pullOnTouch(View v,
                                        MotionEvent motionEvent) {
                                }

                                @Override
                                public void pullScrollChanged() {
                                }

                                @Override
                                public void onRefresh() {
                                    refreshView
                                            .post(new Runnable() {
                                                public void run() {
                                                    if (isLoading) {
                                                        refreshView
                                                                .setOnLoadState(
                                                                        false,
                                                                        true);
                                                        // A refresh always restarts at page 1, so the
                                                        // handler's page-1 branch clears and refills the
                                                        // list instead of appending to it.
                                                        mCurrentPage = 1;
                                                        doLoadMore();
                                                    }
                                                }
                                            });
                                }
                            }, 0);
            refreshView.setOnLoadMoreListener(new PullDownRefreshView.onLoadMoreListener() {
                public void onLoadMore() {
                    refreshView.setOnLoadState(false, true);
                    // Example: with mCurrentPage 2 and mTotalPages 3, page 3 is requested. At page
                    // 3, 3 >= 3, so the footer is removed and no request is sent.
                    if (shouldRefresh) {
                        if (mCurrentPage >= mTotalPages) {
                            refreshView.removeListFootView();
                        } else {
                            mCurrentPage++;
                            doLoadMore();
                        }
                    }
                }
            });
            refreshView.removeListFootView();
        }
    }

    /**
     * Clears both flags so that neither a pull nor load-more can send a second request until the
     * handler sets them again.
     */
    public void doLoadMore() {
        isLoading = false;
        shouldRefresh = false;
        requestKePuData();
    }

    /**
     * Undoes the page step taken before the request. Example: page 3 fails with mTotalPages 3, so
     * mCurrentPage goes back to 2 and shouldRefresh becomes true (2 < 3), and load-more retries
     * page 3. Page 1 never drops below 1.
     */
    private void onRequestFailed() {
        refreshView.finishRefreshing();
        if (mCurrentPage > 1) {
            mCurrentPage--;
        }
        shouldRefresh = mCurrentPage < mTotalPages;
        isLoading = true;
    }

    public ArrayList<KePuListBean> kePuList;

    @Override
    protected void findViewById() {
        pageViewaList = new PageViewList();
        zViewBox.viewBox(this, pageViewaList);
    }

    private void setClickListen() {
        pageViewaList.imgtopback.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long itemId) {
                // position indexes kePuNewsList directly. detail_url and share_url come from the
                // last reply's kePuBean, not from the tapped item.
                KePuNewsBean kePuNewsBean = kePuNewsList.get(position);
                Intent intent = new Intent();
                intent.putExtra("id", kePuNewsBean.id);
                intent.putExtra("collect_status", kePuNewsBean.collect_status);
                intent.putExtra("detail_url", kePuBean.detail_url);
                intent.putExtra("share_url", kePuBean.share_url);
                if (kePuNewsBean.newsPicList != null
                        && kePuNewsBean.newsPicList.size() > 0) {
                    // sharePic is only added when the item has at least one picture; the full
                    // picture list is passed either way.
                    intent.putExtra("sharePic", kePuNewsBean.newsPicList.get(0));
                }
                intent.putExtra("shareText", kePuNewsBean.news_index);
                intent.putExtra("shareTitle", kePuNewsBean.news_title);
                intent.putExtra("imageList", kePuNewsBean.newsPicList);
                intent.putExtra("topic_name", topic_name);
                intent.putExtra("type", "1");
                startActivityLeft(KePuDetailActivity.class, intent, true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        super.onClick(v);
        // Only the back image has its own action, which is backPage.
        switch (v.getId()) {
        case R.id.imgtopback:
            backPage();
            break;
        default:
            break;
        }
    }

    @Override
    protected void processBiz() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press goes to backPage and returns false instead of the default key
        // handling; repeated presses and other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            backPage();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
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
        View view = inflater.inflate(R.layout.kepu_topic, null);
        return view;
    }

    /**
     * The request singleton delivers its replies here. hideLoading runs for every reply that
     * passes the page-state check.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (mPageState > 4) {// activity退出或空闲时后台依然过来数据则退出
                finish();
                return;
            }
            RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;
            hideLoading();
            // 8004 logs, keeps the screen open and allows another try. 8002, 8003 and 8005 show a toast and close
            // the screen.
            switch (msg.what) {
            case 8002:
                showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
                finish();
                break;
            case 8004:
                yLog.i(TAG, "激活出现没有网络");
                onRequestFailed();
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
                case REQUEST_TOPIC_ID_REGIST: {
                    // 成功数据
                    kePuBean = (KePuBean) requestBean.returnObj;
                    // A null returnObj counts as a failure, so onRequestFailed restores the paging
                    // state.
                    if (kePuBean != null) {
                        refreshView.finishRefreshing();
                        loadingHelper.HideLoading(View.GONE);
                        refreshView.removeListFootView();
                        // Example: with total_page 5 and mCurrentPage 1, mTotalPages becomes 5 and
                        // shouldRefresh true. On page 5, shouldRefresh is false and mTotalPages
                        // keeps its last value.
                        if (mCurrentPage < kePuBean.total_page) {
                            mTotalPages = kePuBean.total_page;
                            shouldRefresh = true;
                        } else {
                            shouldRefresh = false;
                        }
                        // Setting this again re-enables pull-to-refresh for the next pull.
                        isLoading = true;
                        if (kePuBean.kePuList != null
                                && kePuBean.kePuList.size() > 0) {
                            // Only the first entry of kePuList is read. A page-1 refresh clears
                            // and refills the existing list so the adapter, which holds that same
                            // object, sees the new items.
                            if (mCurrentPage == 1 && kePuNewsList != null) {
                                kePuNewsList.clear();
                                kePuNewsList.addAll(kePuBean.kePuList.get(0).kePuNewsList);
                            } else if (mCurrentPage == 1) {
                                // On the first load the list object from the reply is adopted
                                // as-is, and the adapter built next wraps it.
                                kePuNewsList = null;
                                kePuNewsList = kePuBean.kePuList.get(0).kePuNewsList;
                            } else {
                                kePuNewsList.addAll(kePuBean.kePuList.get(0).kePuNewsList);
                            }
                            // If the reply's list is null or empty, the shown list, adapter and
                            // listeners stay as they were.
                            adpterKePuTopicData(false);
                        }
                    } else {
                        onRequestFailed();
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
     * Each call shows the progress bar and sends a request for mCurrentPage with page_size,
     * topic_id and the fixed keys. The reply comes back to handler tagged with
     * REQUEST_TOPIC_ID_REGIST.
     */
    private void requestKePuData() {
        showProgressBar();
        this.mRequestDataSingleUitls = RequestDataSingleUitlsForQm
                .getInstanceOfRequestDataSingle();
        RequestBeanForQm requestBean = zNetUtils.getRequestBean(this, mShareFileUtils, type,
                topic_id, search_key, String.valueOf(mCurrentPage),
                String.valueOf(page_size), id,
                R.string.kepu);
        requestBean.mHandler = handler;
        requestBean.mUrlType = REQUEST_TOPIC_ID_REGIST;
        requestBean.isProcessExceptionByFrame = false;// 不让系统弹错
        mRequestDataSingleUitls.requestDataFromServer(requestBean);
    }

    @Override
    public void OnRetryClick() {
    }

    /**
     * Holder for header views, filled by zViewBox.viewBox in findViewById.
     */
    class PageViewList {
        public ImageView imgtopback;
        public ImageView imgTopRight;
        public TextView txtTop;
    }

}
