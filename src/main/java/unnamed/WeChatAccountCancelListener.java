/*
 * A dialog click listener on the WeChat account screen whose onClick does nothing, so choosing it
 * changes neither the account nor the screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.ilife.activity.my.wallet.MyWeChatAccountActivity;

public class WeChatAccountCancelListener implements DialogInterface.OnClickListener {
	final MyWeChatAccountActivity activity;
	
	public WeChatAccountCancelListener(final MyWeChatAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
