/*
 * Turns Chinese text into toneless Hanyu pinyin with pinyin4j, one character at a time, and copies
 * characters with no reading through unchanged. The constructor sets up the output format once.
 * stringToPinyin then calls charToPinyin for each character, which stores each lookup in an
 * instance field.
 */
package com.midevo.bookshelf.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ToPinYin  {
	
	private HanyuPinyinOutputFormat format = null;
	private String[] pinyinResult;
	
	
	public ToPinYin() {
		format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}
	public String charToPinyin(char c){
		try {
			 pinyinResult = PinyinHelper.toHanyuPinyinStringArray(c, format);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		// When several readings come back, only the first is used; none (null or empty) gives null.
		return pinyinResult == null || pinyinResult.length == 0 ? null : pinyinResult[0];
	}
	/**
	 * A null string throws. Readings are joined with no separators, so "书a" becomes "shua".
	 */
	public String stringToPinyin(String string){

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < string.length(); i++) {
			String pinyin = charToPinyin(string.charAt(i));

			if(pinyin == null){
				sb.append(string.charAt(i));
			}else{
				sb.append(pinyin);
			}

		}
		return sb.toString();
	}
	

}
