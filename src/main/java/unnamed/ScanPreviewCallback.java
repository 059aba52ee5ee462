/*
 * Scans each camera preview frame for a code. It rotates the frame's luminance plane a quarter
 * turn, swaps the frame's width and height, then decodes only the activity's crop rectangle with
 * ZBar. On a non-empty result, preview stops, the text is checked, and depending on scan type it
 * is either passed to the courier-number screen or returned as the activity result. The activity
 * then finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.text.TextUtils;

import com.dtr.zbar.build.ZBarDecoder;
import com.renlarel.ilife.activity.express.query.InputCourierNumberActivity;
import com.renlarel.ilife.zbar.CaptureActivity;

public class ScanPreviewCallback implements Camera.PreviewCallback {
	final CaptureActivity activity;
	
	public ScanPreviewCallback (final CaptureActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize(); // 这里相机获得的方向是景物角度，我们要获得的是照片放置角度，长跟宽刚好调过来
		byte[] rotatedData = new byte[data.length];
		// Only the first `width * height` bytes, the luminance plane, are copied; the rest of
		// `rotatedData` stays zero, which the decoder does not need. Pixel (x, y) lands at row x
		// and column `height-1-y`, a clockwise turn: with width 4 and height 2, pixel (0,0) goes
		// to index 1.
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				rotatedData[x * size.height + size.height - y - 1] = data[x + y * size.width];
			}
		}
		int tmp = size.width; // 交换一下长跟宽，否则得不到正确方向的数据
		size.width = size.height;
		size.height = tmp;
		// The crop rectangle is set up on every frame, before its bounds are read below.
		CaptureActivity.initCrop(activity);
		ZBarDecoder zBarDecoder = new ZBarDecoder(); // ZBarDecoder为zbar提供的从图片中获取二维码信息的类
		String result = zBarDecoder.decodeCrop(rotatedData, size.width, size.height, CaptureActivity.getCropRect(activity).left, CaptureActivity.getCropRect(activity).top, CaptureActivity.getCropRect(activity).width(), CaptureActivity.getCropRect(activity).height ()); // 解析框中的二维码数据
		// An empty result leaves preview running, so the next frame is tried.
		if (!TextUtils.isEmpty (result)) {
			CaptureActivity.setPreviewing(activity, false);
			// 识别到数据就停止预览，不再回调这个方法
			CaptureActivity.getCamera(activity).setPreviewCallback(null);
			CaptureActivity.getCamera(activity).stopPreview();
			// Even an invalid result ends the scan: a toast is shown and the activity still
			// finishes below.
			if (StringUtils.isValidPassword(result)) {
				if (CaptureActivity.getScanType(activity) == 0) {
					Intent intent = new Intent(activity,
							InputCourierNumberActivity.class);
					intent.putExtra("msg", result);
					activity.startActivity(intent);
				} else if (CaptureActivity.getScanType(activity) == 1) {
					Intent intent = new Intent();
					intent.putExtra("msg", result);
					activity.setResult(Activity.RESULT_OK, intent);
				}
			} else {
				ToastUtil.showToast(activity, "运单号不正确，请重新扫描");
			}
			activity.finish();
		}
	}
}
