package com.renlarel.ilife.view;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Counts down to the end time given to setTime (ms), shown as HH:MM:SS and refreshed every second.
 * The listener hears once when five minutes are left and once when the time is up (also when the
 * end time has already passed).
 */
public class CustomDigitalClock extends TextView {

	private final Handler handler = new Handler();
	private long endTime;
	private boolean started;
	private boolean fiveMinutesTold;
	private boolean ended;
	private ClockListener clockListener;

	private final Runnable ticker = new Runnable() {
		public void run() {
			long remaining = (endTime - System.currentTimeMillis()) / DateUtils.SECOND_IN_MILLIS;
			if (remaining <= 0) {
				setText(CustomTimer.getTime(0));
				if (!ended) {
					ended = true;
					if (clockListener != null) {
						clockListener.timeEnd();
					}
				}
				return;
			}
			setText(CustomTimer.getTime(remaining));
			if (remaining <= 5 * 60 && !fiveMinutesTold) {
				fiveMinutesTold = true;
				if (clockListener != null) {
					clockListener.remainFiveMinutes();
				}
			}
			handler.postDelayed(this, 1000);
		}
	};

	public CustomDigitalClock(Context context) {
		super(context);
	}

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Starts (or restarts, for a recycled row) the countdown. The first tick runs on the next
	 * message, so a listener set right after this call still hears it.
	 */
	public void setTime(long endTime) {
		this.endTime = endTime;
		ended = false;
		fiveMinutesTold = false;
		started = true;
		handler.removeCallbacks(ticker);
		handler.post(ticker);
	}

	public void setClockListener(ClockListener clockListener) {
		this.clockListener = clockListener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (started && !ended) {
			handler.removeCallbacks(ticker);
			handler.post(ticker);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(ticker);
		super.onDetachedFromWindow();
	}

	public interface ClockListener {
		void timeEnd();// 倒计时结束

		void remainFiveMinutes();// 剩余五分钟
	}
}
