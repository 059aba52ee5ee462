/*
 * Mutable holder for one courier broadcast or task: sender contact and location, parcel totals,
 * status text, a creation time, a new-item flag, and the parcels and quotations attached to it.
 * Most values, even counts, weights and coordinates, are Strings that callers must parse; only
 * createTime and newFlag are primitives. Several fields, such as the type, remark, sender name and
 * address ids, have setters but no getters, so nothing in this class reads them back.
 */
package com.renlarel.ilife.ahibernate.model.express;

import java.util.List;

/**
 * 叫快递的广播或任务
 */
public class BroadcastTaskModel {
	private String broadcastId;
	private String broadcastType;
	/**
	 * Count and weight are kept as text; no unit or number format is checked here.
	 */
	private String totalCount;
	private String totalWeight;
	private String broadcastRemark;
	private String broadcastStatus;
	private String senderName;
	private String senderMobile;
	private String addresseeAddress;
	private String senderAddressId;
	private String senderAddressName;
	private String senderDetailAddressName;
	/**
	 * Longitude and latitude are Strings, so they must be parsed before any distance math, and a
	 * null stays null.
	 */
	private String senderLongitude;
	private String senderLatitude;
	private String netName;
	private String taskProcessDesc;
	/**
	 * A plain long whose unit is not defined here; it stays 0 until set.
	 */
	private long createTime;
	/**
	 * Defaults to false until setNewFlag(true).
	 */
	private boolean newFlag;
	/**
	 * Both list setters store the given list reference itself, so the caller's later changes show
	 * through; each list stays null until set.
	 */
	private List<ParcelModel> parcelList;
	private List<RobQuotationModel> robQuotationList;

	public String getBroadcastId() {
		return broadcastId;
	}

	public void setBroadcastId(String broadcastId) {
		this.broadcastId = broadcastId;
	}

	public void setBroadcastType(String broadcastType) {
		this.broadcastType = broadcastType;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getTotalWeight() {
		return totalWeight;
	}

	public void setTotalWeight(String totalWeight) {
		this.totalWeight = totalWeight;
	}

	public void setBroadcastRemark(String broadcastRemark) {
		this.broadcastRemark = broadcastRemark;
	}

	public String getBroadcastStatus() {
		return broadcastStatus;
	}

	public void setBroadcastStatus(String broadcastStatus) {
		this.broadcastStatus = broadcastStatus;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderMobile() {
		return senderMobile;
	}

	public void setSenderMobile(String senderMobile) {
		this.senderMobile = senderMobile;
	}

	public String getAddresseeAddress() {
		return addresseeAddress;
	}

	public void setAddresseeAddress(String addresseeAddress) {
		this.addresseeAddress = addresseeAddress;
	}

	public void setSenderAddressId(String senderAddressId) {
		this.senderAddressId = senderAddressId;
	}

	public void setSenderAddressName(String senderAddressName) {
		this.senderAddressName = senderAddressName;
	}

	public void setSenderDetailAddressName(String senderDetailAddressName) {
		this.senderDetailAddressName = senderDetailAddressName;
	}

	public void setSenderLongitude(String senderLongitude) {
		this.senderLongitude = senderLongitude;
	}

	public void setSenderLatitude(String senderLatitude) {
		this.senderLatitude = senderLatitude;
	}

	public String getNetName() {
		return netName;
	}

	public void setNetName(String netName) {
		this.netName = netName;
	}

	public String getTaskProcessDesc() {
		return taskProcessDesc;
	}

	public void setTaskProcessDesc(String taskProcessDesc) {
		this.taskProcessDesc = taskProcessDesc;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public boolean isNewFlag() {
		return newFlag;
	}

	public void setNewFlag(boolean newFlag) {
		this.newFlag = newFlag;
	}

	public void setParcelList(List<ParcelModel> parcelList) {
		this.parcelList = parcelList;
	}

	public void setRobQuotationList(List<RobQuotationModel> robQuotationList) {
		this.robQuotationList = robQuotationList;
	}
}
