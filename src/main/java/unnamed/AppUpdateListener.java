/*
 * Receives the Umeng update-check result for MyFragment: code 1 hides the update badge and toasts
 * that the app is current, code 0 shows the badge and opens Umeng's update dialog with the
 * response, and any other code changes nothing.
 */
package unnamed;

import android.view.View;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class AppUpdateListener implements UmengUpdateListener
{
    final MyFragment owner;

    AppUpdateListener(MyFragment myFragment)
    {
        owner = myFragment;
    }

    @Override
    public void onUpdateReturned(int errorCode, final UpdateResponse updateInfo)
    {
        // Only these two codes are handled, so a failed or timed-out check leaves the badge and
        // screen as they were.
        switch (errorCode)
        {
            case 1: // 没有更新
                owner.updateBadge.setVisibility(View.GONE);
                ToastUtil.show(owner.activity, "当前已是最新版本");
                break;
            case 0: // 有新的更新
                owner.updateBadge.setVisibility(View.VISIBLE);
                UmengUpdateAgent.showUpdateDialog(owner.activity, updateInfo);
                break;
        }
    }
}
