/*
 * Receives the WeChat user's platform data after authorization and passes it to the account
 * screen's saveWechatInfo. It reaches the screen through the WeChatAuthListener that created it.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.renlarel.ilife.activity.my.wallet.MyWeChatAccountActivity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;
import java.util.Set;

class WeChatUserInfoListener implements SocializeListeners.UMDataListener {
	final WeChatAuthListener authListener;

	WeChatUserInfoListener(final WeChatAuthListener authListener) {
		this.authListener = authListener;
	}

	@Override
	public void onStart() {
		Toast.makeText(authListener.activity.context, "获取平台数据开始...", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onComplete(int status, Map<String, Object> info) {
		// Only status 200 with a non-null map is saved. The key=value lines built in the loop go
		// only to the debug log, and any other status is logged as an error.
		if (status == 200 && info != null) {
			StringBuilder sb = new StringBuilder();
			Set<String> keys = info.keySet();
			for (String key : keys) {
				sb.append(key + "=" + info.get(key).toString() + "\r\n");
				if ("openid".equals(key)) {
				}
			}
			MyWeChatAccountActivity.saveWechatInfo(authListener.activity, info);
			Log.d("TestData", sb.toString());
		} else {
			Log.d("TestData", "发生错误：" + status);
		}
	}
}
