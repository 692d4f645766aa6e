/*
 * Turns a name into an uppercase, letters-only key with no separators between syllables. ASCII
 * letters are uppercased, each Chinese character becomes its first pinyin reading from pinyin4j,
 * and everything else is dropped.
 */
package com.lorlavik.oil.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

	/**
	 * 汉字转为大写拼音（不带声调），英文字母转为大写，其他字符去掉
	 */
	public static String toPinyin(String name) {
		if (name == null) {
			return "";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as V, so 绿 becomes LV.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// Letters are checked before pinyin4j, so they skip the lookup.
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				sb.append(Character.toUpperCase(c));
				continue;
			}
			try {
				String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
				// pinyin4j returns null for characters with no reading, such as digits, so they
				// add nothing; "Ab1中" becomes "ABZHONG". For a character with several readings,
				// only the first is kept.
				if (pinyins != null && pinyins.length > 0) {
					sb.append(pinyins[0]);
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
