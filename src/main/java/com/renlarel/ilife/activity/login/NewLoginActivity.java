/*
 * Hosts the login screen as a two-page ViewPager: page 0 holds the SMS login fragment and page 1
 * the ordinary login fragment, with two tab labels and a sliding underline image above them.
 * onCreate sets up the underline geometry, the tabs and the fragment list before it creates the
 * adapter from that list. A tab click only changes the pager's current item; PageChangeListener
 * then recolours the tabs and slides the underline, and it tracks the page shown before each
 * selection in currentPage. A broadcast receiver registered in onCreate stays registered until
 * onDestroy.
 */
package com.renlarel.ilife.activity.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;

import java.util.ArrayList;

import unnamed.FragmentListPagerAdapter;
import unnamed.LoginOrdinaryFragment;
import unnamed.LoginSmsFragment;
import unnamed.RegistFinishReceiver;

public class NewLoginActivity extends BaseActivity implements View.OnClickListener {

	private ArrayList<Fragment> fragmentsList;
	private ViewPager viewPager;
	private FragmentListPagerAdapter listPagerAdapter;
	private LoginSmsFragment smsFragment;
	private LoginOrdinaryFragment ordinaryFragment;
	private ImageView bottomLine;
	private TextView smsTab;
	private TextView ordinaryTab;
	/**
	 * Horizontal distance the underline travels between the two tabs, set to half the screen width
	 * in initBottomLine.
	 */
	private int lineOffset;
	/**
	 * Index of the page shown before the latest selection; onPageSelected compares against it to
	 * pick the slide direction and then overwrites it.
	 */
	private int currentPage = 0;
	private int lineWidth;
	private BroadcastReceiver receiver;

	public static final String ACTION_REGIST_MAIN_FINISH = "com.renlarel.ilife_fragment.REGIST_MAIN_FINISH";
	public static final String ACTION_REGIST_MAIN_SECOND_PAGE = "com.renlarel.ilife_fragment.REGIST_MAIN_SECOND_PAGE";
	public static final String ACTION_REGIST_MAIN_PHONE = "com.renlarel.ilife_fragment.REGIST_MAIN_PHONE";
	public static boolean sRegistFinished = false;
	public static boolean sSecondPageShown = false;

	/**
	 * Static accessor that returns the pager of the given instance, so code outside this class can
	 * switch pages.
	 */
	public static ViewPager getViewPager(NewLoginActivity instance) {
		return instance.viewPager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_new);
		setHeadTitle("登录");
		setRightText("注册");
		setRightTextSize(21);
		setRightTextColorAndShow(getResources().getColor(R.color.mei_red));
		initBottomLine();
		initTabs();
		// Must run before the adapter is created below, because fragmentsList stays null until
		// initViews fills it.
		initViews();
		registerNotificationReceiver();
		listPagerAdapter = new FragmentListPagerAdapter(
				getSupportFragmentManager(), fragmentsList);
		viewPager.setAdapter(listPagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// These colours override the ones set in initTabs, so page 0 starts with the SMS tab in
		// mei_red and the other tab in black, the same pair onPageSelected applies.
		smsTab.setTextColor(this.getResources().getColor(R.color.mei_red));
		ordinaryTab.setTextColor(this.getResources().getColor(R.color.black));
	}

	/**
	 * The filter covers only the finish and second-page actions; the receiver is kept in a field
	 * so onDestroy can unregister it.
	 */
	private void registerNotificationReceiver() {
		receiver = new RegistFinishReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_REGIST_MAIN_FINISH);
		intentFilter.addAction(ACTION_REGIST_MAIN_SECOND_PAGE);
		registerReceiver(receiver, intentFilter);
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		fragmentsList = new ArrayList<Fragment>();
		smsFragment = new LoginSmsFragment();
		ordinaryFragment = new LoginOrdinaryFragment();
		// List order fixes the page indices: SMS login at 0 and ordinary login at 1, matching the
		// TabClickListener indices and the cases in onPageSelected.
		fragmentsList.add(smsFragment);
		fragmentsList.add(ordinaryFragment);
	}

	private void initTabs() {
		smsTab = (TextView) findViewById(R.id.tv_sms);
		ordinaryTab = (TextView) findViewById(R.id.tv_ordinary);
		smsTab.setTextColor(Color.WHITE);
		ordinaryTab.setTextColor(Color.parseColor("#f68b63"));
		smsTab.setOnClickListener(new TabClickListener(0));
		ordinaryTab.setOnClickListener(new TabClickListener(1));
	}

	private void initBottomLine() {
		bottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		lineWidth = bottomLine.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Example: a screen 1080 pixels wide gives lineOffset 540, so the underline moves from
		// offset 0 to 540 when page 1 is selected.
		lineOffset = (int) (screenW / 2.0);
	}

	/**
	 * Each instance holds one page index and switches the pager to it on click; the visual update
	 * happens later, in PageChangeListener.onPageSelected.
	 */
	public class TabClickListener implements View.OnClickListener {
		private int index = 0;

		public TabClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};

	@SuppressLint("ResourceAsColor")
	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Stays null when the selected page equals currentPage, so no animation runs and the
			// tab colours stay as they are.
			Animation animation = null;
			switch (position) {
			case 0:
				if (currentPage == 1) {
					animation = new TranslateAnimation(lineOffset, 0, 0, 0);
					smsTab.setTextColor(getResources().getColor(R.color.mei_red));
					ordinaryTab.setTextColor(getResources().getColor(
							R.color.black));
				}
				break;

			case 1:
				// Only a move from page 0 builds a slide from 0 to lineOffset; TranslateAnimation
				// values are offsets from the underline's layout position.
				if (currentPage == 0) {
					animation = new TranslateAnimation(0, lineOffset, 0, 0);
					smsTab.setTextColor(getResources().getColor(R.color.black));
					ordinaryTab.setTextColor(getResources().getColor(
							R.color.mei_red));
				}
				break;
			default:
				break;
			}
			currentPage = position;
			if (animation != null) {
				// fillAfter keeps the underline at its end offset after the 300 ms run, so the
				// reverse animation on page 0, which starts from lineOffset, begins where the line
				// visibly rests.
				animation.setFillAfter(true);
				animation.setInterpolator(NewLoginActivity.this,
						android.R.anim.accelerate_decelerate_interpolator);
				animation.setDuration(300);
				bottomLine.startAnimation(animation);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// head_left closes the login screen and head_right opens the registration screen.
		case R.id.head_left:
			finish();
			break;

		case R.id.head_right:
			Intent startRegist = new Intent(this, RegistActivity.class);
			startActivity(startRegist);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate, so broadcasts no longer reach this
		// destroyed activity.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
