/*
 * Holds one red-package coupon for an account: ids, title, face value, minimum spend, usage and
 * validity flags, and a validity window. parseJSON fills it from a JSON object string through
 * JsonWrapper. It copies all fourteen keys into a new instance, so the receiver is never changed.
 * The window's two ends arrive as strings and become display dates only on demand, through the two
 * format getters, which parse them as epoch milliseconds.
 */
package com.renlarel.ilife.ahibernate.model;

import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;

import org.json.JSONException;

import unnamed.JsonParser;
import unnamed.JsonWrapper;

public class RedPackageModel implements Serializable,
		JsonParser<RedPackageModel> {

	private static final long serialVersionUID = 5704119934405613650L;
	private String accountId;// 用户ID
	private String activityId;// 活动ID
	private String couponsId;
	private String created;
	private String deleteFlag;
	private int hasUsed;// 是否已使用
	private String id;// 红包ID
	private String releaseAccountId;// 发放红包用户ID
	private String title;// 红包标题
	private String value;// 面额
	private String minConsumption;// 最低消费
	private String startTime;// 优惠券有效开始时间
	private String endTime;// 优惠券有效结束时间
	/**
	 * hasValid is an int flag copied as-is, like hasUsed, and this class attaches no meaning to
	 * its values.
	 */
	private int hasValid;

	/**
	 * Treats startTime as milliseconds since the epoch and formats it as year.month.day in the
	 * JVM's default time zone. For example, "0" gives 1970.01.01 under UTC but 1969.12.31 in any
	 * zone west of UTC. A null or non-numeric startTime makes Long.parseLong throw
	 * NumberFormatException. Each call makes a new SimpleDateFormat, so no formatter is shared
	 * between threads.
	 */
	public String getFormatStartTime() {
		long startT = Long.parseLong(startTime);
		Date now = new Date(startT);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		String timeString = sdf.format(now);
		return timeString;
	}

	/**
	 * Applies the same conversion as getFormatStartTime to endTime, and fails the same way on null
	 * or non-numeric input.
	 */
	public String getFormatEndTime() {
		long startT = Long.parseLong(endTime);
		Date now = new Date(startT);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		String timeString = sdf.format(now);
		return timeString;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getActivityId() {
		return activityId;
	}

	public String getCouponsId() {
		return couponsId;
	}

	public String getCreated() {
		return created;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public int getHasUsed() {
		return hasUsed;
	}

	public String getId() {
		return id;
	}

	public String getReleaseAccountId() {
		return releaseAccountId;
	}

	public String getTitle() {
		return title;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setCouponsId(String couponsId) {
		this.couponsId = couponsId;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public void setHasUsed(int hasUsed) {
		this.hasUsed = hasUsed;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setReleaseAccountId(String releaseAccountId) {
		this.releaseAccountId = releaseAccountId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public String getMinConsumption() {
		return minConsumption;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getHasValid() {
		return hasValid;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setMinConsumption(String minConsumption) {
		this.minConsumption = minConsumption;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setHasValid(int hasValid) {
		this.hasValid = hasValid;
	}

	@Override
	public RedPackageModel parseJSON(String jsonString) throws JSONException {
		RedPackageModel rp = new RedPackageModel();
		JsonWrapper json = new JsonWrapper(jsonString);
		rp.setMinConsumption(json.getString("minConsumption"));
		rp.setStartTime(json.getString("startTime"));
		rp.setEndTime(json.getString("endTime"));
		rp.setHasValid(json.getInt("hasValid"));
		rp.setAccountId(json.getString("accountId"));
		rp.setActivityId(json.getString("activityId"));
		rp.setCouponsId(json.getString("couponsId"));
		rp.setCreated(json.getString("created"));
		rp.setDeleteFlag(json.getString("deleteFlag"));
		rp.setHasUsed(json.getInt("hasUsed"));
		rp.setId(json.getString("id"));
		rp.setReleaseAccountId(json.getString("releaseAccountId"));
		rp.setTitle(json.getString("title"));
		rp.setValue(json.getString("value"));
		return rp;
	}

	@Override
	public RedPackageModel parseJSON(String jsonString, String arrayName)
			throws JSONException {
		return null;
	}
}
