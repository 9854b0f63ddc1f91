package com.zensabex.earth.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写工具 (text in UTF-8).
 */
public class FileUtils {

	/**
	 * 写文本文件: writes content to dir + name, creating dir when needed. Returns false when the
	 * write fails.
	 */
	public static boolean writeFile(String dir, String name, String content, boolean append) {
		OutputStream out = null;
		try {
			File folder = new File(dir);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			out = new FileOutputStream(new File(folder, name), append);
			out.write((content == null ? "" : content).getBytes("UTF-8"));
			out.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(out);
		}
	}

	/**
	 * 写流到文件: copies the stream into fullPath, creating its folder when needed, and closes the
	 * stream. Returns false when the copy fails.
	 */
	public static boolean writeFile(String fullPath, InputStream in, boolean append) {
		OutputStream out = null;
		try {
			File file = new File(fullPath);
			File folder = file.getParentFile();
			if (folder != null && !folder.exists()) {
				folder.mkdirs();
			}
			out = new FileOutputStream(file, append);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(out);
			closeQuietly(in);
		}
	}

	/**
	 * 读文本文件: the whole file as text, or null when it does not exist or cannot be read.
	 */
	public static String readFile(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
