package com.mireno.android.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

/**
 * Upper-case pinyin without tones and without separators, e.g. "北京" gives "BEIJING", so its first
 * letter matches the letters of TXLetterIndexView. pinyin4j reads words from its phrase list
 * ("重庆" gives "CHONGQING"); other characters are kept as they are, upper-cased.
 */
public class PinYinUtils {

	public static String getPinyin(String text) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		try {
			return PinyinHelper.toHanYuPinyinString(text, format, "", true).toUpperCase(Locale.ROOT);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// the format above is a valid combination
			throw new IllegalStateException(e);
		}
	}
}
