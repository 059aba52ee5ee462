/*
 * Holds one delivery address as strings: recipient name, phone, town, street address, default flag
 * and coordinates. parseJSON builds it from a JSON object string with org.json. It reads all nine
 * keys into local variables before creating the model, so a missing key makes getString throw
 * JSONException and no object is built. The returned object is new, and the receiver is not
 * modified.
 */
package com.renlarel.ilife.ahibernate.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonParser;

public class ShoppingAddressModel implements Serializable, JsonParser<ShoppingAddressModel>{

	/**
	 * Pinned so serialized addresses remain compatible across builds.
	 */
	private static final long serialVersionUID = -5197194021124803294L;
	private String addresseeAddress;
	private String addresseeName;
	private String addresseePhone;
	private String addresseeTownId;
	private String addresseeTownName;
	/**
	 * defaultMark is kept exactly as the JSON string gives it, and no code here turns it into a
	 * boolean.
	 */
	private String defaultMark;
	private String id;
	/**
	 * latitude and longitude stay strings, so a caller that needs numbers must parse them itself
	 * and handle any format error.
	 */
	private String latitude;
	private String longitude;
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAddresseeName() {
		return addresseeName;
	}
	public void setAddresseeName(String addresseeName) {
		this.addresseeName = addresseeName;
	}
	public String getAddresseePhone() {
		return addresseePhone;
	}
	public void setAddresseePhone(String addresseePhone) {
		this.addresseePhone = addresseePhone;
	}
	public String getAddresseeTownId() {
		return addresseeTownId;
	}
	public void setAddresseeTownId(String addresseeTownId) {
		this.addresseeTownId = addresseeTownId;
	}
	public String getAddresseeAddress() {
		return addresseeAddress;
	}
	public void setAddresseeAddress(String addresseeAddress) {
		this.addresseeAddress = addresseeAddress;
	}
	public String getAddresseeTownName() {
		return addresseeTownName;
	}
	public void setAddresseeTownName(String addresseeTownName) {
		this.addresseeTownName = addresseeTownName;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	

	public String getDefaultMark() {
		return defaultMark;
	}
	public void setDefaultMark(String defaultMark) {
		this.defaultMark = defaultMark;
	}
	@Override
	public ShoppingAddressModel parseJSON(String jsonString)
			throws JSONException {
		
		// A malformed jsonString fails here with JSONException before any key is read.
		JSONObject json=new JSONObject(jsonString);
		String addresseeAddress = json.getString("addresseeAddress");
		String  addresseeName=  json.getString("addresseeName");
		String  addresseePhone= json.getString("addresseePhone");
		String  addresseeTownId= json.getString("addresseeTownId");
		String  addresseeTownName= json.getString("addresseeTownName");
		String  defaultMark= json.getString("defaultMark");
		String  latitude= json.getString("latitude");
		String  longitude= json.getString("longitude");
		String id = json.getString("id");
		// Created only after every read has succeeded, so callers never see a partly filled
		// address.
		ShoppingAddressModel shoppingAddressModel=new ShoppingAddressModel();
		shoppingAddressModel.setId(id);
		shoppingAddressModel.setAddresseeAddress(addresseeAddress);
		shoppingAddressModel.setAddresseeName(addresseeName);
		shoppingAddressModel.setAddresseePhone(addresseePhone);
		shoppingAddressModel.setAddresseeTownId(addresseeTownId);
		shoppingAddressModel.setAddresseeTownName(addresseeTownName);
		shoppingAddressModel.setDefaultMark(defaultMark);
		shoppingAddressModel.setLatitude(latitude);
		shoppingAddressModel.setLongitude(longitude);
		return shoppingAddressModel;
		
	}
	@Override
	public ShoppingAddressModel parseJSON(String jsonString, String arrayName)
			throws JSONException {

		return null;
	}
}
