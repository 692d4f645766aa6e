/*
 * Serializable holder for a brand id and a brand name with plain getters and setters; both stay
 * null until set, and nothing is validated.
 */
package com.lorlavik.oil.entity;

import java.io.Serializable;

public class Brand3 implements Serializable {

	/**
	 *  品牌id
	 */
	private String brandId3;
	/**
	 * 品牌名称
	 */
	private String brandName3;


	public String getBrandId3() {
		return brandId3;
	}

	public void setBrandId3(String brandId3) {
		this.brandId3 = brandId3;
	}

	public String getBrandName3() {
		return brandName3;
	}

	public void setBrandName3(String brandName3) {
		this.brandName3 = brandName3;
	}
}
