/*
 * Read-only holder for a bank card's id, bank id and name, card number and picture URL; with no
 * setters or constructor, fields stay null unless filled by reflection.
 */
package com.renlarel.ilife.ahibernate.model;

/**
 * 我的银行卡 (Gson 按字段名填充)
 */
public class MyBankCarkModel {
	private String id;
	private String bankId;
	private String bankName;
	private String cardNum;
	private String picUrl;

	public String getId() {
		return id;
	}

	public String getBankId() {
		return bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public String getCardNum() {
		return cardNum;
	}

	public String getPicUrl() {
		return picUrl;
	}
}
