/*
 * Performs app-wide startup and keeps two string maps that persist between runs as JSON files.
 * onCreate turns on debug logging, configures the image loader singleton and initialises the push
 * and map SDKs. It then reloads the read-status map and the per-column max-id map from cache files
 * under the SD path. Pages read and change the maps through the get and update methods, and
 * exitAppProcessData, called from the base activity's exitApp, writes both maps back to the files
 * that the loaders read. The getters return "0" for any key not present.
 */
package com.zensabex.earth.base;

import com.baidu.mapapi.SDKInitializer;
import com.frame.utils.yLog;
import com.frame.utils.ySysInfoUtils;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.mireno.android.TXAbsApplication;
import com.zensabex.earth.info.Constant;
import com.zensabex.earth.utils.FileUtils;
import com.zensabex.earth.utils.JsonUtils;
import com.zensabex.earth.utils.zLog;
import com.zensabex.earth.utils.zSysInfoUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class zBaseApplication extends TXAbsApplication{
	
	private HashMap<String, String> searchItem = new HashMap<String, String>();
	/**
	 * Maps a message id to its status string; it is filled by loadKuaiXunNum and updateKuaiXunNum.
	 */
	public HashMap<String, String> kuaiXunStatusNum = new HashMap<String, String>();
	/**
	 * Maps a column key to the highest message id stored for that column.
	 */
	public HashMap<String, String> maxkuaiXunIdNum = new HashMap<String, String>();
	
	@Override
	public void onCreate() {
		super.onCreate();
		zLog.isDebug = true;
		yLog.isDebug = true;
		//初始化图片单例类
		 initImageLoadConfig();
		 
		 PushManager.getInstance().initialize(
					this.getApplicationContext());
		 
		 SDKInitializer.initialize(getApplicationContext());
		 
		 // Loading both maps at startup lets the getters report the values that the previous
		 // session saved.
		 loadKuaiXunNum();
		 loadMaxKuaiXunNum();
	}
	@Override
	public void run() {
	}
	
	@Override
	public void onEventMainThread(Object evt) {
	}
	
	
	/**
	 * 处理退出时应用程序中的数据
	 */
	public void exitAppProcessData() 
	{
		// Each map is copied entry by entry into a JSONObject and written out. Any exception is
		// printed and swallowed, and if the first write throws, the second map is not saved.
		try {
			JSONObject radioObject = new JSONObject();
			//对于快讯列表里面的状态修改
			Set<Map.Entry<String, String>> radiosentries = kuaiXunStatusNum.entrySet();
			for (Iterator<Map.Entry<String, String>> radioIt = radiosentries.iterator(); radioIt.hasNext();) {
				Map.Entry<String, String> radioentry =  radioIt.next();
				String radiokey = radioentry.getKey();
				String radiovalue = radioentry.getValue();
				radioObject.put(radiokey, radiovalue);
			}
			//记住快讯等信息列表的标记，数值0为未读，1为已读
			FileUtils.writeFile(ySysInfoUtils.getSDPath() + Constant.C_FILE_CACHE_PATH, "kuaixun.etag", radioObject.toString(), false);
			
			JSONObject maxIdObject = new JSONObject();
			//对于各栏目最大Id的记录
			Set<Map.Entry<String, String>> maxidsentries = maxkuaiXunIdNum.entrySet();
			for (Iterator<Map.Entry<String, String>> maxidIt = maxidsentries.iterator(); maxidIt.hasNext();) {
				Map.Entry<String, String> radioentry =  maxidIt.next();
				String maxIdkey = radioentry.getKey();
				String maxIdvalue = radioentry.getValue();
				yLog.i("test", "maxIdkey:"+maxIdkey);
				yLog.i("test", "maxIdvalue:"+maxIdvalue);
				maxIdObject.put(maxIdkey, maxIdvalue);
			}
			//记住请求成功时候的最大Id，按照栏目进行记录,栏目id标记 --maxId
			FileUtils.writeFile(ySysInfoUtils.getSDPath() + Constant.C_FILE_CACHE_PATH, "max_kuaixun_id.etag", maxIdObject.toString(), false);
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * 加载各栏目最大的列表Id标记
	 */
	public void loadMaxKuaiXunNum() {
		
		try {
			// Clearing first means a reload replaces the map rather than merging into it.
			maxkuaiXunIdNum.clear();
			String filePath = ySysInfoUtils.getSDPath() + Constant.C_FILE_CACHE_PATH + "max_kuaixun_id" + ".etag";
			String content = FileUtils.readFile(filePath);

			// A missing or empty file leaves the map empty, so every getMaxKuaiXunNum call returns
			// "0".
			if (content != null && content.length() > 0) {

				JSONObject object = new JSONObject(content);

				if (object.length() > 0) {
					Iterator<String> it = object.keys();
					while (it.hasNext()) {
						//栏目标记 ： 最大Id
						String key = it.next();
						// Each key keeps its stored string, with "1" passed as
						// JsonUtils.getString's default; a file containing {"news":"345"} yields
						// news → "345".
						maxkuaiXunIdNum.put(key, JsonUtils.getString(object, key, "1"));
					}
				}
			}
		} catch (Exception e) {
			// Malformed JSON makes the JSONObject constructor throw before any entry is put, so
			// the map stays empty.
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载快讯和小数据信息状态标识
	 */
	public void loadKuaiXunNum() {
		
		try {
			// Same process as loadMaxKuaiXunNum, applied to the status file.
			kuaiXunStatusNum.clear();
			String filePath = ySysInfoUtils.getSDPath() + Constant.C_FILE_CACHE_PATH + "kuaixun" + ".etag";
			String content = FileUtils.readFile(filePath);

			if (content != null && content.length() > 0) {

				JSONObject object = new JSONObject(content);

				if (object.length() > 0) {
					Iterator<String> it = object.keys();
					while (it.hasNext()) {
						//标签 ： 数值 0为没读过，1为已读
						String key = it.next();
						kuaiXunStatusNum.put(key, JsonUtils.getString(object, key, "1"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 返回快讯和小数据信息数量
	 */
	public int getkuaiXunStatusNumSize() {
		
		// Counts every stored entry, whatever its status value.
		return kuaiXunStatusNum.size();
	}
	
	/**
	 * 更新已读 和 未读快讯列表状态
	 */
	public void updateKuaiXunNum(String messageId, String status) {
		yLog.i("test", "messageId:"+messageId);
		// Overwrites any earlier status for the id; the change exists only in memory until
		// exitAppProcessData writes it out.
		kuaiXunStatusNum.put(messageId, status);
	}
	
	/**
	 * 更新对应栏目的最大快讯标识
	 */
	public void updateMaxKuaiXunNum(String key, String messageId) {
		yLog.i("test", "messageId:"+messageId);
		yLog.i("test", "key:"+key);
		maxkuaiXunIdNum.put(key, messageId);
	}
	
	/**
	 * 返回对应栏目的最大id标志记录
	 * @return
	 */
	public String getMaxKuaiXunNum(String key) {
		
		// Starts at "0" so that unknown columns report 0; for example, a key never updated or
		// loaded returns "0".
		String result = "0";
		
		if(maxkuaiXunIdNum.containsKey(key)) {
			result = maxkuaiXunIdNum.get(key);
			
			yLog.i("test", "result:"+result);
		}
		return result;
	}
	
	/**
	 * 查看特定的快讯或消息是否已读
	 */
	public String getKuaiXunNum(String messageId) {
		
		// Unknown message ids report "0".
		String result = "0";
		
		if(kuaiXunStatusNum.containsKey(messageId)) {
			result = kuaiXunStatusNum.get(messageId);
		}
		
		return result;
	}
	
	//初始化图片单例类
	private void initImageLoadConfig(){
		// 设置图片的缓存路径
		File cacheDir = new File(zSysInfoUtils.getSDPath(),"/earth/imagecache/");
		// 图片加载的配置信息
		DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
				// 缓存在内存
				.cacheInMemory(true)
				// 缓存在磁盘
				.cacheOnDisc(true)
				.build();
		// 初始化图片配置信息
		ImageLoaderConfiguration config = new ImageLoaderConfiguration
				.Builder(getApplicationContext())
				// 图片加载线程的优先级
				.threadPriority(Thread.NORM_PRIORITY -2)
				// 内存中不缓存同一图片的多种尺寸
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.discCache(new UnlimitedDiskCache(cacheDir, null, new Md5FileNameGenerator()))
				// 图片栈
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				// 图片显示配置
				.defaultDisplayImageOptions(displayOptions)
				.build();
		// Runs once in Application.onCreate, so ImageLoader.getInstance() in activities is already
		// configured. Memory cache is 2 * 1024 * 1024 = 2097152 bytes, threads run at
		// NORM_PRIORITY - 2 = 3, LIFO order loads the latest requests first, and the disk cache
		// under the SD path's /earth/imagecache/ uses MD5 file names.
		ImageLoader.getInstance().init(config);
		
	}
	
}
