/*
 * Handles the two buttons of the photo pop-up on UserInfoActivity. One starts the camera with
 * request code 1, writing to the activity's photo file. The other opens the image picker with
 * request code 2. The pop-up is dismissed once a request starts.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.UserInfoActivity;

public class UserInfoPhotoClickListener implements View.OnClickListener {
	
	final UserInfoActivity activity;
	
	public UserInfoPhotoClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_taking_pictures: // 拍照
			// Without an available SD card no camera intent is sent, and the pop-up stays open
			// behind a toast.
			if (AppInfoUtils.isSdCardAvailable()) {
				Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(UserInfoActivity.getPhotoFile(activity)));
				// Request codes 1 (camera) and 2 (picker) are what the activity's result handling
				// receives.
				activity.startActivityForResult(openCameraIntent, 1);
				UserInfoActivity.getPhotoPopup(activity).dismiss();
			}else{
				ToastUtil.show(activity.context, "SD卡不可用");
			}
			break;
		case R.id.btn_select_pictures: //选择照片
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(intent, 2);
			UserInfoActivity.getPhotoPopup(activity).dismiss();
			break;
		}
	}

}
