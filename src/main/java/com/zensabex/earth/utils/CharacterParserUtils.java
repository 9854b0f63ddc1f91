package com.zensabex.earth.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 汉字转拼音 (through pinyin4j).
 */
public class CharacterParserUtils {

	private static CharacterParserUtils characterParserUtils;
	private HanyuPinyinOutputFormat format;

	private CharacterParserUtils() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static synchronized CharacterParserUtils getInstance() {
		if (characterParserUtils == null) {
			characterParserUtils = new CharacterParserUtils();
		}
		return characterParserUtils;
	}

	/**
	 * 词组转拼音: each Chinese character becomes its (first) pinyin, in lower case and without
	 * tones, with nothing between syllables ("北京" gives "beijing"); other characters stay as
	 * they are. Null gives "".
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		if (chs == null) {
			return "";
		}
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				buffer.append(pinyins[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}

}
