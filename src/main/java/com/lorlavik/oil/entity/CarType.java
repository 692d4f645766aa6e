/*
 * Serializable car-model record in which identity, displacement, gearbox and fuel grade are plain
 * strings behind getters and setters. isOpen is the exception: it is a public field with no
 * accessor, so callers change it directly to track whether the model's row is expanded, and it
 * starts false.
 */
package com.lorlavik.oil.entity;

import java.io.Serializable;

public class CarType implements Serializable {

	/**
	 * 列表中是否展开
	 */
	public boolean isOpen;

	/**
	 * 车型id
	 */
	private String carId;
	/**
	 * 车型名称
	 */
	private String carName;
	/**
	 * 排量
	 */
	private String engine;
	/**
	 * 变速箱
	 */
	private String transmission;
	/**
	 * 油号
	 */
	private String oilNo;

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public String getEngine() {
		return engine;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public String getTransmission() {
		return transmission;
	}

	public void setTransmission(String transmission) {
		this.transmission = transmission;
	}

	public String getOilNo() {
		return oilNo;
	}

	public void setOilNo(String oilNo) {
		this.oilNo = oilNo;
	}
}
