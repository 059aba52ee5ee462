/*
 * Models an inquiry's creation time and its list of quotations, read from JSON. parseJSON returns
 * a new model and leaves the receiver untouched, so callers must use its return value. Each array
 * element is passed as JSON text to QuotationInfoModel.parseJSON, and the results are appended in
 * array order.
 */
package com.renlarel.ilife.ahibernate.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.JsonWrapper;

/**
 * 询价单详情: 创建时间和报价列表
 */
public class InquiryDetailsModel {
	private String createdTime;// 创建时间 (ms)
	private List<QuotationInfoModel> quotationInfoList = new ArrayList<QuotationInfoModel>();// 报价列表

	public String getCreatedTime() {
		return createdTime;
	}

	public List<QuotationInfoModel> getQuotationInfoList() {
		return quotationInfoList;
	}

	/**
	 * Builds a new model from {"createdTime":…, "quotationInfoList":[quotation, …]}.
	 */
	public InquiryDetailsModel parseJSON(String json) throws JSONException {
		JsonWrapper jw = new JsonWrapper(json);
		InquiryDetailsModel model = new InquiryDetailsModel();
		model.createdTime = jw.getString("createdTime");
		JSONArray quotations = jw.getJSONArray("quotationInfoList");
		for (int i = 0; i < quotations.length(); i++) {
			// optString turns each element into its JSON text for the nested parser.
			model.quotationInfoList.add(new QuotationInfoModel().parseJSON(quotations.optString(i)));
		}
		return model;
	}
}
