/*
 * Carries the fields of a payment-order response. The one-argument parseJSON reads ten string keys
 * from one flat JSON object into a new instance, leaving the instance it is called on unchanged.
 * Unlike the other models shown, it has no BaseModle parent, and there is no success flag or
 * error-code check before reading. The two-argument overload returns null.
 */
package com.renlarel.ilife.ahibernate.model;

import java.io.Serializable;

import org.json.JSONException;

import unnamed.JsonParser;
import unnamed.JsonWrapper;

public class WeChatInfoModel implements Serializable, JsonParser<WeChatInfoModel>{

	private static final long serialVersionUID = -2540723997163903523L;
	/** 签名*/
	private String sign;
	/** 时间*/
	private String timestamp;
	/** 随机码*/
	private String noncestr;
	/** 商户号*/
	private String partnerid;
	private String state;
	/** 交易号*/
	private String tradeNum;
	private String packageName;
	/** id*/
	private String appid;
	private String prepayId;
	private String channelsCode;
	
	
	/**
	 * This static accessor exposes the serialization id constant; it is not part of the parsed
	 * data.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	public String getSign() {
		return sign;
	}


	public String getTimestamp() {
		return timestamp;
	}


	public String getNoncestr() {
		return noncestr;
	}


	public String getPartnerid() {
		return partnerid;
	}


	public String getTradeNum() {
		return tradeNum;
	}


	public String getState() {
		return state;
	}


	public String getPackageName() {
		return packageName;
	}


	public String getAppid() {
		return appid;
	}


	public String getPrepayId() {
		return prepayId;
	}


	public String getChannelsCode() {
		return channelsCode;
	}


	public void setSign(String sign) {
		this.sign = sign;
	}


	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}


	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}


	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}


	public void setTradeNum(String tradeNum) {
		this.tradeNum = tradeNum;
	}


	public void setState(String state) {
		this.state = state;
	}


	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}


	public void setAppid(String appid) {
		this.appid = appid;
	}


	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}


	public void setChannelsCode(String channelsCode) {
		this.channelsCode = channelsCode;
	}



	@Override
	public WeChatInfoModel parseJSON(String response) throws JSONException {
		WeChatInfoModel weChatInfoModel = new WeChatInfoModel();
		// All keys are read at the top level of the response; whether a missing key throws or
		// yields a default depends on JsonWrapper.getString.
		JsonWrapper jh = new JsonWrapper(response);
		weChatInfoModel.setAppid(jh.getString("appid"));
		weChatInfoModel.setChannelsCode(jh.getString("channelsCode"));
		weChatInfoModel.setNoncestr(jh.getString("noncestr"));
		// The JSON key "package" is stored as packageName because package is a reserved word in
		// Java and cannot name a field.
		weChatInfoModel.setPackageName(jh.getString("package"));
		weChatInfoModel.setPartnerid(jh.getString("partnerid"));
		weChatInfoModel.setPrepayId(jh.getString("prepayId"));
		weChatInfoModel.setSign(jh.getString("sign"));
		weChatInfoModel.setState(jh.getString("state"));
		weChatInfoModel.setTimestamp(jh.getString("timestamp"));
		weChatInfoModel.setTradeNum(jh.getString("tradeNum"));
		
		return weChatInfoModel;
	}


	@Override
	public WeChatInfoModel parseJSON(String json, String len)
			throws JSONException {
		// Always returns null, so this overload yields no payment data.
		return null;
	}



}
