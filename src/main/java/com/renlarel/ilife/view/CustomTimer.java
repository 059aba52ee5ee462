/*
 * A text view that shows the time elapsed since a start moment as hh:mm:ss, refreshed once a
 * second. A daemon Timer sends message 1 each second to a handler, which reads time (epoch
 * milliseconds set by setTime) and updates the text on the handler's thread. The timer is
 * cancelled on detach and rebuilt on the next attach.
 */
package com.renlarel.ilife.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class CustomTimer extends TextView {

	private Handler mHandler;
	private Runnable mTicker;
	private Timer timer;
	long time;

	TimerTask task;

	/**
	 * Created when the view is constructed, so it runs on that thread's looper. The TimerTask
	 * thread only sends messages, and every setText call happens here.
	 */
	final Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				long elapsedSeconds =( System.currentTimeMillis() - time )/ DateUtils.SECOND_IN_MILLIS;

				setText(getTime(elapsedSeconds));
				break;

			}

			super.handleMessage(msg);
		}

	};

	public CustomTimer(Context context) {
		super(context);
		init();
	}

	public CustomTimer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		task = new TimerTask() {
			public void run() {

				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		timer = new Timer(true);
		timer.schedule(task, 1000, 1000);
	}

	/**
	 * 方法名： getTime 方法的功能：把传入的秒数变成时分秒
	 */
	static String getTime(long second) {

		StringBuffer sb = new StringBuffer();
		// Example: 3725 s gives h = 1 and remaining 125, so m = 2 and s = 5, printing "01:02:05".
		// Hours are not capped, so 100 hours prints "100".
		long h = second / 3600;
		long remaining = second % 3600;  
        long m = remaining / 60;  
        long s = remaining % 60;  
		String hour = timeStrFormat(String.valueOf(h));
		String minutes = timeStrFormat(String.valueOf(m));
		String sencond = timeStrFormat(String.valueOf(s));
		sb.append(hour).append(":").append(minutes).append(":")
				.append(sencond);

		return sb.toString();
	}

	private static String timeStrFormat(String timeStr) {
		switch (timeStr.length()) {
		case 1:
			timeStr = "0" + timeStr;
			break;
		default:
			break;
		}
		return timeStr;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (timer == null) {
			init();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		handler.removeMessages(1);
		super.onDetachedFromWindow();
	}

	public void setTime(long time) {
		this.time = time;
	}
}
