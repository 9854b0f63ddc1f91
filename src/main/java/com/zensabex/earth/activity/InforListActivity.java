/*
 * Shows a server-fetched list of report records for the stored user, in one of two modes chosen by
 * the "pageFrom" intent extra. "home" and "tougao" each pick a title, a report_type and an
 * adapter. onCreate binds views, wires clicks and calls initViews, which reads cuser_id and
 * pic_server from shared preferences and sends the list request; replies come back through the
 * handler, which fills the list or shows the empty view. Clearing empties the local list at once,
 * then sends a delete request whose reply reruns initViews to refetch. A voice item plays from
 * local storage, and is downloaded first when its file is missing.
 */
package com.zensabex.earth.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.frame.utils.yIOUitls;
import com.frame.utils.yLog;
import com.frame.utils.ySysInfoUtils;
import com.mireno.earth.R;
import com.zensabex.earth.adapter.InforListAdapter;
import com.zensabex.earth.adapter.TouGaoListAdapter;
import com.zensabex.earth.base.zBaseActivity;
import com.zensabex.earth.bean.InforBean;
import com.zensabex.earth.bean.InforReportBean;
import com.zensabex.earth.info.Constant;
import com.zensabex.earth.net.DownloadVoice;
import com.zensabex.earth.net.RequestBeanForQm;
import com.zensabex.earth.net.RequestDataSingleUitlsForQm;
import com.zensabex.earth.net.zNetUtils;
import com.zensabex.earth.utils.BussinessUtils;
import com.zensabex.earth.utils.RequestForFile;
import com.zensabex.earth.utils.zViewBox;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class InforListActivity extends zBaseActivity {
	private static final String TAG = "InforMationActivity";

	/**
	 * Tags stamped on outgoing requests as mUrlType; the handler's 8000 branch compares against
	 * them to tell a list reply from a delete reply.
	 */
	private final int REQUEST_INFOR_LIST_REGIST = 102;
	private final int REQUEST_DEL_MESSAGE_REGIST = 100;
	/**
	 * Message code whose handler branch plays the voice file named by fileLastName; the handler is
	 * passed to DownloadVoice along with the download arguments.
	 */
	public static final int DOWNLOAD_VOICE_REGIST = 3000;

	/**
	 * report_type is set from pageFrom and sent with every list and delete request; it stays null
	 * if pageFrom is neither "home" nor "tougao".
	 */
	private String cuser_id, report_type, pic_server;
	/**
	 * Filled from the list reply and handed to whichever adapter is built, so clearing it and
	 * notifying that adapter empties the visible rows.
	 */
	private ArrayList<InforReportBean> inforList;
	private InforBean inforBean;

	private InforListAdapter inforListAdapter;
	private InforReportBean InforReportBean;
	private String pageFrom;
	private String report_pic, publicPicName;
	private TouGaoListAdapter touGoaListAdapter;
	private MediaPlayer player;

	/**
	 * Last voice name requested, kept between the download call and the handler's download branch
	 * so that branch can rebuild the same local path.
	 */
	private String fileLastName;
	private RequestForFile mRequestForFile;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		findViewById();
		setClickListen();
		initViews();
	}

	private void initViews() {
		// pageFrom decides the title and report_type here, and later which adapter is built and
		// which one supplies ids to delete.
		pageFrom = yIOUitls.getEmptyString(getIntent().getStringExtra("pageFrom"));
		if ("home".equals(pageFrom)) {
			report_type = "3";
			pageViewaList.txtTop.setText("报送记录");
		} else if ("tougao".equals(pageFrom)) {
			pageViewaList.txtTop.setText("投稿记录");
			report_type = "9";
		}

		cuser_id = mShareFileUtils.getString("cuser_id", "");
		pic_server = mShareFileUtils.getString("pic_server", "");

		// initViews also runs after every delete reply, so it re-reads the extra and preferences
		// before refetching.
		requestInforData(cuser_id);
	}

	/**
	 * A new adapter is built over inforList on each call; with an empty or null list nothing is
	 * set, so the previous adapter stays attached.
	 */
	protected void adpterInforData(boolean b) {
		if (inforList != null && inforList.size() > 0) {
			if ("home".equals(pageFrom)) {
				inforListAdapter = new InforListAdapter(this, inforList, pic_server);
				pageViewaList.listInfor.setAdapter(inforListAdapter);
			} else if ("tougao".equals(pageFrom)) {
				touGoaListAdapter = new TouGaoListAdapter(this, inforList, pic_server);
				pageViewaList.listInfor.setAdapter(touGoaListAdapter);
			}
		}
	}

	PageViewList pageViewaList;

	/**
	 * Creates the holder whose fields the rest of the class reads; onCreate calls this before
	 * setClickListen and initViews because both dereference those fields.
	 */
	protected void findViewById() {
		pageViewaList = new PageViewList();
		zViewBox.viewBox(this, pageViewaList);
		super.findViewById();
	}

	private void setClickListen() {
		pageViewaList.imgtopback.setOnClickListener(this);
		pageViewaList.txtTopRight.setOnClickListener(this);
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imgtopback:
			backPage();
			break;
		case R.id.txtTopRight:
			// The confirm dialog opens only when rows exist; otherwise a toast is shown.
			if (inforList != null && inforList.size() > 0) {
				showClearDialog();
			} else {
				showToast("没有任何数据", Toast.LENGTH_SHORT, false);
			}
			break;
		case R.id.linRadio:
			// The clicked view's tag must hold the item's path as a String.
			String radio_pic = (String) v.getTag();
			isPlayOrDownloadVoice(radio_pic, pic_server);
			break;
		case R.id.imgInforPic:
			String report_pic = (String) v.getTag();
			// The zoom screen receives a one-element image list plus pic_server.
			ArrayList<String> imgList = new ArrayList<String>();
			imgList.add(report_pic);
			intent.putExtra("imageList", imgList);
			intent.putExtra("serverPic", pic_server);
			startActivityLeft(PicListZoomActivity.class, intent, true);
			break;
		default:
			break;
		}
	}

	class PageViewList {
		public TextView txtTop;
		public ImageView imgtopback;
		public TextView txtTopRight;
		public ImageView imgTopRight;
		public ListView listInfor;
		public EditText editInforMation;
		public LinearLayout linNoDetail;

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("操作");
	}

	/**
	 * Example: "a/b/voice1" gives fileLastName "voice1" and a local file ending in "voice1.amr"; a
	 * path with no slash keeps the whole string, since lastIndexOf returns -1 and +1 gives 0.
	 */
	private void isPlayOrDownloadVoice(String filePath, String fileServer) {
		fileLastName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
		File f = new File(ySysInfoUtils.getSDPath() + Constant.C_VOICE_MESSAGE + fileLastName + ".amr");
		yLog.i("test", "f.exists():" + f.exists());
		if (f.exists()) {
			playVoiceMessage(f.getAbsolutePath());
		} else {
			DownloadVoice dv = new DownloadVoice();
			// Playback then happens in the handler's DOWNLOAD_VOICE_REGIST branch, which rebuilds
			// the path from fileLastName.
			dv.execute(fileLastName, fileServer, filePath, handler);
		}
	}

	private void playVoiceMessage(String filePath) {
		// The previous player is released first so only one clip plays at a time.
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		FileInputStream fis = null;
		try {
			File voiceFile = new File(filePath);
			if (voiceFile.exists()) {
				BufferedReader br = new BufferedReader(new FileReader(voiceFile));
				br.close();
				fis = new FileInputStream(voiceFile);
				player.reset();
				player.setDataSource(fis.getFD());
				AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
				// Both channels take the system stream's current level as a fraction of its maximum.
				float vol = (float) am.getStreamVolume(AudioManager.STREAM_SYSTEM)
						/ am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
				// With a system level of 3 of a maximum of 7, both channels get about 0.43.
				player.setVolume(vol, vol);
				player.prepare();
				player.start();
				// prepare runs synchronously before start, so the clip is ready when start is
				// called; the listener releases the player once the clip ends.
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The platform lets the caller close the descriptor once setDataSource returns, so
			// closing the stream here doesn't stop playback.
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void showClearDialog() {
		AbDialogUtil.showAlertDialog(InforListActivity.this,
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_car_point_night,
				"提示", "是否要清楚内容?\n\n", new AbAlertDialogFragment.AbDialogOnClickListener() {

					@Override
					public void onPositiveClick() {
						// The ids to delete come from the adapter that matches pageFrom;
						// report_type is reset alongside so the delete request carries the same
						// type as the list.
						List<String> lids = null;
						if ("home".equals(pageFrom)) {
							report_type = "3";
							lids = inforListAdapter.getDeltids();
						} else if ("tougao".equals(pageFrom)) {
							report_type = "9";
							lids = touGoaListAdapter.getDeltids();
						}
						ClearInforListData(lids);
					}

					@Override
					public void onNegativeClick() {

					}
				});
	}

	protected void ClearInforListData(List<String> lids) {
		// The local list is cleared and the adapter notified before the server answers, so the
		// rows disappear at once; the delete reply later refetches.
		inforList.clear();
		if ("home".equals(pageFrom)) {
			report_type = "3";
			inforListAdapter.notifyDataSetChanged();
		} else if ("tougao".equals(pageFrom)) {
			report_type = "9";
			touGoaListAdapter.notifyDataSetChanged();
		}
		requestDelMessageData(toListString(lids));
	}

	/**
	 * Joins with commas and drops the trailing one: ["4","7"] gives "4,7", and an empty list gives
	 * "".
	 */
	private String toListString(List<String> ls) {
		StringBuffer bf = new StringBuffer();
		for (String s : ls) {
			bf.append(s).append(",");
		}
		return bf.length() > 0 ? bf.substring(0, bf.length() - 1) : "";
	}

	private void requestInforData(String cuser_id) {
		showProgressBar();
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(this, mShareFileUtils, cuser_id, report_type,
				R.string.ReportList);
		requestBean.mHandler = handler;
		// The etag sent is the locally stored value for this request's cacheName.
		requestBean.mRequestDataMap.put("etag", BussinessUtils.getLocalEtagValue(requestBean.cacheName));
		requestBean.mUrlType = REQUEST_INFOR_LIST_REGIST;
		requestBean.isProcessExceptionByFrame = true;
		mRequestDataSingleUitls.requestDataFromServer(requestBean);
	}

	/**
	 * Built during field initialization, so it is bound to the thread that creates the activity;
	 * request replies and download completion are delivered here.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Once mPageState exceeds 4, any incoming message finishes the activity instead of
			// being handled.
			if (mPageState > 4) {
				finish();
			} else {
				RequestBeanForQm requestBean = (RequestBeanForQm) msg.obj;
				hideLoading();
				switch (msg.what) {
				case 8000:
					// Code 8000 dispatches on the tag that was set when the request was sent.
					if (requestBean.mUrlType == REQUEST_INFOR_LIST_REGIST) {
						inforBean = new InforBean();
						inforBean = (InforBean) requestBean.returnObj;
						// A non-empty list shows the rows and the clear button and hides the right
						// icon; an empty or null list shows linNoDetail instead.
						if (inforBean.inforList != null && inforBean.inforList.size() > 0) {
							pageViewaList.linNoDetail.setVisibility(View.GONE);
							pageViewaList.listInfor.setVisibility(View.VISIBLE);
							inforList = inforBean.inforList;
							pageViewaList.txtTopRight.setText("清除");
							pageViewaList.txtTopRight.setVisibility(View.VISIBLE);
							pageViewaList.imgTopRight.setVisibility(View.GONE);
							adpterInforData(false);
						} else {
							pageViewaList.linNoDetail.setVisibility(View.VISIBLE);
							pageViewaList.listInfor.setVisibility(View.GONE);
						}
					} else if (requestBean.mUrlType == REQUEST_DEL_MESSAGE_REGIST) {
						// After a delete reply the list is fetched again from the server.
						initViews();
					}
					break;
				// Codes 8002, 8003 and 8005 toast and close the screen; 8004 only logs and leaves
				// it open.
				case 8002:
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;
				case 8003:
					yLog.i(TAG, "激活出现未知异常");
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;
				case 8005:
					yLog.i(TAG, "激活出现业务异常");
					showToast("服务器跟程序员私奔了", Toast.LENGTH_LONG, false);
					finish();
					break;
				case 8004:
					yLog.i(TAG, "激活出现没有网络");
					break;
				case DOWNLOAD_VOICE_REGIST:
					yLog.i("test", "filePath:" + DOWNLOAD_VOICE_REGIST);
					// The path is built the same way as in isPlayOrDownloadVoice, so it matches
					// the file that was requested.
					String filePath = ySysInfoUtils.getSDPath() + Constant.C_VOICE_MESSAGE + fileLastName + ".amr";
					playVoiceMessage(filePath);
					break;
				default:
					break;
				}
			}
		}

	};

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
		return LayoutInflater.from(this).inflate(R.layout.infor_list, null);
	}

	@Override
	protected void processBiz() {
	}

	/**
	 * Sends a delete as a multipart request to the Report endpoint, attaching publicPicName as the
	 * "pic" part when it is non-empty; its reply also arrives tagged REQUEST_DEL_MESSAGE_REGIST.
	 */
	private void requestDelMessageData1(String ids) {
		showProgressBar();
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(this, mShareFileUtils, cuser_id, report_type, ids, "",
				"", "", "5", R.string.DelReport);
		requestBean.mHandler = handler;
		requestBean.mUrlType = REQUEST_DEL_MESSAGE_REGIST;
		if (publicPicName != null && publicPicName.length() > 0) {
			mRequestForFile = new RequestForFile(requestBean, R.string.Report, this);
			requestBean.objbak1 = publicPicName;
			mRequestForFile.setMultipartEntiryFile("pic", publicPicName);
			mRequestForFile.setMultipartEntity(requestBean.mRequestDataMap);
			mRequestForFile.execute();
		} else {
			mRequestForFile = new RequestForFile(requestBean, R.string.Report, this);
			mRequestForFile.setMultipartEntity(requestBean.mRequestDataMap);
			mRequestForFile.execute();
		}

	}

	/**
	 * Sends the comma-joined ids with report_type to the DelReport endpoint; the reply comes back
	 * tagged REQUEST_DEL_MESSAGE_REGIST and triggers a refetch.
	 */
	private void requestDelMessageData(String ids) {
		showProgressBar();
		mRequestDataSingleUitls = RequestDataSingleUitlsForQm.getInstanceOfRequestDataSingle();
		RequestBeanForQm requestBean = zNetUtils.getRequestBean(this, mShareFileUtils, cuser_id, report_type, ids, "",
				"", "", "5", R.string.DelReport);
		requestBean.mHandler = handler;
		requestBean.mRequestDataMap.put("etag", BussinessUtils.getLocalEtagValue(requestBean.cacheName));
		requestBean.mUrlType = REQUEST_DEL_MESSAGE_REGIST;
		requestBean.isProcessExceptionByFrame = true;
		mRequestDataSingleUitls.requestDataFromServer(requestBean);
	}
}
