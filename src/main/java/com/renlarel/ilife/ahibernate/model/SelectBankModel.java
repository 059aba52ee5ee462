/*
 * Read-only bank choice with an id, name and picture URL; being Serializable lets it go into an
 * Intent or Bundle, with the version id fixed at 1.
 */
package com.renlarel.ilife.ahibernate.model;

import java.io.Serializable;

/**
 * 可选银行 (Gson 按字段名填充)
 */
public class SelectBankModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String bankName;
	private String picUrl;

	public String getId() {
		return id;
	}

	public String getBankName() {
		return bankName;
	}

	public String getPicUrl() {
		return picUrl;
	}
}
