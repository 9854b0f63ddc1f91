package com.zensabex.earth.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.frame.utils.yShareFileUtils;
import com.zensabex.earth.bean.UserInfoBean;
import com.zensabex.earth.info.Constant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.util.Calendar;

/**
 * 业务工具类
 */
public class BussinessUtils {

	/**
	 * The user's keys in the "earth" preferences: saveUserInfo writes them, clearUserInfo empties
	 * them. The device's own keys (client_id, pic_server, the location and the settings) stay.
	 */
	private static final String[] USER_KEYS = { Constant.CUSER_ID, Constant.USER_NAME, Constant.REAL_NAME, Constant.USER_CODE,
			Constant.USER_PASS, Constant.USER_PHONE, Constant.USER_PIC, Constant.USER_LOCAL_PIC, Constant.USERTOKEN,
			Constant.USER_TYPE, Constant.ADDRESS, Constant.USER_SEX, Constant.USER_SIGN, Constant.WEIXIN_NAME, Constant.JI_FEN };

	// ====================== 路径与文件 ======================

	/**
	 * 图片缓存目录: "<SD>/earth/imagecache/", created when missing, always ending in '/'. Without
	 * a storage root the app's own cache folder is used.
	 */
	public static String getCacheImagePath(Context context) {
		String root = zSysInfoUtils.getSDPath();
		if (root == null || root.length() == 0) {
			root = context.getCacheDir().getAbsolutePath();
		}
		String path = root + Constant.C_IMAGE_CACHE_PATH;
		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return path;
	}

