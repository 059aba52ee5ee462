/*
 * Handles the reply to a head-image upload for UserInfoActivity. With a true "success" flag, it
 * reads a status and a URL from the nested "data" object. Status 0 shows a failure toast. Status 1
 * saves the URL in the user session, clears cached copies and reloads the head image. Any other
 * status does nothing.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.UserInfoActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadHeadResponseHandler extends DialogResponseHandler {
	
	final UserInfoActivity activity;

	public UploadHeadResponseHandler(UserInfoActivity activity, Context context, boolean isShowDialog) {
		super(context, isShowDialog);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int status, Header[] headers, String content) {
		super.onSuccess(status, headers, content);
		try {
		JSONObject jsonObject1 = new JSONObject(content);
		if(jsonObject1.getBoolean("success")){
			String string = jsonObject1.getString("data");
			JSONObject jsonObject2 = new JSONObject(string);
			int uploadStatus = jsonObject2.getInt("status");
			String fileUrl = jsonObject2.getString("url");
			switch (uploadStatus) {
			case 0:
				ToastUtil.show(activity.context, "上传失败");
				break;
			case 1:
				ToastUtil.show(activity.context, "上传成功");
				// 将上传头像url保存到本地
				UserSession.setImageUrl(activity.context, fileUrl);
				// Old copies are dropped from the loader's memory cache and the "userHead" disk
				// cache so the next load fetches the new image rather than a stale one.
				UserInfoActivity.getImageLoader(activity).cache.remove(fileUrl);
				ImageDiskCache.deleteUniqueCache(activity.context, "userHead");
				UserInfoActivity.getHeadImage(activity).setTag(null);
				UserInfoActivity.getImageLoader(activity).displayImage(UserInfoActivity.getHeadImage(activity), fileUrl, R.drawable.icon_more_head);
				// When the activity holds a head bitmap, it is set on the view right away,
				// converted by BitmapUtil.toHeadBitmap.
				if(UserInfoActivity.getHeadBitmap(activity) != null){
					UserInfoActivity.getHeadImage(activity).setImageBitmap(BitmapUtil.toHeadBitmap(UserInfoActivity.getHeadBitmap(activity)));
				}
				break;

			default:
				break;
			}
		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
