/*
 * Checks the pay password typed into the activity's password dialog before any request is sent. An
 * empty entry, or one for which isShorterThan(text, 6) is true, sets an error message on the
 * dialog. Any other entry is passed to verifyPayPassword, and cancelling simply dismisses the
 * dialog.
 */
package unnamed;

import android.text.TextUtils;

import com.renlarel.ilife.activity.my.wallet.BankExtractMoneyActivity;
import com.renlarel.ilife.view.InputCodeDialogOnClickListener;

public class BankExtractPasswordListener implements
        InputCodeDialogOnClickListener {

    final BankExtractMoneyActivity activity;

    public BankExtractPasswordListener(BankExtractMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void Yes(String text) {
        if (TextUtils.isEmpty(text)) {
            activity.payPasswordDialog.setErrorMsg("密码不能为空");
        } else if (activity.isShorterThan(text, 6)) {
            activity.payPasswordDialog.setErrorMsg("密码不能少于6位");
        } else {
            BankExtractMoneyActivity.verifyPayPassword(activity, text);
        }
    }

    @Override
    public void No() {
        activity.payPasswordDialog.dismiss();
    }
}
