/*
 * Routes taps on the withdrawal popup menu of MyBalanceActivity: the bank row starts the
 * account-status load, the WeChat row starts the withdrawal-limit load, and the close row finishes
 * the activity. Each matched row then dismisses the activity's popup window, and a tap on any
 * other view id does nothing.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.wallet.MyBalanceActivity;

public class BalanceMenuClickListener implements View.OnClickListener {

    final MyBalanceActivity activity;

    public BalanceMenuClickListener(MyBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bank_account_transfer: // 提现到银行卡
                MyBalanceActivity.loadAccountStatus(activity);

                MyBalanceActivity.getPopupWindow(activity).dismiss();
                break;

            case R.id.ll_weixin_account_transfer: // 提现到微信
                MyBalanceActivity.loadWithdrawLimit(activity);

                MyBalanceActivity.getPopupWindow(activity).dismiss();
                break;

            case R.id.ll_close_account_transfer: // 取消窗类
                activity.finish();

                MyBalanceActivity.getPopupWindow(activity).dismiss();
                break;
        }

    }
}
