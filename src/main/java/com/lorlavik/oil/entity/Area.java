/*
 * Serializable holder for one selectable area: its id and display name from the data, plus an
 * isSelected flag that a list uses for its checked state.
 */
package com.lorlavik.oil.entity;

import java.io.Serializable;

public class Area implements Serializable {

	/**
	 * 区域id
	 */
	private String id;
	/**
	 * 区域名称
	 */
	private String name;
	/**
	 * 是否选中
	 */
	private boolean isSelected;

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

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
