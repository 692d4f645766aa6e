/*
 * Serializable suggestion entry holding display text, a colour string and a page address. The
 * colour is stored raw, so a parser that expects a leading # needs one added first.
 */
package com.lorlavik.oil.entity;

import java.io.Serializable;

public class SearchRemmend implements Serializable {

	/**
	 * 推荐文字
	 */
	private String text;
	/**
	 * 文字颜色（不带#的十六进制）
	 */
	private String color;
	/**
	 * 网页地址
	 */
	private String url;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
