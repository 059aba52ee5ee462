/*
 * A dialog click listener that unbinds the WeChat account and then requests the account again,
 * whatever value arrives in which.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.ilife.activity.my.wallet.MyWeChatAccountActivity;

public class WeChatUnbindConfirmListener implements DialogInterface.OnClickListener {
	final MyWeChatAccountActivity activity;
	
	public WeChatUnbindConfirmListener(final MyWeChatAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		MyWeChatAccountActivity.unbindWechat(activity);
		MyWeChatAccountActivity.fetchWechatAccount(activity); 
	}

}
