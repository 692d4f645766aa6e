/*
 * Serializable message item holding a title, body text, an image address and the address of a
 * detail page. All are plain strings with no validation, so any of them is null if it was never
 * set.
 */
package com.lorlavik.oil.entity;

import java.io.Serializable;

public class Message implements Serializable {

	/**
	 * 标题
	 */
	private String title;
	/**
	 * 内容
	 */
	private String content;
	/**
	 * 图片地址
	 */
	private String pic;
	/**
	 * 详情网页地址
	 */
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
