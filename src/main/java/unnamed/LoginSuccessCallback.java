/*
 * Resumes the action that required login after LoginDialog reports success: MyFragment's header is
 * refreshed first, then the wallet check or the collection screen is opened according to the
 * clicked view id.
 */
package unnamed;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.MyCollectActivity;
import com.renlarel.ilife.view.LoginDialog;

class LoginSuccessCallback implements LoginDialog.LoginStateListener
{
    final MyFragment owner;
    /**
     * View id of the row clicked while logged out; ids other than wallet and collect only trigger
     * the refresh.
     */
    final int clickedId;

    LoginSuccessCallback(MyFragment myFragment, int i)
    {
        owner = myFragment;
        clickedId = i;
    }

    @Override
    public void success(boolean isSuccess)
    {
        // Runs whatever isSuccess holds, since the flag is not read.
        owner.refreshUserInfo();
        
        switch (clickedId)
        {
            case R.id.rl_my_wallet:
                owner.openWallet();
                break;
            case R.id.rl_my_collect:
                // 我的收藏
                owner.openActivity(MyCollectActivity.class, false, -1);
                break;
            default:
                break;
        }
    }
}
