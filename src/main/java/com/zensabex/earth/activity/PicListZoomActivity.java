/*
 * Shows a full-screen pager of images whose paths come from the "imageList" extra, starting at the
 * "postion" extra. A row of dots is redrawn on each page change. onCreate calls findViewById,
 * processBiz and setListener in that order, since each step needs the views found by the one
 * before. The top-right button saves the current image: it reads the image loader's disk-cache
 * file for serverPic plus the path, decodes it, and writes it to the media store. Tapping an image
 * or pressing back leaves the screen.
 */
package com.zensabex.earth.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.frame.utils.yLog;
import com.mireno.earth.R;
import com.zensabex.earth.adapter.PicListZoomAdapter;
import com.zensabex.earth.base.PhotoViewAttacher;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.utils.BussinessUtils;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class PicListZoomActivity extends zBaseActivity implements
        View.OnLongClickListener, PhotoViewAttacher.OnViewTapListener {
    public ImageView imgDefault;
    private static final String TAG = "PicListZoomActivity";

    private ViewPager gallery;

    /**
     * btnTopShare is the top-right image; clicking it saves the current picture rather than
     * sharing it.
     */
    private ImageView imgtopback, btnTopShare;

    /** 当前页 */
    private int mCurrentPosition = 0;
    /** 图片路径列表 */
    private ArrayList<String> imageList = null;

    private ImageView imgPoints;

    /**
     * Copy of the list size that sets the number of dots; it stays 0 when the extra is missing.
     */
    private int picListSize;

    private Button btnSave, btnCancle;

    private PopupWindow mPopupWindow;

    private RelativeLayout relatToplayout;

    private String serverPic;


    private PicListZoomAdapter picListZoomAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.findViewById();
        this.processBiz();
        this.setListener();
    }

    @Override
    protected void findViewById() {
        this.gallery = (ViewPager) findViewById(R.id.gallery);
        // Keeps two pages on each side of the current one loaded.
        gallery.setOffscreenPageLimit(2);
        this.imgPoints = (ImageView) findViewById(R.id.imgPoints);
        this.imgDefault = (ImageView) findViewById(R.id.imgDefault);
        this.imgtopback = (ImageView) findViewById(R.id.imgtopback);
        this.btnTopShare = (ImageView) findViewById(R.id.imgTopRight);
        btnTopShare.setVisibility(View.VISIBLE);
        btnTopShare
                .setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_left_straight_s);
        this.relatToplayout = (RelativeLayout) findViewById(R.id.relatToplayout);
        relatToplayout
                .setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_left_straight);
    }

    @Override
    protected void processBiz() {
        Intent intent = this.getIntent();
        // The extra must hold an ArrayList of String; the unchecked cast below depends on it. Note
        // that the position key is spelled "postion".
        Serializable obj = intent.getSerializableExtra("imageList");
        int postion = intent.getIntExtra("postion", 0);
        mCurrentPosition = postion;
        // Without the extra no adapter is set, the pager stays empty, and save does nothing
        // because imageList stays null.
        if (obj != null) {
            imageList = (ArrayList<String>) obj;
            this.serverPic = intent.getStringExtra("serverPic");
            int arrayLength = imageList.size();
            picListSize = arrayLength;
            yLog.i("WebViewDetailActivity", "Pic_postion:" + postion);
            // With a single image the dot row is hidden.
            if (picListSize == 1) {
                this.imgPoints.setVisibility(View.GONE);
            }
            this.picListZoomAdapter = new PicListZoomAdapter(imageList, this,
                    serverPic, postion);
            this.gallery.setAdapter(picListZoomAdapter);

            // 设置显示当前图片
            this.gallery.setCurrentItem(postion);
            yLog.i("PicListZoomActivity", "大图~~");
            // Draws the dots for the starting page with the same arguments onPageSelected uses.
            // For example, 5 images starting at 2 gives 5 dots with index 2 marked.
            this.imgPoints.setImageBitmap(BussinessUtils.drawPoint(picListSize,
                    this.mCurrentPosition, this,
                    com.baidu.navisdk.R.drawable.nsdk_drawable_rg_popup_bg,
                    com.baidu.navisdk.R.drawable.nsdk_drawable_rg_next_road_progressbar, 12));
        }

    }

    @Override
    public void refresh(Object... param) {
        if (picListZoomAdapter != null) {
            picListZoomAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgtopback:
                backPage();
                break;
            case R.id.imgTopRight:
                // Saves only when the current position is a valid index into the list.
                if (this.imageList != null && this.imageList.size() > this.mCurrentPosition) {
                    String imgUrl = this.imageList.get(this.mCurrentPosition);
                    // The full address, serverPic followed by the path, is the key looked up in
                    // the disk cache.
                    String imageUrl = this.serverPic + imgUrl;
                    // The image loader's disk cache file for this address (it names its files
                    // with Md5FileNameGenerator, in the cache directory it was given).
                    String saveImage = mImageLoader.getDiskCache().get(imageUrl).getPath();
                    // bitmap is null when the file cannot be decoded, which leads to the failure
                    // toast.
                    BitmapDrawable bd = new BitmapDrawable(saveImage);
                    Bitmap bitmap = bd.getBitmap();
                    if (bitmap != null) {
                        // The path is passed as the image name. A success toast appears only for a
                        // non-null uri; a null uri shows nothing.
                        Uri uri = BussinessUtils.saveImageToMediaStore(this,
                                bitmap, imgUrl);
                        if (uri != null) {
                            showToast("保存图片成功", Toast.LENGTH_SHORT, false);
                        }
                    } else {
                        showToast("没有图片失败!", Toast.LENGTH_SHORT, false);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected View loadTopLayout() {
        View v = LayoutInflater.from(this).inflate(R.layout.top_layout, null);
        return v;
    }

    @Override
    protected View loadBottomLayout() {
        return null;
    }

    @Override
    protected View loadContentLayout() {
        View v = LayoutInflater.from(this).inflate(R.layout.piclist_zoom, null);
        return v;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long click unconsumed.
        return false;
    }

    //############# 单击手势 ################
    @Override
    public void onViewTap(View view, float x, float y) {
        // A single tap on an image closes the viewer.
        backPage();
    }

    /**
     * 保存图片
     */
    public void savePic() {
        yLog.i(TAG, "保存图片~~");

        this.showBottoPopupWindow();
    }

    private void showBottoPopupWindow() {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open popup and hides shadeBg; otherwise the base class handles it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && this.mPopupWindow != null
                && this.mPopupWindow.isShowing()) {
            this.mPopupWindow.dismiss();
            this.shadeBg.setVisibility(View.GONE);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void setListener() {
        imgtopback.setOnClickListener(this);
        this.btnTopShare.setOnClickListener(this);
        // Each selected page updates mCurrentPosition, so save uses that page, and redraws the
        // dots with it marked.
        this.gallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                imgPoints.setImageBitmap(BussinessUtils.drawPoint(picListSize,
                        position, PicListZoomActivity.this,
                        com.baidu.navisdk.R.drawable.nsdk_drawable_rg_popup_bg,
                        com.baidu.navisdk.R.drawable.nsdk_drawable_rg_next_road_progressbar, 12));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
