/*
 * Plain serializable holder for withdrawal limits, totals and an in-progress flag. It has no
 * parsing, so every value is set through its setters. Amounts are held as strings.
 */
package com.renlarel.ilife.ahibernate.model;

import java.io.Serializable;

public class WithdrawLimitModel implements Serializable {
	
	private static final long serialVersionUID = 694609997271589691L;
	
	
	/***
	 * 提现上限
	 */
	private String upperLimit;
	/**
	 * 提现下限
	 */
	private String lowerLimit;
	
	/***
	 * 正在提现 true or false
	 */
	private boolean isWithding;
	
	
	/****
	 * 提现总额
	 */
	private String withdrawTotal;
	
	/***
	 * 提现成功总额
	 */
	private String withdrawSuccess;




	
	
	public void setUpperLimit(String upperLimit) {
		this.upperLimit = upperLimit;
	}




	public String getUpperLimit() {
		return upperLimit;
	}
	
	
	public void setLowerLimit(String lowerLimit) {
		this.lowerLimit = lowerLimit;
	}
	
	
	
	
	public String getLowerLimit() {
		return lowerLimit;
	}




	/**
	 * The boolean uses set/getIsWithding rather than an is-prefixed getter, so bean-style tools
	 * see the property as isWithding.
	 */
	public void setIsWithding(boolean isWithding) {
		this.isWithding = isWithding;
	}




	public boolean getIsWithding() {
		return isWithding;
	}




	public void setWithdrawTotal(String withdrawTotal) {
		this.withdrawTotal = withdrawTotal;
	}




	public String getWithdrawTotal() {
		return withdrawTotal;
	}




	public void setWithdrawSuccess(String withdrawSuccess) {
		this.withdrawSuccess = withdrawSuccess;
	}




	public String getWithdrawSuccess() {
		return withdrawSuccess;
	}




	@Override
	public String toString() {
		// Prints all five fields on one line, prefixed with dashes.
		return "-----WithdrawLimitModel [upperLimit=" + upperLimit
				+ ", lowerLimit=" + lowerLimit + ", isWithding=" + isWithding
				+ ", withdrawTotal=" + withdrawTotal + ", withdrawSuccess="
				+ withdrawSuccess + "]";
	}



	
	

}
