/*
 * Debug logging helpers that read the top stack frame of a passed exception, so an exception made
 * at the call site gives that site's file, line and method as a log prefix.
 */
package com.mireno.android.util;

import android.util.Log;

public class TXDebug {

	private static final String TAG = "TXDebug";

	/**
	 * Each reader takes frame 0, where the exception was created; an empty stack trace throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int lineNumber(Exception e) {
		return e.getStackTrace()[0].getLineNumber();
	}

	public static String funcName(Exception e) {
		return e.getStackTrace()[0].getMethodName();
	}
	
	public static String className(Exception e){
		return e.getStackTrace()[0].getClassName();
	}
	
	public static  String fileName(Exception e){
		return e.getStackTrace()[0].getFileName();
	}
	
	 public static void o(Exception e, String content) {
	        Log.d(TAG, fileName(e) + " : " + lineNumber(e) + " : "
	                + funcName(e) + " : " + content);
	    }
	public static void o (Exception e){
		Log.d(TAG, fileName(e) + " : " + lineNumber(e) + " : "
                + funcName(e));
	}
	
	public static void o(String tag, String content) {
		Log.d(tag, content);
	}
	public static void o(String tag,String content,Throwable e){
		Log.d(tag, content,e);
	}
	
}
