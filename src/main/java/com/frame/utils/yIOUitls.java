package com.frame.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 功能：文件读写工具
 */
public class yIOUitls {

	/**
	 * null转换为空字符串
	 */
	public static String getEmptyString(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 保存字符串到文件 目录不存在时创建
	 * @param dir 目录
	 * @param name 文件名
	 * @param append 是否追加
	 * @param content 内容
	 */
	public static void saveStrToSD(String dir, String name, boolean append, String content) {
		OutputStreamWriter writer = null;
		try {
			File fileDir = new File(dir);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			writer = new OutputStreamWriter(new FileOutputStream(new File(fileDir, name), append), "UTF-8");
			writer.write(getEmptyString(content));
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 删除目录下的所有文件和子目录 目录本身保留
	 */
	public static void deleteAllFile(String dir) {
		File file = new File(dir);
		File[] files = file.listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				deleteAllFile(files[i].getPath());
			}
			files[i].delete();
		}
	}

	/**
	 * 删除单个文件
	 */
	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 文件是否存在
	 */
	public static boolean isExistFileInSD(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * 字节转换为图片 无法解析时返回null
	 * @param data
	 * @param size 图片大小类型 不改变解码尺寸
	 */
	public static Bitmap Bytes2Bimap(byte[] data, int size) {
		if (data == null || data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * 保存字节到文件
	 * @param data
	 * @param dir 父目录 不存在时创建
	 * @param fullPath 文件全路径
	 */
	public static void saveBytes(byte[] data, String dir, String fullPath) {
		FileOutputStream fos = null;
		try {
			File fileDir = new File(dir);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			fos = new FileOutputStream(fullPath);
			fos.write(data);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
