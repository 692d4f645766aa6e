/*
 * Serializable saved place holding its id, name, address and coordinates. Nothing here derives the
 * coordinates from the address or checks either one, and unset lat and lon read as 0.0.
 */
package com.lorlavik.oil.entity;

import java.io.Serializable;

public class History implements Serializable {

	/**
	 * 地点id
	 */
	private String id;
	/**
	 * 地点名称
	 */
	private String name;
	/**
	 * 地址
	 */
	private String address;
	/**
	 * 纬度
	 */
	private double lat;
	/**
	 * 经度
	 */
	private double lon;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}
}
