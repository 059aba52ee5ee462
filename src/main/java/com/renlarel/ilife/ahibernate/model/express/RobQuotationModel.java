/*
 * Mutable holder of one courier's quotation: ids, the courier's member data, the network name, the
 * amount and several status fields. Every field is a String, including createTime, isNew and
 * successFlag, so flags and numbers need parsing by the caller. Only id, imageUrl, memberName,
 * netName and quotationAmt have getters; the rest can be set but not read here.
 */
package com.renlarel.ilife.ahibernate.model.express;

/**
 * 快递员的抢单报价
 */
public class RobQuotationModel {
	private String id;
	private String robId;
	private String compId;
	private String createTime;
	private String imageUrl;
	private String isNew;
	private String memberId;
	private String memberName;
	private String memberPhone;
	private String netName;
	/**
	 * The amount is text; compare or sum it only after parsing, since string order differs from
	 * numeric order, e.g. "9" sorts after "10".
	 */
	private String quotationAmt;
	private String quotationType;
	private String robStatus;
	private String successFlag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRobId(String robId) {
		this.robId = robId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public void setMemberPhone(String memberPhone) {
		this.memberPhone = memberPhone;
	}

	public String getNetName() {
		return netName;
	}

	public void setNetName(String netName) {
		this.netName = netName;
	}

	public String getQuotationAmt() {
		return quotationAmt;
	}

	public void setQuotationAmt(String quotationAmt) {
		this.quotationAmt = quotationAmt;
	}

	public void setQuotationType(String quotationType) {
		this.quotationType = quotationType;
	}

	public void setRobStatus(String robStatus) {
		this.robStatus = robStatus;
	}

	public void setSuccessFlag(String successFlag) {
		this.successFlag = successFlag;
	}
}
