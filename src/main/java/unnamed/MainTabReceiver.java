/*
 * Receives broadcasts from other screens and drives MainActivity. The rob, cart, order and my
 * actions each check a tab radio button, the finish action closes the activity, and the
 * notification action, a null action or any other action do nothing. Buttons are found through the
 * static MainActivity.radioGroup, so that group must already exist when a broadcast arrives.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.MainActivity;

// 该broadcast的存在，主要用于其他activity与MainActivity的通信
public class MainTabReceiver extends BroadcastReceiver {
	final MainActivity activity;

	public MainTabReceiver(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action != null) {
			if (action.equals("com.renlarel.ilife_fragment.rob")) {
				// 询价
				RadioButton btnFood = (RadioButton) MainActivity.radioGroup
						.findViewById(R.id.radio_rob);
				btnFood.setChecked(true);
			} else if (action.equals("com.renlarel.ilife_fragment.cart")) {
				// 商品架
				RadioButton btnFood = (RadioButton) MainActivity.radioGroup
						.findViewById(R.id.radio_shelves);
				btnFood.setChecked(true);
			} else if (action.equals("com.renlarel.ilife_fragment.order")) {
				// 订单
				MainActivity.setOrderRefreshFlag(activity, 1);
				RadioButton btnMy = (RadioButton) MainActivity.radioGroup
						.findViewById(R.id.radio_order);
				btnMy.setChecked(true);
				// If tab 2 is already current, showTab(2) is called explicitly, after the order
				// refresh flag was set to 1 above.
				if (MainActivity.getCurrentTab(activity) == 2) {
					// 再次进入刷新
					MainActivity.showTab(activity, 2);
				}
			} else if (action.equals("com.renlarel.ilife_fragment.MAIN_NOTIFICATION")) {
				// 通知
			} else if (action.equals("com.renlarel.ilife_fragment.MAIN_FINISH")) {
				// Lets another screen close the main activity by broadcast.
				activity.finish();
			} else if (action.equals("com.renlarel.ilife.MYFRAGMENT_DIALOG")) {
				// 切换到我的
				RadioButton btnMy = (RadioButton) MainActivity.radioGroup
						.findViewById(R.id.radio_my);
				btnMy.setChecked(true);
			}
		}
	}

}
