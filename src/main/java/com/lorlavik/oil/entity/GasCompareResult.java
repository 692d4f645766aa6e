/*
 * Serializable bean of seven string fields, among them a discount, a service and a
 * convenience-store entry, each exposed by a plain getter and setter. Nothing is parsed or
 * validated, so every field is null until its setter runs, and any string is stored as given.
 */
package com.lorlavik.oil.entity;

import java.io.Serializable;

public class GasCompareResult implements Serializable {
	
	private String name;
	private String discount;	//优惠
	private String marking;
	private String service;		//服务
	private String toilet;
	private String shop;		//便利店
	private String entry;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getMarking() {
		return marking;
	}

	public void setMarking(String marking) {
		this.marking = marking;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getToilet() {
		return toilet;
	}

	public void setToilet(String toilet) {
		this.toilet = toilet;
	}

	public String getShop() {
		return shop;
	}

	public void setShop(String shop) {
		this.shop = shop;
	}

	public String getEntry() {
		return entry;
	}

	public void setEntry(String entry) {
		this.entry = entry;
	}



}
