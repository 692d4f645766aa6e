package com.lorlavik.oil.entity;

import java.io.Serializable;

/**
 * Serializable station comment or reply, with the author, publish time, text, the author's car and
 * avatar, and the name of the person being answered. type is kept as a string, so comparisons must
 * use string codes, not ints. Nothing here checks its value or ties replyUserName to replies, so a
 * plain comment can still carry a reply name if one is set.
 */
public class GasComment implements Serializable {

	/**
	 * 评论id
	 */
	private String id;
	/**
	 * 评论人
	 */
	private String name;
	/**
	 * 发布时间
	 */
	private String pubTime;
	/**
	 * 类型：1评论，2回复
	 */
	private String type;
	/**
	 * 被回复人
	 */
	private String replyUserName;
	/**
	 * 评论内容
	 */
	private String content;
	/**
	 * 评论人的车型
	 */
	private String brand;
	/**
	 * 头像
	 */
	private String logo;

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

	public String getPubTime() {
		return pubTime;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getReplyUserName() {
		return replyUserName;
	}

	public void setReplyUserName(String replyUserName) {
		this.replyUserName = replyUserName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
