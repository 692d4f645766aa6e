/*
 * Serializable pair of image addresses for one station photo: a thumbnail source and a full-size
 * address, both plain strings.
 */
package com.lorlavik.oil.entity;

import java.io.Serializable;

public class GasPhoto implements Serializable {

	/**
	 * 缩略图地址
	 */
	private String src;
	/**
	 * 大图地址
	 */
	private String url;

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
