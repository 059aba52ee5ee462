/*
 * Serializable holder of one parcel's sender details: address, name, mobile number, a weight value
 * and a remark, each a String with a getter and setter.
 */
package com.renlarel.ilife.ahibernate.model.express;

import java.io.Serializable;

/**
 * 包裹的寄件信息
 */
public class ParcelSendInfoModel implements Serializable {
	/**
	 * Fixed serialization id; changing it breaks deserializing previously stored instances.
	 */
	private static final long serialVersionUID = 1L;
	private String sendAddress;
	private String sendName;
	private String sendMobile;
	/**
	 * The weight is held as text, so any arithmetic on it needs parsing first.
	 */
	private String chareWeightForsender;
	private String parcelRemark;

	public String getSendAddress() {
		return sendAddress;
	}

	public void setSendAddress(String sendAddress) {
		this.sendAddress = sendAddress;
	}

	public String getSendName() {
		return sendName;
	}

	public void setSendName(String sendName) {
		this.sendName = sendName;
	}

	public String getSendMobile() {
		return sendMobile;
	}

	public void setSendMobile(String sendMobile) {
		this.sendMobile = sendMobile;
	}

	public String getChareWeightForsender() {
		return chareWeightForsender;
	}

	public void setChareWeightForsender(String chareWeightForsender) {
		this.chareWeightForsender = chareWeightForsender;
	}

	public String getParcelRemark() {
		return parcelRemark;
	}

	public void setParcelRemark(String parcelRemark) {
		this.parcelRemark = parcelRemark;
	}
}
