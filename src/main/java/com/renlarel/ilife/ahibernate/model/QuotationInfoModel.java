/*
 * Holds one shop's quote as strings: the shop's identity, its contact numbers, the distance and
 * the price. It can build such an object from a JSON object string. parseJSON uses org.json to
 * read every key into a local variable first, and only then fills a new instance through its
 * setters. A caller therefore gets either a complete object or a JSONException. The model is
 * Serializable, so an instance can be passed whole wherever Java serialization is used.
 */
package com.renlarel.ilife.ahibernate.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonParser;

public class QuotationInfoModel implements Serializable,JsonParser<QuotationInfoModel>{

	/**
	 * Fixed so that serialized instances stay readable across builds while the fields stay
	 * compatible. Changing it makes older serialized forms fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -8382508011778648964L;
	
	 private String shopId;
	 private String shopName; 
	 private String shopHeadImageUrl;
	 private String sellerMessage;
	 private String quotePrice;
	 /**
	  * distance, distanceNumber and distanceUnit are three separate strings taken from the JSON,
	  * and nothing here derives one from another.
	  */
	 private String distance;
	 private String distanceNumber;
     private String distanceUnit;
     private String shopMobile;
     private String shopPhone;
	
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
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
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
	public String getQuotePrice() {
		return quotePrice;
	}
	public void setQuotePrice(String quotePrice) {
		this.quotePrice = quotePrice;
	}
	public String getSellerMessage() {
		return sellerMessage;
	}
	public void setSellerMessage(String sellerMessage) {
		this.sellerMessage = sellerMessage;
	}
	public String getShopHeadImageUrl() {
		return shopHeadImageUrl;
	}
	public void setShopHeadImageUrl(String shopHeadImageUrl) {
		this.shopHeadImageUrl = shopHeadImageUrl;
	}
	public String getShopMobile() {
		return shopMobile;
	}
	public void setShopMobile(String shopMobile) {
		this.shopMobile = shopMobile;
	}
	public String getShopPhone() {
		return shopPhone;
	}
	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	@Override
	public QuotationInfoModel parseJSON(String jsonString) throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		String shopId = json.getString("shopId");
		String shopName=json.getString("shopName");
		String shopHeadImageUrl=json.getString("shopHeadImageUrl");
		String sellerMessage=json.getString("sellerMessage");	
		String quotePrice=json.getString("quotePrice");
		String distance=json.getString("distance");
		String distanceNumber=json.getString("distanceNumber");
		String distanceUnit=json.getString("distanceUnit");
		String shopMobile=json.getString("shopMobile");
		String shopPhone=json.getString("shopPhone");
		
		// The model is created only after all ten reads succeed, so a half-filled object is never
		// returned.
		QuotationInfoModel quotationInfoModel=new QuotationInfoModel();
		quotationInfoModel.setShopId(shopId);
		quotationInfoModel.setShopName(shopName);
		quotationInfoModel.setShopHeadImageUrl(shopHeadImageUrl);
		quotationInfoModel.setSellerMessage(sellerMessage);
		quotationInfoModel.setQuotePrice(quotePrice);
		quotationInfoModel.setDistance(distance);
		quotationInfoModel.setDistanceNumber(distanceNumber);
		quotationInfoModel.setDistanceUnit(distanceUnit);
		quotationInfoModel.setShopMobile(shopMobile);
		quotationInfoModel.setShopPhone(shopPhone);
		return quotationInfoModel;
	}
	
	@Override
	public QuotationInfoModel parseJSON(String jsonString, String arrayName)
			throws JSONException {

		return null;
	}
	
}
