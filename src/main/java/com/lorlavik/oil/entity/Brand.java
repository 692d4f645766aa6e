/*
 * Holds a brand's id, name and logo, and keeps a one-letter pinyin key that setBrandName derives
 * from the name. Instances sort by that key through compareTo, so the name must be set before
 * sorting. titleString and hasTitle are public fields that this class never writes.
 */
package com.lorlavik.oil.entity;

import android.text.TextUtils;

import com.lorlavik.oil.util.PinyinUtils;

import java.io.Serializable;

public class Brand implements Serializable, Comparable {

	/**
	 *  品牌id
	 */
	private String brandId;
	/**
	 * 品牌名称
	 */
	private String brandName;
	/**
	 * 品牌logo图片名称
	 */
	private String logo;

	/**
	 * Static, so one value is shared by every Brand; it stays -1 until some caller assigns it.
	 */
	public static int selectedIndex = -1;

	public String pinyin;

	public String titleString;

	public boolean hasTitle;


	@Override
	public int compareTo(Object obj) {
		return compareTo((Brand)obj);
	}
	public int compareTo(Brand brand){
		int res = 0;
		// An empty or null key sorts before any non-empty one, and two empty keys compare equal.
		// Otherwise only the first characters are compared, e.g. "A" against "B" gives -1.
		if (TextUtils.isEmpty(pinyin)&&TextUtils.isEmpty(brand.pinyin)){

		}else if (TextUtils.isEmpty(pinyin)){
			res = -1;
		}else if (TextUtils.isEmpty(brand.pinyin)){
			res = 1;
		}else {
			char key1 = pinyin.charAt(0);
			char key2 = brand.pinyin.charAt(0);
			if ((key1 - key2)>0){
				res = 1;
			}else if((key1 - key2)<0){
				res = -1;
			}
		}
		return res;
	}
	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
		this.pinyin = parsePinyin(brandName);
	}
	private String parsePinyin(String brandName) {
		String py = PinyinUtils.toPinyin(brandName);
		if (TextUtils.isEmpty(py)) return "";
		return py.substring(0,1);
	}
	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
	
}
