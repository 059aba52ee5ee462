/*
 * Holds one recommended shop's listing: identity, contact numbers, address, image link, distance
 * and three integer flags. parseJSON fills it from a JSON object string through the JsonWrapper
 * helper. It creates a new instance and copies each of the twelve keys into it through the
 * setters, one key at a time. distance is kept as a long, while distanceNumber and distanceUnit
 * stay strings.
 */
package com.renlarel.ilife.ahibernate.model;

import java.io.Serializable;

import org.json.JSONException;

import unnamed.JsonParser;
import unnamed.JsonWrapper;

public class RecommendModel implements Serializable,JsonParser<RecommendModel>{

	/**
	 * Pinned so serialized instances remain compatible across builds as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 4257961198441530970L;
	
	private String shopMobile;
	public String getShopMobile() {
		return shopMobile;
	}

	public void setShopMobile(String shopMobile) {
		this.shopMobile = shopMobile;
	}

	/**
	 * Stored as a long and read with getLong. The other two distance parts are strings read
	 * separately, and no conversion links them to this value.
	 */
	private long distance;
	
	private String  distanceNumber;
	
    private String distanceUnit;
	
	/**
	 * isHaveAccount, shopStatus and shopType are plain ints copied from the JSON, with no range
	 * check in this class.
	 */
	private int isHaveAccount;
	
	private String shopAddress;
	
	private String shopHeadImgUrl;
	
	private String shopId;
	
	private String shopName;
	
	private String shopPhone;
	
	private int shopStatus;
	
	private  int shopType;

	public long getDistance() {
		return distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	public String getDistanceNumber() {
		return distanceNumber;
	}

	public void setDistanceNumber(String distanceNumber) {
		this.distanceNumber = distanceNumber;
	}

	public String getDistanceUnit() {
		return distanceUnit;
	}

	public void setDistanceUnit(String distanceUnit) {
		this.distanceUnit = distanceUnit;
	}

	public int getIsHaveAccount() {
		return isHaveAccount;
	}

	public void setIsHaveAccount(int isHaveAccount) {
		this.isHaveAccount = isHaveAccount;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getShopHeadImgUrl() {
		return shopHeadImgUrl;
	}

	public void setShopHeadImgUrl(String shopHeadImgUrl) {
		this.shopHeadImgUrl = shopHeadImgUrl;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}

	public int getShopStatus() {
		return shopStatus;
	}

	public void setShopStatus(int shopStatus) {
		this.shopStatus = shopStatus;
	}

	public int getShopType() {
		return shopType;
	}

	public void setShopType(int shopType) {
		this.shopType = shopType;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public RecommendModel parseJSON(String jsonString) throws JSONException {
		RecommendModel recommendModel = new RecommendModel();
		JsonWrapper json = new JsonWrapper(jsonString);
		recommendModel.setShopHeadImgUrl(json.getString("shopHeadImgUrl"));
		recommendModel.setDistance(json.getLong("distance"));
		recommendModel.setDistanceNumber(json.getString("distanceNumber"));
		recommendModel.setDistanceUnit(json.getString("distanceUnit"));
		recommendModel.setShopName(json.getString("shopName"));
		recommendModel.setShopMobile(json.getString("shopMobile"));
		recommendModel.setShopPhone(json.getString("shopPhone"));
		recommendModel.setShopAddress(json.getString("shopAddress"));
		recommendModel.setIsHaveAccount(json.getInt("isHaveAccount"));
		recommendModel.setShopId(json.getString("shopId"));
		recommendModel.setShopStatus(json.getInt("shopStatus"));
		recommendModel.setShopType(json.getInt("shopType"));
		return recommendModel;
	}

	@Override
	public RecommendModel parseJSON(String jsonString, String arrayName)
			throws JSONException {	
		return null;
	}

}
