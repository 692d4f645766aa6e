/*
 * Serializable favourite-station entry holding the station's identity, address and picture, its
 * price and its position. The price stays a string, so any arithmetic on it needs parsing by the
 * caller first. The coordinates are doubles that read 0.0 when never set, which a caller cannot
 * tell apart from a real point at 0,0.
 */
package com.lorlavik.oil.entity;

import java.io.Serializable;

public class FavGasInfo implements Serializable {

	/**
	 * 油站id
	 */
	private String sid;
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
	 * 油价
	 */
	private String price;
	/**
	 * 纬度
	 */
	private double latitude;
	/**
	 * 经度
	 */
	private double longitude;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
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
}
