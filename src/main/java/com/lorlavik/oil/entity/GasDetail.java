/*
 * Serializable station-detail payload for the detail screen, covering the station's name, manager
 * info, photos, rating, phone numbers, prices, promotions, like and favourite state and an expert
 * review. Three nested types carry the repeated parts: Price for each fuel grade, Info for each
 * promotion and Score for the rating breakdown, while the review reuses ExpertGasComment. The
 * lists are raw ArrayLists, so their element types are never checked when they are set or read.
 */
package com.lorlavik.oil.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class GasDetail implements Serializable {

	/**
	 * 油站图片地址
	 */
	private ArrayList picture;
	/**
	 * 站长头像
	 */
	private String managerPic;
	/**
	 * 油站名称
	 */
	private String name;
	/**
	 * 站长宣言
	 */
	private String managerWord;
	/**
	 * 图片数量
	 */
	private String picNum;
	/**
	 * 评分
	 */
	private Score score;
	/**
	 * 评论数
	 */
	private String commentNum;
	/**
	 * 地址
	 */
	private String address;
	/**
	 * 油站电话
	 */
	private String telephone;
	/**
	 * 客服电话
	 */
	private String servicePhone;
	/**
	 * 油价列表（Price）
	 */
	private ArrayList price;
	/**
	 * 优惠活动列表（Info）
	 */
	private ArrayList info;
	/**
	 * 是否已赞：0否，1是
	 */
	private int like;
	/**
	 * 点赞数
	 */
	private String likeNum;
	/**
	 * 是否已收藏：0否，1是
	 */
	private int collect;
	/**
	 * 专家点评
	 */
	private ExpertGasComment expert;

	/**
	 * Raw list with no element type; each item has to be cast by the caller, and a wrong element
	 * type only fails at that cast.
	 */
	public ArrayList getPicture() {
		return picture;
	}

	public void setPicture(ArrayList picture) {
		this.picture = picture;
	}

	public String getManagerPic() {
		return managerPic;
	}

	public void setManagerPic(String managerPic) {
		this.managerPic = managerPic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getManagerWord() {
		return managerWord;
	}

	public void setManagerWord(String managerWord) {
		this.managerWord = managerWord;
	}

	/**
	 * A string, so it needs parsing before arithmetic, and it is not derived from the size of the
	 * picture list.
	 */
	public String getPicNum() {
		return picNum;
	}

	public void setPicNum(String picNum) {
		this.picNum = picNum;
	}

	public Score getScore() {
		return score;
	}

	public void setScore(Score score) {
		this.score = score;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getServicePhone() {
		return servicePhone;
	}

	public void setServicePhone(String servicePhone) {
		this.servicePhone = servicePhone;
	}

	/**
	 * Elements are untyped here, so a caller that casts them to Price gets a ClassCastException on
	 * any other element type.
	 */
	public ArrayList getPrice() {
		return price;
	}

	public void setPrice(ArrayList price) {
		this.price = price;
	}

	public ArrayList getInfo() {
		return info;
	}

	public void setInfo(ArrayList info) {
		this.info = info;
	}

	/**
	 * A fresh object reports 0 until setLike runs, and changing this flag does not update the
	 * separate likeNum string.
	 */
	public int getLike() {
		return like;
	}

	public void setLike(int like) {
		this.like = like;
	}

	public String getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(String likeNum) {
		this.likeNum = likeNum;
	}

	public int getCollect() {
		return collect;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}

	public ExpertGasComment getExpert() {
		return expert;
	}

	public void setExpert(ExpertGasComment expert) {
		this.expert = expert;
	}

	/**
	 * One fuel grade's row. The price stays a string while save is a double, so the saving can be
	 * used in arithmetic directly but the price must be parsed first.
	 */
	public static class Price implements Serializable {

		/**
		 * 油号，如92#
		 */
		private String oilNo;
		/**
		 * 价格
		 */
		private String price;
		/**
		 * 节省（元）
		 */
		private double save;

		public String getOilNo() {
			return oilNo;
		}

		public void setOilNo(String oilNo) {
			this.oilNo = oilNo;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public double getSave() {
			return save;
		}

		public void setSave(double save) {
			this.save = save;
		}
	}

	/**
	 * Pairs a promotion's title with the page address it opens; both are plain strings with no
	 * validation.
	 */
	public static class Info implements Serializable {

		/**
		 * 优惠活动标题
		 */
		private String text;
		/**
		 * 优惠活动网页地址
		 */
		private String url;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * Rating breakdown kept as strings. The total is not computed from the three sub-scores, so it
	 * is whatever value was set.
	 */
	public static class Score implements Serializable {

		/**
		 * 总评分
		 */
		private String total;
		/**
		 * 服务
		 */
		private String service;
		/**
		 * 整洁
		 */
		private String recommend;
		/**
		 * 快捷
		 */
		private String quick;

		public String getTotal() {
			return total;
		}

		public void setTotal(String total) {
			this.total = total;
		}

		public String getService() {
			return service;
		}

		public void setService(String service) {
			this.service = service;
		}

		public String getRecommend() {
			return recommend;
		}

		public void setRecommend(String recommend) {
			this.recommend = recommend;
		}

		public String getQuick() {
			return quick;
		}

		public void setQuick(String quick) {
			this.quick = quick;
		}
	}
}
