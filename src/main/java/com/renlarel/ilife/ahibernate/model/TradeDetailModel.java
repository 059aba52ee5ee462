/*
 * Read-only record of one transaction detail with no setters. Every field is a String, including
 * the income and outcome amounts and the created time, so callers parse any number or date
 * themselves.
 */
package com.renlarel.ilife.ahibernate.model;

/**
 * 交易明细 (Gson 按字段名填充)
 */
public class TradeDetailModel {
	private String type;
	private String status;
	private String title;
	private String picUrl;
	private String created;
	private String income;
	private String outcome;

	public String getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getCreated() {
		return created;
	}

	public String getIncome() {
		return income;
	}

	public String getOutcome() {
		return outcome;
	}
}
