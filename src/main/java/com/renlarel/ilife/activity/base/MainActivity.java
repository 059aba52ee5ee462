/*
 * Hosts four bottom-tab fragments (home, cart, orders, mine) and switches between them by hiding
 * and showing, so each one keeps its views and state. onCreate finds fragments restored under
 * their "tab"+index tags, shows tab 0, registers a receiver for the tab and notification actions,
 * and starts a Umeng update check. Incoming intents can post an order-tab task after 500 ms.
 * setOrderRefreshFlag arms a one-time order refresh for the next time tab 2 is shown. The static
 * accessors give outside classes access to the private tab state.
 */
package com.renlarel.ilife.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.renlarel.ilife.R;
import com.umeng.update.UmengUpdateAgent;

import unnamed.CartFragment;
import unnamed.HomeWebFragment;
import unnamed.MainActivityUpdateListener;
import unnamed.MainOrderBroadcaster;
import unnamed.MainTabReceiver;
import unnamed.MyFragment;
import unnamed.OrderListFragment;
import unnamed.RefreshOrderRunnable;
import unnamed.SendBroadcastTask;

/**
 * 主界面：底部四个标签（首页、购物车、我的订单、我的），碎片以hide/show切换。
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Static so other classes can reach the tab bar; onDestroy clears it only if it still points
	 * at this activity's group, so a newer instance's reference is not wiped.
	 */
	public static RadioGroup radioGroup;
	public Context context;
	private final Fragment[] fragments = new Fragment[4];
	private int currentTab;
	private int orderRefreshFlag;
	private final Handler handler = new Handler();
	private MainTabReceiver tabReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_ragment_host);
		context = this;
		for (int i = 0; i < fragments.length; i++) {
			// After recreation the fragment manager has already restored the fragments, so they
			// are found by tag instead of being created twice; missing ones stay null and showTab
			// builds them when first needed.
			fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
		}
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(this);
		// currentTab already defaults to 0, so showing tab 0 needs no setCurrentTab call.
		showTab(this, 0);

		tabReceiver = new MainTabReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.renlarel.ilife_fragment.rob");
		filter.addAction("com.renlarel.ilife_fragment.cart");
		filter.addAction("com.renlarel.ilife_fragment.order");
		filter.addAction("com.renlarel.ilife_fragment.MAIN_NOTIFICATION");
		filter.addAction("com.renlarel.ilife_fragment.MAIN_FINISH");
		filter.addAction("com.renlarel.ilife.MYFRAGMENT_DIALOG");
		// onDestroy unregisters this receiver; the two calls must stay paired, or the receiver
		// outlives the activity.
		registerReceiver(tabReceiver, filter);

		UmengUpdateAgent.setUpdateListener(new MainActivityUpdateListener(this));
		UmengUpdateAgent.update(this);
		// The launching intent is handled here; later intents sent to this running activity arrive
		// through onNewIntent.
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	/** "type"为4（订单通知）或"tab"为2时转到订单页 */
	private void handleIntent(Intent intent) {
		// A "type" of 4 wins: "tab" is not checked in that case. Missing extras read as 0 and
		// schedule nothing.
		if (intent.getIntExtra("type", 0) == 4) {
			handler.postDelayed(new SendBroadcastTask(this), 500);
		} else if (intent.getIntExtra("tab", 0) == 2) {
			handler.postDelayed(new MainOrderBroadcaster(this), 500);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than the three named buttons maps to tab 0, including the home button and
		// the -1 a cleared group reports.
		int tab = checkedId == R.id.radio_shelves ? 1 : checkedId == R.id.radio_order ? 2
				: checkedId == R.id.radio_my ? 3 : 0;
		setCurrentTab(this, tab);
		showTab(this, tab);
	}

	public static void showTab(MainActivity activity, int tab) {
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		// A tab's fragment is created on its first show and added under its tag, so onCreate can
		// find it again after recreation.
		if (activity.fragments[tab] == null) {
			activity.fragments[tab] = tab == 0 ? new HomeWebFragment() : tab == 1 ? new CartFragment()
					: tab == 2 ? new OrderListFragment() : new MyFragment();
			ft.add(R.id.id_content, activity.fragments[tab], "tab" + tab);
		} else if (tab == 1) {
			// 购物车碎片以show切换，不走onResume：重新加载购物车
			activity.sendBroadcast(new Intent(CartFragment.REFRESH_ACTION));
		}
		// Every other existing fragment is hidden in the same transaction, so only the chosen tab
		// is visible.
		for (int i = 0; i < activity.fragments.length; i++) {
			if (activity.fragments[i] != null) {
				if (i == tab) {
					ft.show(activity.fragments[i]);
				} else {
					ft.hide(activity.fragments[i]);
				}
			}
		}
		// Allowing state loss lets the switch commit even when it runs after onSaveInstanceState,
		// such as from a delayed task or the receiver.
		ft.commitAllowingStateLoss();
		// The flag is cleared before posting, so one setOrderRefreshFlag(activity, 1) call gives
		// one refresh: set it once, visit tab 2 twice, and only the first visit refreshes.
		if (tab == 2 && activity.orderRefreshFlag == 1) {
			activity.orderRefreshFlag = 0;
			activity.handler.postDelayed(new RefreshOrderRunnable(activity), 500);
		}
	}

	public static void setCurrentTab(MainActivity activity, int tab) {
		activity.currentTab = tab;
	}

	public static int getCurrentTab(MainActivity activity) {
		return activity.currentTab;
	}

	public static void setOrderRefreshFlag(MainActivity activity, int flag) {
		activity.orderRefreshFlag = flag;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(tabReceiver);
		if (radioGroup == findViewById(R.id.radiogroup)) {
			radioGroup = null;
		}
		super.onDestroy();
	}
}
