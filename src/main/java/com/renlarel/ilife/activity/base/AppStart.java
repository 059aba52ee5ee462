/*
 * Shows a splash image that fades in over 1.5 seconds, starts a background service and reads the
 * stored "firstStart" flag. The animation listener and the handler both get this activity. The
 * static helpers are the way back in: they expose the handler and preference store, post message 1
 * to the handler, request the net list with a handler bound to this activity, and open another
 * activity while finishing this one.
 */
package com.renlarel.ilife.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.service.BackGroudService;

import unnamed.AppStartHandler;
import unnamed.ExpressApi;
import unnamed.NetListHandler;
import unnamed.PreferenceStore;
import unnamed.SplashAnimationListener;

/**
 * 启动页：动画结束后，首次启动同步网点列表，然后进入MainActivity。
 */
public class AppStart extends Activity {

	public Context context;
	/** "yes"表示网点列表已同步过 */
	public String firstStartFlag;
	private Handler handler;
	private PreferenceStore config;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_start);
		context = this;
		handler = new AppStartHandler(this);
		config = PreferenceStore.getInstance(this);
		// Read once at creation, so a later change to the stored flag is not reflected in this
		// field.
		firstStartFlag = config.getString("firstStart");
		startService(new Intent(this, BackGroudService.class));

		ImageView welcome = (ImageView) findViewById(R.id.welcome);
		Animation animation = new AlphaAnimation(0.3f, 1.0f);
		animation.setDuration(1500);
		// The listener holds this activity, so it can call the static helpers below once the fade
		// ends.
		animation.setAnimationListener(new SplashAnimationListener(this));
		welcome.startAnimation(animation);
	}

	public static Handler getHandler(AppStart appStart) {
		return appStart.handler;
	}

	public static PreferenceStore getConfig(AppStart appStart) {
		return appStart.config;
	}

	public static void startLoading(AppStart appStart) {
		// Only the message code 1 is sent, with no payload; the handler created in onCreate
		// decides what it means.
		appStart.handler.sendEmptyMessage(1);
	}

	public static void runStartTask(AppStart appStart) {
		ExpressApi.getNets(new NetListHandler(appStart, appStart.context, false));
	}

	public static void launchActivity(AppStart appStart, Class<?> clazz) {
		appStart.startActivity(new Intent(appStart, clazz));
		// Finishing takes the splash off the back stack, so Back from the started activity does
		// not return here.
		appStart.finish();
	}
}
