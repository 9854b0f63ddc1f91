/*
 * Shows a list of topics that is always read back from a local topic database, and asks the server
 * for one page of topics so that it can refresh that database. updateView first fills the list
 * from the database, then sends a request whose result arrives in the handler. On success the
 * handler stores every returned topic and reloads the list from the database again. The topic URL,
 * name and id taken from the last response are shared fields, read later when the search and item
 * click handlers start other screens.
 */
package com.mireno.earthquake.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mireno.android.fragment.TXAbsFragment;
import com.mireno.android.util.TXDebug;
import com.mireno.android.util.TXToastUtil;
import com.mireno.earth.R;
import com.mireno.earthquake.adapter.NewsAdapter;
import com.zensabex.earth.activity.ChannelActivity;
import com.zensabex.earth.activity.KuaiXunActivity;
import com.zensabex.earth.activity.SearchActivity;
import com.zensabex.earth.activity.YiDianTongActivity;
import com.zensabex.earth.bean.KePuBean;
import com.zensabex.earth.bean.KePuListBean;
import com.zensabex.earth.db.TopicDbHelper;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.utils.BussinessUtils;

import java.util.ArrayList;

public class HomeFragment extends TXAbsFragment implements AdapterView.OnItemClickListener{

	private String cuser_id;

	/**
	 * Returns false, so any message routed here is reported as not handled.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		
		return false;
	}
	
	@Override
	public void onEventMainThread(Object evt) {
		
	}
	
	public RequestDataSingleUitlsForQm mRequestDataSingleUitls;
	private NewsAdapter adapter;
	private ListView newsList;
	private KePuBean kePuBean;
	private String topic_url,topic_name;
	private String search_key = "";
	private String topic_id = "";
	private String type = "1";
	private String id = "";
	
	private ArrayList<KePuListBean> kePuList = new ArrayList<>();
	private int page_size = 10;
	
	/**
	 * Sent as the page number and used in the cache name, so page 1 is cached under "kepu1".
	 */
	private int mCurrentPage = 1;
	private int mTotalPages = 1;//当前频道一共多少页
	
	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_home, null);
	}

	@Override
	public void initView(View rootView) {
		((TextView) rootView.findViewById(R.id.txtTitle)).setText("一线资讯");
		ImageView back = (ImageView) rootView.findViewById(R.id.imgBack);
		back.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_viliage);
		back.setOnClickListener(this);
		rootView.findViewById(R.id.imgMenu).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.imgMenu).setOnClickListener(this);

		rootView.findViewById(R.id.txtSearch).setOnClickListener(this);
		
		newsList = (ListView) rootView.findViewById(R.id.newsList);
		newsList.setOnItemClickListener(this);
		newsList.setAdapter(adapter);
		newsList.setOnItemClickListener(this);
	}
	
	@Override
	public void initData() {
		adapter = new NewsAdapter(getActivity());
	}

	@Override
	public void updateView() {
		// Fills the list from the database before the request goes out, so stored topics show at
		// once while the server is asked.
		initColumnData();
		// 网络请求
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();

		// The host activity must be a BaseNewActivity, because its shared preferences are read
		// here.
		RequestBeanForQm rBean = zNetUtils.getRequestBean(getActivity(),((BaseNewActivity)getActivity()).mShareFileUtils, type, topic_id, search_key, String.valueOf(mCurrentPage),
				String.valueOf(page_size), id, R.string.kepu);

		rBean.mHandler = handler;
		// The etag saved locally for this page's cache name is sent with the request.
		rBean.cacheName = "kepu" + mCurrentPage;
		rBean.mRequestDataMap.put("etag", BussinessUtils.getLocalEtagValue(rBean.cacheName));
		// The success branch of the handler switches on this value. A response with any other type
		// is dropped.
		rBean.mUrlType = 100;
		rBean.isProcessExceptionByFrame = true;
		mRequestDataSingleUitls.requestDataFromServer(rBean);
	
	}
	
	private final int REQUEST_YI_DIAN_TONG_REGIST = 100;
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			//跳转到我的关注
			if(!"".equals(((BaseNewActivity)getActivity()).mShareFileUtils.getString("cuser_id", ""))){
				startActivity(new Intent(getActivity(), AttentionAreaActivity.class));
			}else{
				((BaseNewActivity)getActivity()).showLoginDialog();
			}
			break;
		case R.id.imgMenu:
			//跳转到菜单
			startActivityForResult(new Intent(getActivity(), ChannelActivity.class), 1);
			break;
		case R.id.txtSearch:
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			intent.putExtra("topic_url", topic_url);
			intent.putExtra("topic_id", topic_id);
			intent.putExtra("topic_name", topic_name);
			intent.putExtra("page_from", "YiDianTongActivity");
			getActivity().startActivity(intent);
			break;
		case R.id.txtEarthNews:
			//跳转到全球快讯
			startActivity(new Intent(getActivity(), KuaiXunActivity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * msg.what carries the outcome, with 8000 for success and 8002 to 8005 for failures, and
	 * msg.obj carries the request bean that was sent.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			RequestBeanForQm resBean = (RequestBeanForQm) msg.obj;
			TXDebug.o(new Exception(), "msg.what : "+msg.what+", urlType : "+resBean.mUrlType);
			((HomeNewActivity)getActivity()).requestIndexData();
			switch (msg.what) {
			case 8005:// 业务异常
				TXDebug.o(new Exception(), "激活出现业务异常");
				// 提示用户业务异常
				TXToastUtil.getInstatnce().showMessage("服务器跟程序员私奔了");
				break;
			case 8004:// 网络
				TXDebug.o(new Exception(), "激活出现没有网络");
				break;
			case 8003:// 其他
				TXDebug.o(new Exception(), "激活出现未知异常");
				TXToastUtil.getInstatnce().showMessage("服务器跟程序员私奔了");
				break;
			case 8002:
				TXToastUtil.getInstatnce().showMessage("服务器跟程序员私奔了");
				break;
			case 8000:// 成功
				switch (resBean.mUrlType) {
				case 100:
					//百科科普列表请求
					kePuBean = (KePuBean) resBean.returnObj;
					// A null bean or an empty list leaves the fields, the database and the shown
					// list unchanged.
					if(kePuBean != null && kePuBean.kePuList.size() > 0){
						topic_url = kePuBean.topic_url;
						// The name and id come from the first entry, and only when the response
						// has a non-empty topic URL.
						if(topic_url != null && !"".equals(topic_url)){
							topic_name = kePuBean.kePuList.get(0).topic_name;
							topic_id = kePuBean.kePuList.get(0).topic_id;
						}
						
						((BaseNewActivity)getActivity()).mShareFileUtils.setString("topic_url", "");
						int kCount = kePuBean.kePuList.size();
						// Each returned topic is inserted into the database, and then the list is
						// reloaded from there. The list shows the database contents, not the
						// response itself.
						for(int i=0; i<kCount; i++){
							TopicDbHelper.insert(kePuBean.kePuList.get(i).topic_id, kePuBean.kePuList.get(i).topic_name, kePuBean.kePuList.get(i).topic_type, kePuBean.kePuList.get(i).push_tag, kePuBean.kePuList.get(i).topic_url, kePuBean.kePuList.get(i).topic_summary, kePuBean.kePuList.get(i).topic_time);
							Log.d("topicdebug", kePuBean.kePuList.get(i).toString());
						}
						initColumnData();
						TXDebug.o(new Exception(), "kepubean : "+kePuBean.kePuList);
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		};
	};
	
	private void initColumnData(){
		
		// Replaces the whole list with the query result, then pushes it into the adapter. The
		// adapter must already exist, since updateView calls this first.
		this.kePuList = TopicDbHelper.SelectTopicName("1");
		TXDebug.o(new Exception(), "kePuList : "+kePuList);
		adapter.updateData(kePuList);
	}
	 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				initColumnData();  //获取最新的节点数据
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 opens the flash-news screen. The other rows are shifted by one against the
		// adapter, so position 3 opens adapter item 2.
		if(position == 0){
			startActivity(new Intent(getActivity(), KuaiXunActivity.class));
		}else{
			KePuListBean bean = adapter.getItem(position-1);
			Intent intent = new Intent(getActivity(), YiDianTongActivity.class);
			// The topic URL and the whole bean come from the last response, while the id and name
			// come from the clicked item.
			intent.putExtra("topic_url", topic_url);
			intent.putExtra("topic_id", bean.topic_id);
			intent.putExtra("topic_name", bean.topic_name);
			intent.putExtra("bean", kePuBean);
			startActivity(intent);
		}
	}
}
