/*
 * Serializable holder for a brand id, a brand name and the cars grouped under that brand, with
 * plain getters and setters.
 */
package com.lorlavik.oil.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Brand2 implements Serializable {

	/**
	 *  品牌id
	 */
	private String brandId2;
	/**
	 * 品牌名称
	 */
	private String brandName2;
	/**
	 * 品牌分组下的车型
	 */
	private ArrayList car;

	public String getBrandId2() {
		return brandId2;
	}

	public void setBrandId2(String brandId2) {
		this.brandId2 = brandId2;
	}

	public String getBrandName2() {
		return brandName2;
	}

	public void setBrandName2(String brandName2) {
		this.brandName2 = brandName2;
	}

	/**
	 * The list is raw, so element types are not checked, and the stored reference itself is
	 * returned.
	 */
	public ArrayList getCar() {
		return car;
	}

	public void setCar(ArrayList car) {
		this.car = car;
	}
}
