/*
 * Loads all topics from TopicDbHelper once and shows them as a multiple-choice list. topicList
 * keeps the same order as the list rows, so a click position indexes straight into it. Each tap
 * flips the topic's selected value, writes it back to the database at once, re-sets the row's
 * check state and sets the activity result. Back just closes the page; whatever result was last
 * set is what the caller receives.
 */
package com.zensabex.earth.activity;

import android.content.ComponentName;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mireno.earth.R;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.KePuListBean;
import com.zensabex.earth.db.TopicDbHelper;
import com.zensabex.earth.utils.zViewBox;

import java.util.ArrayList;

/**
 * 栏目管理：列出 TopicDbHelper 里的全部专辑，点一下切换它的 selected（"1" 显示为栏目，"0" 不显示）。
 * 切换过就给调用方返回结果，让它重新读取栏目：YiDianTongActivity 判断的结果码是 1，HomeFragment 判断的是 RESULT_OK。
 */
public class ChannelActivity extends zBaseActivity {

	private PageViewList pageViewaList;
	/**
	 * Row positions in listChannel index directly into this list, so it must not be reordered
	 * after the adapter is set.
	 */
	private ArrayList<KePuListBean> topicList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById();
		initViews();
		setClickListen();
	}

	@Override
	protected void findViewById() {
		pageViewaList = new PageViewList();
		zViewBox.viewBox(this, pageViewaList);
	}

	private void initViews() {
		pageViewaList.txtTop.setVisibility(View.VISIBLE);
		pageViewaList.txtTop.setText("栏目管理");
		// The helper's context is set before any of its reads in this page.
		TopicDbHelper.setmContext(this);
		topicList = TopicDbHelper.getAllTopicName();
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < topicList.size(); i++) {
			names.add(topicList.get(i).topic_name);
		}
		// In multiple-choice mode each row shows a checkmark, which is set below from each topic's
		// selected value.
		pageViewaList.listChannel.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		pageViewaList.listChannel.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, names));
		for (int i = 0; i < topicList.size(); i++) {
			// Any value other than "1", including null, shows as unchecked.
			pageViewaList.listChannel.setItemChecked(i, "1".equals(topicList.get(i).selected));
		}
	}

	private void setClickListen() {
		pageViewaList.imgtopback.setOnClickListener(this);
		pageViewaList.listChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				KePuListBean topic = topicList.get(position);
				// Only "1" turns into "0"; any other value, null included, becomes "1".
				topic.selected = "1".equals(topic.selected) ? "0" : "1";
				// Each tap is saved right away, so toggling a topic twice writes two updates and
				// leaves the value as it was.
				TopicDbHelper.UpdateTopicName(topic.topic_id, topic.topic_name, topic.topic_type, topic.selected);
				// This makes the checkmark match the saved value, whatever the list itself did to
				// the row on the click.
				pageViewaList.listChannel.setItemChecked(position, "1".equals(topic.selected));
				// 两个调用方用同一个请求码 1，按调用方的页面区分结果码
				ComponentName caller = getCallingActivity();
				if (caller != null && YiDianTongActivity.class.getName().equals(caller.getClassName())) {
					// The result is set on every toggle, so even a toggle that is later undone
					// still tells the caller to reload.
					setResult(YiDianTongActivity.CHANNELREQUEST);
				} else {
					setResult(RESULT_OK);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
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
	protected View loadTopLayout() {
		return LayoutInflater.from(this).inflate(R.layout.top_layout, null);
	}

	@Override
	protected View loadBottomLayout() {
		return null;
	}

	@Override
	protected View loadContentLayout() {
		return LayoutInflater.from(this).inflate(R.layout.channel, null);
	}

	class PageViewList {
		public ImageView imgtopback;
		public TextView txtTop;
		public ListView listChannel;
	}
}
