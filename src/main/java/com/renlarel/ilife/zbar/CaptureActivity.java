/*
 * Barcode scanning screen driven by the activity lifecycle. onResume opens the camera and adds a
 * new SurfaceView whose surface callbacks start the preview with the decoding and autofocus
 * callbacks, and onPause stops and releases the camera. The previewing flag, crop rectangle,
 * camera, autofocus handler and runnable are shared with ScanPreviewCallback and
 * ScanAutoFocusCallback through static accessors. Calling setPreviewing(false) blocks further
 * preview starts and refocusing, and plays the beep. The media player lives from onCreate to
 * onDestroy.
 */
package com.renlarel.ilife.zbar;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.renlarel.ilife.R;

import java.io.IOException;

import unnamed.BeepCompletionListener;
import unnamed.ScanAutoFocusCallback;
import unnamed.ScanPreviewCallback;

/**
 * 扫描运单号：相机预览放在 capture_preview 中，ScanPreviewCallback 在 capture_crop_view 的范围内解码，
 * ScanAutoFocusCallback 每秒重新对焦。Intent 的 "scanType"：0（默认）去输入运单号页面，1 把结果返回调用者。
 */
public class CaptureActivity extends Activity implements View.OnClickListener {

	private Camera camera;
	private Handler autoFocusHandler;
	/**
	 * Posted through autoFocusHandler to refocus the camera. It does nothing once previewing is
	 * cleared or the camera is released, so a post that runs after onPause has no effect.
	 */
	private Runnable autoFocusRunnable = new Runnable() {
		public void run() {
			if (previewing && camera != null) {
				camera.autoFocus(autoFocusCallback);
			}
		}
	};
	private Camera.PreviewCallback previewCallback;
	private Camera.AutoFocusCallback autoFocusCallback;
	/**
	 * Cleared when a code is read or in onPause. onResume sets it again before starting a new
	 * preview.
	 */
	private boolean previewing = true;
	private MediaPlayer mediaPlayer;
	private FrameLayout previewLayout;
	private RelativeLayout scanContainer;
	private View scanCropView;
	/**
	 * Crop area in preview-frame pixels. It stays null until initCrop runs.
	 */
	private Rect cropRect = null;
	private int scanType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		scanType = getIntent().getIntExtra("scanType", 0);
		previewLayout = (FrameLayout) findViewById(R.id.capture_preview);
		scanContainer = (RelativeLayout) findViewById(R.id.capture_container);
		scanCropView = findViewById(R.id.capture_crop_view);
		findViewById(R.id.btn_back).setOnClickListener(this);
		autoFocusHandler = new Handler();
		previewCallback = new ScanPreviewCallback(this);
		autoFocusCallback = new ScanAutoFocusCallback(this);
		initBeepSound();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open() throws when the camera cannot be connected, and returns null when the
			// device has no back-facing camera. Either way the screen gets no preview.
			camera = Camera.open();
		} catch (Exception e) {
			camera = null;
		}
		if (camera == null) {
			return;
		}
		previewing = true;
		// A new SurfaceView on each resume replaces the old one, so the surface callbacks bind to
		// the newly opened camera.
		SurfaceView surfaceView = new SurfaceView(this);
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			public void surfaceCreated(SurfaceHolder holder) {
				startPreview(holder);
			}

			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				startPreview(holder);
			}

			public void surfaceDestroyed(SurfaceHolder holder) {
			}
		});
		previewLayout.removeAllViews();
		previewLayout.addView(surfaceView);
	}

	private void startPreview(SurfaceHolder holder) {
		// Both surfaceCreated and surfaceChanged land here, so the preview can be started more
		// than once per resume. After a code is read previewing is false, and the preview is not
		// restarted.
		if (camera == null || !previewing) {
			return;
		}
		try {
			// A 90-degree portrait display; initCrop likewise swaps the preview width and height.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(previewCallback);
			camera.startPreview();
			camera.autoFocus(autoFocusCallback);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removed first so that no pending refocus runs against the camera after it is released.
		autoFocusHandler.removeCallbacks(autoFocusRunnable);
		if (camera != null) {
			previewing = false;
			// The preview callback is cleared before release so no further frames reach the
			// decoder.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void initBeepSound() {
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// MediaPlayer.create returns null when the sound cannot be prepared. In that case no beep
		// plays, and setPreviewing checks for null.
		mediaPlayer = MediaPlayer.create(this, R.raw.baidu_beep);
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(new BeepCompletionListener(this));
		}
	}

	/**
	 * 把 capture_crop_view 在预览中的位置换算成（旋转后的）预览帧中的坐标。
	 */
	private void initCrop() {
		// camera must be non-null here, because the preview size is read from its parameters.
		Camera.Size size = camera.getParameters().getPreviewSize();
		// the frame is rotated 90 degrees before decoding, so its width is the preview height
		int cameraWidth = size.height;
		int cameraHeight = size.width;
		int containerWidth = scanContainer.getWidth();
		int containerHeight = scanContainer.getHeight();
		// Before layout the container has no size, so the whole frame is used as the crop to avoid
		// dividing by zero.
		if (containerWidth <= 0 || containerHeight <= 0) {
			cropRect = new Rect(0, 0, cameraWidth, cameraHeight);
			return;
		}
		int[] cropLocation = new int[2];
		int[] containerLocation = new int[2];
		scanCropView.getLocationInWindow(cropLocation);
		scanContainer.getLocationInWindow(containerLocation);
		// Scales window offsets from container pixels to frame pixels. With a 640x480 preview,
		// cameraWidth is 480; with a 1080-wide container and the crop view 270 px from its left, x
		// = 270 * 480 / 1080 = 120. Integer division rounds down.
		int x = (cropLocation[0] - containerLocation[0]) * cameraWidth / containerWidth;
		int y = (cropLocation[1] - containerLocation[1]) * cameraHeight / containerHeight;
		int width = scanCropView.getWidth() * cameraWidth / containerWidth;
		int height = scanCropView.getHeight() * cameraHeight / containerHeight;
		cropRect = new Rect(x, y, x + width, y + height);
	}

	/**
	 * These static helpers give ScanPreviewCallback and ScanAutoFocusCallback access to the
	 * scanner's state.
	 */
	public static void initCrop(CaptureActivity activity) {
		activity.initCrop();
	}

	public static Rect getCropRect(CaptureActivity activity) {
		return activity.cropRect;
	}

	/**
	 * Called with false once a code has been read: the scanner stops and beeps.
	 */
	public static void setPreviewing(CaptureActivity activity, boolean previewing) {
		// Setting the flag back to true is accepted; only false plays the beep.
		activity.previewing = previewing;
		if (!previewing && activity.mediaPlayer != null) {
			activity.mediaPlayer.start();
		}
	}

	public static Camera getCamera(CaptureActivity activity) {
		return activity.camera;
	}

	public static int getScanType(CaptureActivity activity) {
		return activity.scanType;
	}

	public static Handler getAutoFocusHandler(CaptureActivity activity) {
		return activity.autoFocusHandler;
	}

	public static Runnable getAutoFocusRunnable(CaptureActivity activity) {
		return activity.autoFocusRunnable;
	}
}
