/*
 * Lists plain strings as selectable rows and highlights the selected position with a different
 * background and text color. Callers can add, move and remove entries in the backing list. Each
 * mutator changes the list and then calls notifyDataSetChanged so the view redraws. exchange,
 * addItem and remove also raise a flag that isListChanged reports, so a caller can tell whether
 * any edit was made. A row is inflated fresh on every getView call.
 */
package com.zensabex.earth.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.utils.yLog;
import com.mireno.earth.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明： 频道管理用户选择列表
 * 
 */
public class DianDiandapter extends BaseAdapter {
	private static final String TAG = "DragAdapter";
	private Context context;
	private ArrayList<String> yiBanList;
	private LinearLayout linDianDian;
	private TextView diandian_text;

	private boolean isItemShow = false;
	// 是否改变
	private boolean isChanged = false;
	private boolean isListChanged = false;
	boolean isVisible = true;
	/**
	 * -1 means no row is marked for removal; setRemove must store a valid index before remove()
	 * runs.
	 */
	public int remove_position = -1;
	/**
	 * -1 means no row is selected, so every row draws unselected until setPosition runs.
	 */
	public int select_position = -1;

	private int holdPosition;

	public DianDiandapter(Context context,
			ArrayList<String> yiBanList) {
		this.context = context;
		this.yiBanList = yiBanList;
 	}

	@Override
	public int getCount() {
		return yiBanList == null ? 0 : yiBanList.size();
	}

	@Override
	public String getItem(int position) {
		// Returns null for a null or empty list instead of throwing; a position past the end of a
		// non-empty list still throws.
		if (yiBanList != null && yiBanList.size() != 0) {
			return yiBanList.get(position);
		}
		return null;
	}

	/**
	 * 当执行条目点击事件时 
	 * @param position
	 */
	public void setPosition(int position) {
		yLog.i("test", "position:"+position);
		// Redrawing the whole list moves the highlight, since getView compares each position with
		// select_position.
		select_position = position;
		notifyDataSetChanged();
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
 		// convertView is ignored and a new row is built on every call. The two view fields are
 		// overwritten each time, so they point only to the row built last.
 		View view = View.inflate(context,R.layout.diandian_item,null);

		diandian_text = (TextView) view.findViewById(R.id.diandian_text);
		linDianDian = (LinearLayout) view.findViewById(R.id.linDianDian);
		String yiBan = getItem(position);
 		diandian_text.setText(yiBan);
		// The selected row gets one background and white text; every other row gets another
		// background and a different text color.
		if (select_position == position) {//选中的频道
			linDianDian.setBackgroundResource(com.baidu.navisdk.R.anim.nsdk_anim_rg_desc_win_enter);
			diandian_text.setTextColor(Color.parseColor("#ffffff"));
		}else{//没有被选中的频道
			linDianDian.setBackgroundResource(com.baidu.navisdk.R.anim.nsdk_anim_fade_out);
			diandian_text.setTextColor(Color.parseColor("#177ee6"));
		}
 		return view;
	}

	public void addItem(String kePuListBean) {
		yiBanList.add(kePuListBean);
		isListChanged = true;
		notifyDataSetChanged();
	}

	public void exchange(int dragPostion, int dropPostion) {
		holdPosition = dropPostion;
		String dragItem = getItem(dragPostion);
		Log.d("DragAdapter", "startPostion=" + dragPostion + ";endPosition="
				+ dropPostion);
		// The item is inserted before the old copy is removed, so the indices are shifted to
		// match. Example with [A,B,C,D,E], drag 1 to drop 3: add(4,B) gives [A,B,C,D,B,E], then
		// remove(1) gives [A,C,D,B,E]. Example with drag 3 to drop 1: add(1,D) gives
		// [A,D,B,C,D,E], then remove(4) gives [A,D,B,C,E].
		if (dragPostion < dropPostion) {
			yiBanList.add(dropPostion + 1, dragItem);
			yiBanList.remove(dragPostion);
		} else {
			yiBanList.add(dropPostion, dragItem);
			yiBanList.remove(dragPostion + 1);
		}
		isChanged = true;
		isListChanged = true;
		notifyDataSetChanged();
	}

	/* 获取频道列表 */
	public List<String> getChannnelLst() {
		// Returns the backing list itself, so edits made through it set no change flag and trigger
		// no redraw.
		return yiBanList;
	}

	/* 设置删除的position */
	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	public void remove() {
		// Index -1 throws, so setRemove must come first; the marker is then reset to -1.
		yiBanList.remove(remove_position);
		remove_position = -1;
		isListChanged = true;
		notifyDataSetChanged();
	}

	public void setListDate(ArrayList<String> list) {
		// Swaps the list without notifyDataSetChanged and without setting isListChanged; the
		// caller must refresh the view.
		yiBanList = list;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public boolean isListChanged() {
		return isListChanged;
	}

	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	public void setShowDropItem(boolean show) {
		isItemShow = show;
	}

}
