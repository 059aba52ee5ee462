/*
 * Reports each stage of WeChat authorization with a short toast. On completion, it asks the
 * activity's social service for the WeChat user's platform info. It passes a
 * WeChatUserInfoListener, which reaches the activity through this listener.
 */
package unnamed;

import android.os.Bundle;
import android.widget.Toast;

import com.renlarel.ilife.activity.my.wallet.MyWeChatAccountActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

public class WeChatAuthListener implements SocializeListeners.UMAuthListener {
	final MyWeChatAccountActivity activity;
	
    public WeChatAuthListener(final MyWeChatAccountActivity activity) {
    	this.activity = activity;
    }
	
	@Override
	public void onStart(SHARE_MEDIA platfrom)
	{
		
		Toast.makeText(activity.context, "授权开始", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onError(SocializeException e, SHARE_MEDIA platform)
	{
		Toast.makeText(activity.context, "授权错误", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onComplete(Bundle value, SHARE_MEDIA platform)
	{
		// The authorization bundle is not read; the user data comes from the getPlatformInfo call
		// that follows.
		Toast.makeText(activity.context, "授权完成", Toast.LENGTH_SHORT).show();
		//获取相关授权信息
		activity.socialService.getPlatformInfo(activity.context, SHARE_MEDIA.WEIXIN, new WeChatUserInfoListener(this));

	}
	@Override
	public void onCancel(SHARE_MEDIA platform)
	{
		Toast.makeText(activity.context, "授权取消", Toast.LENGTH_SHORT).show();
	}

}
