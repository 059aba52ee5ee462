/*
 * Stand-in for the app's WeChat pay launcher (the WeChat SDK and the WeChat app are not available
 * here). Billing stand-in: no payment is ever made. PAY answers at once the way the WeChat pay
 * entry reports a payment that did not go through: the "com.renlarel.ilife.action.WXpay"
 * broadcast (AppConstants.ACTION_WX_PAY) with errCode -1 (AppConstants.ERR_CODE).
 */
package com.renlarel.ilife.wxapi;

import android.content.Context;
import android.content.Intent;

public class WXPayUtil {
	private static final String ACTION_WX_PAY = "com.renlarel.ilife.action.WXpay";
	private static final String ERR_CODE = "errCode";
	// WeChat's code for a payment that failed
	private static final int ERR_UNPAID = -1;

	private Context context;
	private String appId;
	private String partnerId;

	public WXPayUtil(Context context, String appId, String partnerId) {
		this.context = context;
		this.appId = appId;
		this.partnerId = partnerId;
	}

	/**
	 * Would send the server-signed pay request to WeChat. Here nothing is paid: the unpaid result
	 * is broadcast and false (request not sent) is returned.
	 */
	public boolean PAY(String prepayId, String nonceStr, String packageValue, String sign,
			String timeStamp, String tradeNum) {
		Intent intent = new Intent(ACTION_WX_PAY);
		intent.putExtra(ERR_CODE, ERR_UNPAID);
		context.sendBroadcast(intent);
		return false;
	}
}
