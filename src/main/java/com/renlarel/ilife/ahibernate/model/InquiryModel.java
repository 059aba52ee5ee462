/*
 * Holds one inquiry and its goods image URLs, and builds it from a JSON object string. parseJSON
 * reads all the scalar fields first. It then decodes listImageUrl, a JSON array stored as a
 * string, into a list of URLs, and only after that fills a new instance. A missing or wrongly
 * typed key therefore makes org.json throw before any model is returned, and the receiver's own
 * state is never used.
 */
package com.renlarel.ilife.ahibernate.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonParser;

/**
 * 询价单的实体model InquiryModel
 * 
 * 
 */
public class InquiryModel implements Serializable, JsonParser<InquiryModel> {
	private static final long serialVersionUID = 1622636214628223484L;
	private String createTime;// 创建时间
	private String inquiryId;// 询价单ID
	private String productAmount;// 选购总金额
	private String productNum;// 货物数量
	private String deliveryTime;// 服务商送货时间
	private int inquiryType;// 询价单的状态
	private int isHaveQuote;// 是否有报价
	/**
	 * Starts as an empty list, so getGoodsPicList does not return null on an instance that was
	 * never parsed or given a list.
	 */
	private List<String> goodsPicList = new ArrayList<String>();// 货物图片列表

	public String getInquiryId() {
		return inquiryId;
	}

	public void setInquiryId(String inquiryId) {
		this.inquiryId = inquiryId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public int getInquiryType() {
		return inquiryType;
	}

	public void setInquiryType(int inquiryType) {
		this.inquiryType = inquiryType;
	}

	public int getIsHaveQuote() {
		return isHaveQuote;
	}

	public void setIsHaveQuote(int isHaveQuote) {
		this.isHaveQuote = isHaveQuote;
	}

	public List<String> getGoodsPicList() {
		return goodsPicList;
	}

	public void setGoodsPicList(List<String> goodsPicList) {
		this.goodsPicList = goodsPicList;
	}

	public String getProductAmount() {
		return productAmount;
	}

	public void setProductAmount(String productAmount) {
		this.productAmount = productAmount;
	}

	public String getProductNum() {
		return productNum;
	}

	public void setProductNum(String productNum) {
		this.productNum = productNum;
	}

	@Override
	public InquiryModel parseJSON(String jsonContent) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonContent);
		String inquiryId = jsonObject.getString("inquiryId");
		// The JSON key is createdTime, while the field it fills is createTime.
		String createTime = jsonObject.getString("createdTime");
		String productAmount = jsonObject.getString("productAmount");
		String productNum = jsonObject.getString("productNum");
		String deliveryTime = jsonObject.getString("deliveryTime");
		int inquiryType = jsonObject.getInt("inquiryType");
		int isHaveQuote = jsonObject.getInt("isHaveQuote");
		String listImageUrl = jsonObject.getString("listImageUrl");

		// listImageUrl is read as a string and parsed a second time. For example,
		// "[{\"productImageUrl\":\"a.jpg\"},{\"productImageUrl\":\"b.jpg\"}]" gives
		// ["a.jpg","b.jpg"], and "[]" gives an empty list.
		JSONArray jsonArray_picList = new JSONArray(listImageUrl);
		List<String> goodsPicList = new ArrayList<String>();
		// optString turns each element back into text, which is then parsed again as an object. An
		// element that is not an object, or that lacks productImageUrl, throws a JSONException and
		// stops the whole parse.
		for (int i = 0; i < jsonArray_picList.length(); i++) {
			// 将picUrl放入goodsPicList
			goodsPicList.add(new JSONObject(jsonArray_picList.optString(i))
					.getString("productImageUrl"));
		}

		InquiryModel inquiryModel = new InquiryModel();
		inquiryModel.setCreateTime(createTime);
		inquiryModel.setInquiryId(inquiryId);
		inquiryModel.setProductAmount(productAmount);
		inquiryModel.setProductNum(productNum);
		inquiryModel.setDeliveryTime(deliveryTime);
		inquiryModel.setInquiryType(inquiryType);
		inquiryModel.setIsHaveQuote(isHaveQuote);
		inquiryModel.setGoodsPicList(goodsPicList);

		return inquiryModel;
	}

	@Override
	public InquiryModel parseJSON(String jsonContent, String _table)
			throws JSONException {
		return null;
	}
}