	/**
	 * 按尺寸解码图片: the image is subsampled by powers of two while both sides stay at least size
	 * pixels. Returns null when the file cannot be decoded.
	 */
	public static Bitmap decodeFile(String path, int size) {
		if (path == null) {
			return null;
		}
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, bounds);
			if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
				return null;
			}
			int scale = 1;
			while (bounds.outWidth / scale / 2 >= size && bounds.outHeight / scale / 2 >= size) {
				scale *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			return BitmapFactory.decodeFile(path, options);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 本地缓存的etag: the etag stored for cacheName by the request layer
	 * ("<SD>/earth/file/data/earth/<cacheName>.etag"), or "" when there is none.
	 */
	public static String getLocalEtagValue(String cacheName) {
		if (cacheName == null || cacheName.length() == 0) {
			return "";
		}
		return readFileByLines(zSysInfoUtils.getSDPath() + Constant.C_DATA_CACHE_PATH, cacheName + ".etag");
	}

	/**
	 * 按行读取文件: the lines of dir + name joined with '\n' (a final line break is dropped), or
	 * "" when the file is missing or unreadable.
	 */
	public static String readFileByLines(String dir, String name) {
		File file = new File(dir, name);
		if (!file.isFile()) {
			return "";
		}
		StringBuilder content = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			boolean first = true;
			while ((line = reader.readLine()) != null) {
				if (!first) {
					content.append('\n');
				}
				content.append(line);
				first = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return content.toString();
	}

	/**
	 * 文件夹大小: the size of every file under path, in MB (0 when the path does not exist).
	 */
	public static double getSDPathSize(String path) {
		return getFileSize(new File(path)) / 1024.0 / 1024.0;
	}

	private static long getFileSize(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	/**
	 * 保存图片到相册: writes the bitmap as a JPEG into the shared Pictures folder, named after
	 * the image's url, and has the media scanner add it to the gallery. Returns the file's Uri, or
	 * null when the picture could not be written.
	 */
	public static Uri saveImageToMediaStore(Context context, Bitmap bitmap, String url) {
		if (bitmap == null) {
			return null;
		}
		String name = url == null ? "" : url;
		if (name.indexOf('?') >= 0) {
			name = name.substring(0, name.indexOf('?'));
		}
		name = name.substring(name.lastIndexOf('/') + 1);
		if (name.lastIndexOf('.') > 0) {
			name = name.substring(0, name.lastIndexOf('.'));
		}
		if (name.length() == 0) {
			name = String.valueOf(System.currentTimeMillis());
		}
		FileOutputStream out = null;
		try {
			File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			File file = new File(folder, name + ".jpg");
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				return null;
			}
			out.flush();
			MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() }, new String[] { "image/jpeg" }, null);
			return Uri.fromFile(file);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// ====================== 用户信息 ======================

	/**
	 * 保存用户信息 under the keys the screens read back (cuser_id, user_name, ..., ji_fen).
	 */
	public static void saveUserInfo(UserInfoBean userInfoBean, yShareFileUtils mShareFileUtils) {
		mShareFileUtils.setString(Constant.CUSER_ID, userInfoBean.cuser_id);
		mShareFileUtils.setString(Constant.USER_NAME, userInfoBean.user_name);
		mShareFileUtils.setString(Constant.REAL_NAME, userInfoBean.real_name);
		mShareFileUtils.setString(Constant.USER_CODE, userInfoBean.user_code);
		mShareFileUtils.setString(Constant.USER_PASS, userInfoBean.user_pass);
		mShareFileUtils.setString(Constant.USER_PHONE, userInfoBean.user_phone);
		mShareFileUtils.setString(Constant.PIC_SERVER, userInfoBean.pic_server);
		mShareFileUtils.setString(Constant.USER_PIC, userInfoBean.user_pic);
		mShareFileUtils.setString(Constant.USERTOKEN, userInfoBean.usertoken);
		mShareFileUtils.setString(Constant.USER_TYPE, userInfoBean.user_type);
		mShareFileUtils.setString(Constant.ADDRESS, userInfoBean.address);
		mShareFileUtils.setString(Constant.USER_SEX, userInfoBean.user_sex);
		mShareFileUtils.setString(Constant.USER_SIGN, userInfoBean.user_sign);
		mShareFileUtils.setString(Constant.WEIXIN_NAME, userInfoBean.weixin_name);
		mShareFileUtils.setString(Constant.JI_FEN, userInfoBean.jifen);
	}

	/**
	 * 清除用户信息 (logout): empties the user's keys; the device's keys stay.
	 */
	public static void clearUserInfo(yShareFileUtils mShareFileUtils) {
		for (String key : USER_KEYS) {
			mShareFileUtils.setString(key, "");
		}
	}

	/**
	 * 清除用户信息 in the app's "earth" preferences.
	 */
	public static void clearUserInfo(Context context) {
		yShareFileUtils shareFileUtils = new yShareFileUtils();
		shareFileUtils.initSharePre(context, Constant.SHARE_NAME, Context.MODE_PRIVATE);
		clearUserInfo(shareFileUtils);
	}

	// ====================== 设备与屏幕 ======================

	/**
	 * 当前版本名 from the package, or "" when it cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Whether the system has Android 2.0 (Eclair) or later, needed for overridePendingTransition.
	 */
	public static boolean hasEclair() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
	}

	/**
	 * 屏幕宽度 in pixels.
	 */
	public static int getWindowsWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 屏幕宽度 in dp, the width a WebView page lays out in.
	 */
	public static int getWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (int) (dm.widthPixels / dm.density);
	}

	/**
	 * WLAN MAC地址, or "" when it cannot be read.
	 */
	public static String getMacAddress(Context context) {
		try {
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
			if (info != null && info.getMacAddress() != null) {
				return info.getMacAddress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 蓝牙地址, or "" when the device has no Bluetooth or the address cannot be read.
	 */
	public static String getBluetoothAddress() {
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null && adapter.getAddress() != null) {
				return adapter.getAddress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	// ====================== 其他 ======================

	/**
	 * MD5 of the text's UTF-8 bytes as 32 lower-case hex digits (the form the server keeps
	 * passwords in).
	 */
	public static String strToMd5(String str) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest((str == null ? "" : str).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(Character.forDigit((b >> 4) & 0xf, 16));
				hex.append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Same as strToMd5.
	 */
	public static String strMd5(String str) {
		return strToMd5(str);
	}

	/**
	 * 异常信息: the exception's stack trace as text.
	 */
	public static String getExceptionStr(Exception e) {
		if (e == null) {
			return "";
		}
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		e.printStackTrace(printWriter);
		printWriter.flush();
		return writer.toString();
	}

	/**
	 * 画页码圆点: a row of count dots, gap pixels apart, the cur-th drawn with selRes and the
	 * others with norRes. Returns null when count is below 1 or a dot image cannot be loaded.
	 */
	public static Bitmap drawPoint(int count, int cur, Context context, int selRes, int norRes, int gap) {
		if (count < 1) {
			return null;
		}
		Bitmap sel = BitmapFactory.decodeResource(context.getResources(), selRes);
		Bitmap nor = BitmapFactory.decodeResource(context.getResources(), norRes);
		if (sel == null || nor == null) {
			return null;
		}
		int dotWidth = Math.max(sel.getWidth(), nor.getWidth());
		int dotHeight = Math.max(sel.getHeight(), nor.getHeight());
		Bitmap points = Bitmap.createBitmap(count * dotWidth + (count - 1) * gap, dotHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(points);
		for (int i = 0; i < count; i++) {
			Bitmap dot = i == cur ? sel : nor;
			canvas.drawBitmap(dot, i * (dotWidth + gap) + (dotWidth - dot.getWidth()) / 2f, (dotHeight - dot.getHeight()) / 2f, null);
		}
		return points;
	}

	/**
	 * 当前日期: e.g. "2024年5月8日 星期三".
	 */
	public static String StringData() {
		Calendar c = Calendar.getInstance();
		String[] weeks = { "日", "一", "二", "三", "四", "五", "六" };
		return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 星期"
				+ weeks[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

}
