/*
 * Holds one step of a shipment's history: an action text with its time, bill number, express name
 * and phone number. ExpressDynamic builds these itself and writes billNo through the public field.
 * parseJSON(String) here instead reads the context and ftime keys.
 */
package com.renlarel.ilife.ahibernate.model.express;

import com.renlarel.ilife.ahibernate.model.BaseModle;
import com.renlarel.ilife.ahibernate.util.Column;
import com.renlarel.ilife.ahibernate.util.Table;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;

import unnamed.DateHelper;
import unnamed.JsonParser;
import unnamed.JsonWrapper;

@Table(name = "send_series")
public class SendSeriesModel extends BaseModle implements
		JsonParser<SendSeriesModel> {
	private static final long serialVersionUID = 7668322910144360384L;
	@Column(name = "action")
	public String action;
	@Column(name = "time")
	public Date fTime;
	@Column(name = "bill_no")
	public String billNo;
	@Column(name = "express_name")
	public String expressName;

	/**
	 * Not filled by parseJSON; only setTel assigns it.
	 */
	@Column(name = "tel")
	private String tel;

	public String getAction() {
		return action;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public Date getfTime() {
		return fTime;
	}

	public void setfTime(Date fTime) {
		this.fTime = fTime;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getExpressName() {
		return expressName;
	}

	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}

	@Override
	public SendSeriesModel parseJSON(String json) throws JSONException {
		JsonWrapper job = new JsonWrapper(json);
		SendSeriesModel series = new SendSeriesModel();
		series.setAction(job.getString("context"));
		// Reads ftime, whereas ExpressDynamic reads time for its entries; only a ParseException
		// from the date is rewrapped, and billNo and expressName stay null for the caller to fill.
		try {
			series.setfTime(DateHelper.parse(job.getString("ftime")));
		} catch (ParseException e) {
			throw new JSONException(e.getMessage());
		}
		return series;
	}

	@Override
	public SendSeriesModel parseJSON(String data, String expressName) throws JSONException {
		return null;
	}
}
