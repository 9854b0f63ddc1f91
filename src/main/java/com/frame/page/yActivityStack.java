package com.frame.page;

import android.app.Activity;
import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 功能：页面栈 记录打开的页面 退出程序时统一关闭
 * assets中的xml列出需要记录的页面类 例如
 * <activitys><activity name="com.xxx.MainActivity"/></activitys>
 * 未调用initAcitityList之前不记录任何页面
 */
public class yActivityStack {

	//已打开的页面
	public static List<Activity> mContextList = null;

	//需要记录的页面类
	private static List<Class<?>> mActivityClassList = new ArrayList<Class<?>>();

	/**
	 * 读取assets中的页面列表 并初始化页面栈
	 * @param context
	 * @param assetXml assets下的xml文件名
	 */
	public static void initAcitityList(Context context, String assetXml) throws IOException, ClassNotFoundException {
		List<Class<?>> classList = new ArrayList<Class<?>>();
		InputStream is = context.getAssets().open(assetXml);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG && "activity".equals(parser.getName())) {
					String name = parser.getAttributeValue(null, "name");
					if (name != null && name.length() > 0) {
						classList.add(Class.forName(name));
					}
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			throw new IOException(e.getMessage());
		} finally {
			is.close();
		}
		synchronized (yActivityStack.class) {
			mActivityClassList = classList;
			mContextList = new ArrayList<Activity>();
		}
	}

	/** 页面创建时加入栈中 */
	static synchronized void addActivity(Activity activity) {
		if (mContextList != null && mActivityClassList.contains(activity.getClass())) {
			mContextList.add(activity);
		}
	}

	/** 页面销毁时移出栈 */
	static synchronized void removeActivity(Activity activity) {
		if (mContextList != null) {
			mContextList.remove(activity);
		}
	}

	/** 清空页面栈 */
	public static synchronized void clearActivity() {
		if (mContextList != null) {
			mContextList.clear();
		}
	}
}
