/*
 * Holds one shipment's tracking record and builds it from a tracking-query JSON reply.
 * parseJSON(String, String) reads the reply's bill number, check flag, company code, state and
 * status. It then turns each entry of the reply's data array into a SendSeriesModel that shares
 * the bill number and the caller-given express name. The first array entry also supplies lastDate
 * and lastAction. setBillNo keeps the bill number of each SendSeriesModel already in the series
 * list in step with the record's own.
 */
package com.renlarel.ilife.ahibernate.model.express;

import android.text.TextUtils;

import com.renlarel.ilife.ahibernate.model.BaseModle;
import com.renlarel.ilife.ahibernate.util.Column;
import com.renlarel.ilife.ahibernate.util.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DateHelper;
import unnamed.JsonParser;
import unnamed.JsonWrapper;
import unnamed.LogUtil;

/**
 * 查询动态的json
 * 
 */
@Table(name = "express_dynamic")
public class ExpressDynamic extends BaseModle implements Serializable,
		JsonParser<ExpressDynamic> {
	private static final long serialVersionUID = 1L;
	public static final String TAG = ExpressDynamic.class.getSimpleName();
	@Column(name = "member_id")
	private int memberId;
	@Column(name = "member_name")
	private String memberName;
	@Column(name = "member_url")
	private String memberUrl;
	private int state;
	@Column(name = "express_name")
	private String expressName;
	@Column(name = "bill_no")
	private String billNo;
	@Column(name = "net_num")
	private String netNum;
	@Column(name = "net_id")
	private int net_id;
	/**
	 * Defaults to -1 until parseJSON or setIsCheck assigns the reply's ischeck value.
	 */
	@Column(name = "is_check")
	private int isCheck = -1;
	private int status;
	@Column(name = "last_date")
	private Date lastDate;
	@Column(name = "last_action")
	private String lastAction;
	/**
	 * Created empty for each instance; parseJSON appends to it through getSeries, which hands back
	 * this same list rather than a copy.
	 */
	private ArrayList<SendSeriesModel> series = new ArrayList<SendSeriesModel>();

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getMemberUrl() {
		return memberUrl;
	}

	public void setMemberUrl(String memberUrl) {
		this.memberUrl = memberUrl;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getExpressName() {
		return expressName;
	}

	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}

	public String getBillNo() {
		return billNo;
	}

	/**
	 * Writes billNo straight into each element's public field, so entries already in the list take
	 * the new number while entries added afterwards keep whatever they were given.
	 */
	public void setBillNo(String billNo) {
		this.billNo = billNo;
		for (int i = 0; i < series.size(); i++) {
			series.get(i).billNo = billNo;
		}
	}

	public int getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

	public int getNet_id() {
		return net_id;
	}

	public void setNet_id(int net_id) {
		this.net_id = net_id;
	}

	public Date getLastDate() {
		return lastDate;
	}

	public void setLastDate(Date lastDate) {
		this.lastDate = lastDate;
	}

	public String getLastAction() {
		return lastAction;
	}

	public void setLastAction(String lastAction) {
		this.lastAction = lastAction;
	}

	public ArrayList<SendSeriesModel> getSeries() {
		return series;
	}

	public void setSeries(ArrayList<SendSeriesModel> series) {
		this.series = series;
	}

	public String getNetNum() {
		return netNum;
	}

	public void setNetNum(String netNum) {
		this.netNum = netNum;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public ExpressDynamic parseJSON(String json,String expressName) throws JSONException {
		// Stays null unless the reply's status is 200, so any other status, an empty string or
		// filtered text gives a null result rather than an exception.
		ExpressDynamic boolTask = null;
		ExpressDynamic task = new ExpressDynamic();
		try {
			// Empty input, or non-JSON text containing "403", returns null without parsing.
			if (!TextUtils.isEmpty(json) && (!json.contains("403") || json.trim().startsWith("{"))) {
				JSONObject jsonObj = new JSONObject(json);
				// getInt throws if status is missing or not numeric, and that error is rethrown
				// below as JSONException; a reply like {"status":403} starts with a brace, passes
				// the filter, and ends with a null result here.
				if (jsonObj.getInt("status") == 200) {
					// Set while series is still empty, so setBillNo's loop does nothing here; each
					// entry is given the number explicitly below.
					task.setBillNo(jsonObj.getString("nu"));
					task.setIsCheck(jsonObj.getInt("ischeck"));
					task.setExpressName(jsonObj.getString("com"));
					task.setState(jsonObj.getInt("state"));
					task.setStatus(jsonObj.getInt("status"));
					JSONArray jsonAry = jsonObj.getJSONArray("data");
					for (int i = 0; i < jsonAry.length(); i++) {
						JsonWrapper job = new JsonWrapper(jsonAry.optString(i));
						SendSeriesModel series = new SendSeriesModel();
						// An entry with an empty time is stamped with the current clock time,
						// while a non-empty time that DateHelper cannot parse aborts the whole
						// parse.
						if (TextUtils.isEmpty(job.getString("time"))) {
							series.setfTime(new Date(System
									.currentTimeMillis()));
						} else {
							series.setfTime(DateHelper.parse(job.getString("time")));
						}
						series.setBillNo(task.getBillNo());
						// Uses the caller's name argument, not the com field stored on the task.
						series.setExpressName(expressName);
						series.setAction(job.getString("context"));
						task.getSeries().add(series);
						// Only the first array entry feeds lastDate and lastAction, so whichever
						// step the reply lists first becomes the summary; an empty data array
						// leaves both null.
						if (i == 0) {
							task.setLastDate(series.getfTime());
							task.setLastAction(series.getAction());
						}
					}
					LogUtil.log(task.toString());
					boolTask = task;
				}
			}

		} catch (Exception e) {
			// Every failure, including a JSONException from the parsing itself, becomes a new
			// JSONException whose message is TAG directly followed by the original message, with
			// no separator and no cause attached.
			throw new JSONException(TAG + e.getMessage());
		}
		return boolTask;
	}

	@Override
	public ExpressDynamic parseJSON(String json) throws JSONException {
		return null;
	}

}
