/*
 * A view click listener that starts WeChat authorization by calling the WeChat account screen's
 * authorizeWechat.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.activity.my.wallet.MyWeChatAccountActivity;

public class WeChatAccountClickListener implements View.OnClickListener {
	final MyWeChatAccountActivity activity;
	
    public WeChatAccountClickListener(final MyWeChatAccountActivity activity) {
    	this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		MyWeChatAccountActivity.authorizeWechat(activity);
	}

}
