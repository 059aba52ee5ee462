/*
 * Carries one account's card record and builds it from a JSON object string. parseJSON ignores the
 * receiver's own fields. It reads each key through JsonWrapper and copies the values into a new
 * instance, so any instance, even an empty one, can act as the parser. The class has no @Table or
 * @Column annotations, unlike the table models next to it.
 */
package com.renlarel.ilife.ahibernate.model;

import java.io.Serializable;

import org.json.JSONException;

import unnamed.JsonParser;
import unnamed.JsonWrapper;

/**
 * 微信卡信息model
 * 
 * 
 */
public class CreateOkdiWechatInfoModel implements Serializable,
		JsonParser<CreateOkdiWechatInfoModel> {

	private static final long serialVersionUID = 7803085462172446282L;

	private String accountId;
	private String createdTime;
	private int deleteMark;
	private String id;
	private String updateTime;
	private String wechatCard;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public int getDeleteMark() {
		return deleteMark;
	}

	public void setDeleteMark(int deleteMark) {
		this.deleteMark = deleteMark;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getWechatCard() {
		return wechatCard;
	}

	public void setWechatCard(String wechatCard) {
		this.wechatCard = wechatCard;
	}

	@Override
	public CreateOkdiWechatInfoModel parseJSON(String arrayJSON)
			throws JSONException {
		// Each JSON key has the same name as the field it fills, and deleteMark is the only value
		// read as an int. Nothing here catches a JSONException, so one raised while reading a key
		// reaches the caller and no model is returned.
		CreateOkdiWechatInfoModel model = new CreateOkdiWechatInfoModel();
		JsonWrapper jsonWrapper = new JsonWrapper(arrayJSON);
		model.setAccountId(jsonWrapper.getString("accountId"));
		model.setCreatedTime(jsonWrapper.getString("createdTime"));
		model.setDeleteMark(jsonWrapper.getInt("deleteMark"));
		model.setId(jsonWrapper.getString("id"));
		model.setUpdateTime(jsonWrapper.getString("updateTime"));
		model.setWechatCard(jsonWrapper.getString("wechatCard"));
		return model;
	}

	@Override
	public CreateOkdiWechatInfoModel parseJSON(String arrayJSON, String table)
			throws JSONException {
		return null;
	}
}
