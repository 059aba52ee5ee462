/*
 * Holds one shop's profile: identity, contact numbers, address, images, town, business hours,
 * distance and status fields. It builds this profile from two differently shaped JSON object
 * strings through JsonWrapper. parseJSON reads the regular shop listing and lets any JSONException
 * reach the caller. parseJsonMyCollection reads a collection entry with its own key names and
 * swallows that exception. Both methods create a new instance rather than filling the receiver, so
 * any ShopModel, even an empty one, can serve as the parser.
 */
package com.renlarel.ilife.ahibernate.model;

import java.io.Serializable;

import org.json.JSONException;

import unnamed.JsonParser;
import unnamed.JsonWrapper;

public class ShopModel extends BaseModle implements Serializable, JsonParser<ShopModel>{
	/**
	 * Fixed so serialized shops stay readable across builds while the field set stays compatible.
	 */
	private static final long serialVersionUID = 2949303561251126290L;
	private String businessHoursEnd;
	private String businessHoursStart;
	/**
	 * A long, read with getLong in both parsers: under "collectionId" in parseJSON and under
	 * "COLLECTION_ID" in parseJsonMyCollection. It stays 0 when not set.
	 */
	private long collectionId;
	private String distance;
	private String distanceNumber;
	private String distanceUnit;
	private int isHaveAccount;
	private int operatingStatus;
	private String remark;
	private String shopAddress;
	private String shopBackgroundUrl;
	private String shopHeadImgUrl;
	private String shopId;
	private String shopName;
	private String shopMobile;
	private String shopPhone;
	/**
	 * The field name matches the JSON key read in parseJSON, so renaming it here without changing
	 * the key stops it from being filled.
	 */
	private String shopTowmName;
	private String shopTownId;
	/**
	 * shopStatus and shopType are strings here, unlike the int fields with the same names in
	 * RecommendModel. Neither parser reads shopStatus, so it stays null unless its setter is
	 * called.
	 */
	private String shopStatus;
	private String shopType;
	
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
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public int getIsHaveAccount() {
		return isHaveAccount;
	}
	public void setIsHaveAccount(int isHaveAccount) {
		this.isHaveAccount = isHaveAccount;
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
	public String getShopAddress() {
		return shopAddress;
	}
	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}
	public String getShopBackgroundUrl() {
		return shopBackgroundUrl;
	}
	public void setShopBackgroundUrl(String shopBackgroundUrl) {
		this.shopBackgroundUrl = shopBackgroundUrl;
	}
	public String getShopTowmName() {
		return shopTowmName;
	}
	public void setShopTowmName(String shopTowmName) {
		this.shopTowmName = shopTowmName;
	}
	public String getShopTownId() {
		return shopTownId;
	}
	public void setShopTownId(String shopTownId) {
		this.shopTownId = shopTownId;
	}
	public String getBusinessHoursEnd() {
		return businessHoursEnd;
	}
	public void setBusinessHoursEnd(String businessHoursEnd) {
		this.businessHoursEnd = businessHoursEnd;
	}
	public String getBusinessHoursStart() {
		return businessHoursStart;
	}
	public void setBusinessHoursStart(String businessHoursStart) {
		this.businessHoursStart = businessHoursStart;
	}
	public long getCollectionId() {
		return collectionId;
	}
	public void setCollectionId(long collectionId) {
		this.collectionId = collectionId;
	}
	public String getShopMobile() {
		return shopMobile;
	}
	public void setShopMobile(String shopMobile) {
		this.shopMobile = shopMobile;
	}
	
	public int getOperatingStatus() {
		return operatingStatus;
	}
	public void setOperatingStatus(int operatingStatus) {
		this.operatingStatus = operatingStatus;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public String getShopStatus() {
		return shopStatus;
	}
	public void setShopStatus(String shopStatus) {
		this.shopStatus = shopStatus;
	}
	
	public String getShopType() {
		return shopType;
	}
	public void setShopType(String shopType) {
		this.shopType = shopType;
	}
	
	@Override
	public ShopModel parseJSON(String jsonString) throws JSONException {
		ShopModel shopModel = new ShopModel();
		JsonWrapper json = new JsonWrapper(jsonString);
		shopModel.setBusinessHoursEnd(json.getString("businessHoursEnd"));
		shopModel.setBusinessHoursStart(json.getString("businessHoursStart"));
		shopModel.setCollectionId(json.getLong("collectionId"));
		shopModel.setShopAddress(json.getString("shopAddress"));
		shopModel.setShopBackgroundUrl(json.getString("shopBackgroundUrl"));
		shopModel.setShopHeadImgUrl(json.getString("shopHeadImgUrl"));
		shopModel.setShopId(json.getString("shopId"));
		shopModel.setShopName(json.getString("shopName"));
		shopModel.setShopPhone(json.getString("shopPhone"));
		shopModel.setShopTowmName(json.getString("shopTowmName"));
		shopModel.setShopTownId(json.getString("shopTownId"));
		shopModel.setDistance(json.getString("distance"));
		shopModel.setDistanceNumber(json.getString("distanceNumber"));
		shopModel.setDistanceUnit(json.getString("distanceUnit"));
		shopModel.setShopMobile(json.getString("shopMobile"));
		shopModel.setOperatingStatus(json.getInt("operatingStatus"));
		shopModel.setRemark(json.getString("remark"));
		shopModel.setIsHaveAccount(json.getInt("isHaveAccount"));
		shopModel.setShopType(json.getString("shopType"));
		return shopModel;
	}
	@Override
	public ShopModel parseJSON(String jsonString, String arrayName)
			throws JSONException {

		return null;
	}
	/**
	 * Parses a collection entry, which uses different keys. Address, id, name and collection id
	 * come in upper-case snake form, the distance fields in camel case, and the head image under
	 * "shopUrl", the type under "SHOP_TYPE". Only these nine fields are set; the rest keep their
	 * defaults of null or 0.
	 */
	public ShopModel parseJsonMyCollection(String jsonString) {
		ShopModel shopModel = new ShopModel();
		JsonWrapper json;
		try {
			json = new JsonWrapper(jsonString);
			shopModel.setShopAddress(json.getString("SHOP_ADDRESS"));
			shopModel.setShopId(json.getString("SHOP_ID"));
			shopModel.setShopName(json.getString("SHOP_NAME"));
			shopModel.setDistance(json.getString("distance"));
			shopModel.setDistanceNumber(json.getString("distanceNumber"));
			shopModel.setDistanceUnit(json.getString("distanceUnit"));
			shopModel.setCollectionId(json.getLong("COLLECTION_ID"));
			shopModel.setShopHeadImgUrl(json.getString("shopUrl"));
			shopModel.setShopType(json.getString("SHOP_TYPE"));
		} catch (JSONException e) {
			// The trace goes only to standard error, and nothing on the returned object tells the
			// caller that parsing stopped early.
			e.printStackTrace();
		}
		return shopModel;

	}

}
