/*
 * Camera focus callback that schedules the activity's auto-focus runnable once per focus result,
 * whatever that result was.
 */
package unnamed;

import android.hardware.Camera;

import com.renlarel.ilife.zbar.CaptureActivity;

public class ScanAutoFocusCallback implements Camera.AutoFocusCallback {
	final CaptureActivity activity;
	
	public ScanAutoFocusCallback (final CaptureActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 自动聚焦回调函数，延时1秒后再执行自动聚焦任务
	 */
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// The `success` flag is ignored, so the retry timing is the same whether focus locked or
		// not.
		CaptureActivity.getAutoFocusHandler(activity).postDelayed (CaptureActivity.getAutoFocusRunnable(activity), 1000);
	}
}
