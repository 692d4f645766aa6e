/*
 * Serializable expert review of a station, holding the reviewer's name, the publish time, the
 * review text and an avatar address. All four are plain strings, and the time is never parsed into
 * a date here.
 */
package com.lorlavik.oil.entity;

import java.io.Serializable;

public class ExpertGasComment implements Serializable {

	/**
	 * 专家名称
	 */
	private String name;
	/**
	 * 发布时间
	 */
	private String pubTime;
	/**
	 * 点评内容
	 */
	private String content;
	/**
	 * 头像
	 */
	private String logo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPubTime() {
		return pubTime;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
