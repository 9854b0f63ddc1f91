/*
 * Supplies rows for a news list in which row 0 is a fixed header and each later row shows one
 * KePuListBean. getCount reports one more row than the list holds, so getView maps row n to list
 * entry n-1. updateData swaps in a new list and redraws, and until it is called only the header
 * row exists. Row icons load from the bean's topic_url through the shared ImageLoader, or come
 * from a rotating set of bundled drawables when the URL is empty.
 */
package com.mireno.earthquake.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mireno.android.util.TXDebug;
import com.zensabex.earth.bean.KePuListBean;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter{
    private LayoutInflater layoutInflater;
    /**
     * Built once in the constructor and reused for every remote icon.
     */
    private DisplayImageOptions optionsUserHeader;
    private ArrayList<KePuListBean> kePuList;
    
    /**
     * Fallback icons for rows without a URL, picked by row position modulo the array length.
     */
    public  final int[] RESIDS = new int[] {
        R.drawable.nsdk_drawable_rg_assist_peccanrycamera,
        R.drawable.nsdk_drawable_rg_assist_rockfall_left,
        R.drawable.nsdk_drawable_rg_assist_rockfall_right,
        R.drawable.nsdk_drawable_rg_assist_slip,
        R.drawable.nsdk_drawable_rg_bg_enlargeroadmap_road_name,
        
    };

    public NewsAdapter(Context context)
    {
        layoutInflater = LayoutInflater.from(context);
        // Loading, empty-URI and failure all show the same drawable, and images are cached in
        // memory and on disk so scrolling back does not refetch them.
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.nsdk_drawable_rg_assist_overtakeforbidden) // resource or drawable
        .showImageForEmptyUri(R.drawable.nsdk_drawable_rg_assist_overtakeforbidden) // resource or drawable
        .showImageOnFail(R.drawable.nsdk_drawable_rg_assist_overtakeforbidden) // resource or drawable
        .cacheInMemory(true)
        .cacheOnDisc(true);
        optionsUserHeader = b.build();
        
    }
    
    @Override
    public int getCount() {
        // The extra row is the header at position 0, and a null list still yields that single row.
        return kePuList != null ? kePuList.size() + 1 : 1;
    }

    @Override
    public KePuListBean getItem(int position) {
        // Indexes the raw list with no header offset, so a caller holding a row position subtracts
        // one first, as getView does.
        return kePuList != null ? kePuList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The four child views are inflated and looked up only for new rows; recycled rows reuse
        // the holder kept in the tag.
        if(null == convertView)
        {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(com.mireno.earth.R.layout.news_list_item, null);
            holder.imgLogo = (ImageView)convertView.findViewById(com.mireno.earth.R.id.imgLogo);
            holder.txtName = (TextView) convertView.findViewById(com.mireno.earth.R.id.txtTitle);
            holder.txtSummary = (TextView) convertView.findViewById(com.mireno.earth.R.id.txtSummary);
            holder.txtTime = (TextView) convertView.findViewById(com.mireno.earth.R.id.txtTime);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        if(position == 0)
        {
            holder.imgLogo.setImageResource(R.drawable.nsdk_drawable_rg_assist_overtakeforbidden);
            holder.txtName.setText("地震快讯");
            holder.txtSummary.setText("点击查看最新快讯");
            holder.txtTime.setText("");
            
        }else{
            KePuListBean kepu = getItem(position -1);
            TXDebug.o(new Exception(), "topic_name : " + kepu.topic_name + ", ico : " + kepu.topic_url);
            if(TextUtils.isEmpty(kepu.topic_url)){
                // Example: row 7 with five drawables uses index 7 % 5 = 2, so rows cycle through
                // the set as position grows.
                holder.imgLogo.setImageResource(RESIDS[position % RESIDS.length]);
            }else{
                ImageLoader.getInstance().displayImage(kepu.topic_url, holder.imgLogo, optionsUserHeader);
            }
            holder.txtName.setText(kepu.topic_name);
            holder.txtSummary.setText(kepu.topic_summary);
            holder.txtTime.setText(kepu.topic_time);
        }
        
        return convertView;
    }
    
    /**
     * Stores the given list reference and asks attached views to rebind.
     */
    public void updateData(ArrayList<KePuListBean> kePuList){
        this.kePuList = kePuList;
        notifyDataSetChanged();
    }
    
    /**
     * Caches one row's child views so getView skips findViewById on recycled rows.
     */
    public class ViewHolder
    {
        public ImageView imgLogo;
        public TextView txtName;
        public TextView txtSummary;
        public TextView txtTime;
    }

}
