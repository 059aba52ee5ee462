/*
 * Receives the WeChat pay result broadcast for PayOrderActivity and acts on its errCode extra.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renlarel.ilife.activity.order.PayOrderActivity;

public class WxPayResultReceiver extends BroadcastReceiver {

            final PayOrderActivity activity;

			public WxPayResultReceiver(PayOrderActivity activity) {
				    this.activity=activity;
			}

			/* (non-Javadoc)
			 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
			 */
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Only the "com.renlarel.ilife.action.WXpay" action is handled. A null action is
				// ignored.
				if (action != null && action.equals("com.renlarel.ilife.action.WXpay")) {
					Bundle bundle = intent.getExtras();
					if( bundle!=null ){
						// Bundle.getInt returns 0 when errCode is missing, so such an intent is
						// handled like errCode 0.
						int errCode = bundle.getInt("errCode");
						// 0 requests the pay callback and leaves the button alone; -1 re-enables
						// confirm and also requests the callback; -2 only re-enables confirm; any
						// other value does nothing.
						if( errCode==0 ){
							PayOrderActivity.callRequestPayCode(activity, errCode); // 请求微信回调通知
						}else if( errCode==-1 ){
							PayOrderActivity.getConfirmButton(activity).setEnabled(true);
							PayOrderActivity.callRequestPayCode(activity, errCode); // 请求微信回调通知
						}else if( errCode==-2 ){
							PayOrderActivity.getConfirmButton(activity).setEnabled(true);
						}
					}
				}
			}
		
	}
