/*
 * Serializable station summary for map and list display, holding identity and position, brand,
 * distance in metres, a 0–100 recommendation score and a UI selection flag. The integer category
 * drives both a short tag and a longer description through two methods that switch on the same
 * four codes. When codes are added, both switches have to change together.
 */
package com.lorlavik.oil.entity;

import java.io.Serializable;

public class GasInfo implements Serializable {

	/**
	 * 油站id
	 */
	private String sid;
	/**
	 * 纬度
	 */
	private double latitude;
	/**
	 * 经度
	 */
	private double longitude;
	/**
	 * 油站名称
	 */
	private String name;
	/**
	 * 地址
	 */
	private String address;
	/**
	 * 油站图片
	 */
	private String picture;
	/**
	 * 品牌id
	 */
	private String brand_id;
	/**
	 * 分类：1最近，2最便宜，3最受欢迎，4有优惠，其他无分类
	 */
	private int category;
	/**
	 * 距离（米）
	 */
	private int distance;
	/**
	 * 推荐分数（0-100）
	 */
	private int score;
	/**
	 * 是否选中
	 */
	private boolean isSelected;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * Short tag for the category code; for example, category 2 yields the lowest-price tag. Any
	 * code outside 1–4, including the default 0 of a fresh object, yields an empty string, so an
	 * uncategorised station shows no tag text.
	 */
	public String getCategoryString() {
		switch (category) {
			case 1: return "离我最近";
			case 2: return "价格最低";
			case 3: return "人气最高";
			case 4: return "优惠活动";
			default: return "";
		}
	}

	/**
	 * Longer sentence for the same codes; for example, category 3 yields the most-popular
	 * description, and any other code again gives an empty string.
	 */
	public String getInfoString() {
		switch (category) {
			case 1: return "离您最近的加油站";
			case 2: return "附近油价最低的加油站";
			case 3: return "附近最受欢迎的加油站";
			case 4: return "正在进行优惠活动";
			default: return "";
		}
	}
}
