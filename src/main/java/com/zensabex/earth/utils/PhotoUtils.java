/*
 * Turns a picture Uri into a file path on the device. getPath sorts the Uri by kind (document,
 * content or file), and for document and content Uris it hands a query to getDataColumn, which
 * reads the media store's data column from the first matching row. Every failure, unknown
 * authority or empty result ends in "" rather than null or an exception, so callers only need to
 * test for "".
 */
package com.zensabex.earth.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 图片路径工具。
 */
public class PhotoUtils {

	/**
	 * 根据Uri得到图片的文件路径: handles file: Uris, content: Uris of the media store, and the
	 * document Uris that ACTION_OPEN_DOCUMENT returns (external storage and media documents).
	 * Returns "" when no file path can be found.
	 */
	public static String getPath(Context context, Uri uri) {
		if (context == null || uri == null) {
			return "";
		}
		try {
			if (DocumentsContract.isDocumentUri(context, uri)) {
				String docId = DocumentsContract.getDocumentId(uri);
				// A document id such as "image:42" splits into its type and its own id. split[0]
				// exists even when there is no ':', because String.split then returns the whole id
				// as one element; the length checks guard split[1].
				String[] split = docId.split(":");
				if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
					if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
						return Environment.getExternalStorageDirectory() + "/" + split[1];
					}
				} else if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
					Uri contentUri = null;
					if ("image".equals(split[0])) {
						contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					} else if ("video".equals(split[0])) {
						contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
					} else if ("audio".equals(split[0])) {
						contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
					}
					if (contentUri != null) {
						// For "image:42" this queries the images table with _id=42 and returns
						// that row's data column.
						return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[] { split[1] });
					}
				}
				// A document Uri from any other authority, a non-primary volume, or an unknown
				// media type ends here and never reaches the plain content query below.
				return "";
			}
			if ("content".equalsIgnoreCase(uri.getScheme())) {
				return getDataColumn(context, uri, null, null);
			}
			if ("file".equalsIgnoreCase(uri.getScheme())) {
				return uri.getPath() == null ? "" : uri.getPath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The _data column of the first row the query gives, or "".
	 */
	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		String path = "";
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				// getColumnIndex returns -1 when the provider has no data column, and the index
				// check keeps that case at "".
				int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				if (index >= 0 && cursor.getString(index) != null) {
					path = cursor.getString(index);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}

}
