/*
 * Serializable account and car profile of a user, moved between memory and a JSON string with
 * fastjson. toJsonString and parseJson are the pair that turn a User into text and back, and each
 * maps an absent input to null. Because pwd is excluded from serialisation, a round trip drops the
 * password: a User written out with a password and parsed back comes back with pwd set to null.
 */
package com.lorlavik.oil.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class User implements Serializable {

	/**
	 * 用户id
	 */
	private String uid;
	/**
	 * 登录令牌
	 */
	private String token;
	/**
	 * 手机号
	 */
	private String mobile;
	/**
	 * 密码，只留在内存中，不写入本地缓存
	 */
	@JSONField(serialize = false)
	private String pwd;
	/**
	 * 昵称
	 */
	private String name;
	/**
	 * 头像地址
	 */
	private String headPic;
	/**
	 * 性别：1男，2女
	 */
	private int gender;
	/**
	 * 生日
	 */
	private String birthday;
	/**
	 * 加油卡号
	 */
	private String card_no;
	/**
	 * 汽车品牌
	 */
	private String brand;
	/**
	 * 车系
	 */
	private String brand2;
	/**
	 * 车款
	 */
	private String brand3;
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

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	/**
	 * An int code, so an object that is fresh or parsed without this field reports 0.
	 */
	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getBrand2() {
		return brand2;
	}

	public void setBrand2(String brand2) {
		this.brand2 = brand2;
	}

	public String getBrand3() {
		return brand3;
	}

	public void setBrand3(String brand3) {
		this.brand3 = brand3;
	}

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

	/**
	 * A null user gives a null reference rather than the text "null". Otherwise fastjson writes
	 * the properties it finds through the getters, leaving out pwd.
	 */
	public static String toJsonString(User user) {
		if (user == null) {
			return null;
		}
		return JSON.toJSONString(user);
	}

	/**
	 * Null or zero-length input gives null, so a missing stored entry yields no User instead of an
	 * exception. Malformed text is left to fastjson to reject.
	 */
	public static User parseJson(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return JSON.parseObject(json, User.class);
	}
}
