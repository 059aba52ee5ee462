/*
 * Answers the two buttons of a RemindDialog shown over MyBalanceActivity. Either choice closes the
 * dialog first, and only the confirm choice then opens AddMyBankActivity with the "flag" extra set
 * to 1.
 */
package unnamed;

import android.content.Intent;

import com.renlarel.ilife.activity.my.wallet.MyBalanceActivity;
import com.renlarel.ilife.activity.my.wallet.bank.AddMyBankActivity;
import com.renlarel.ilife.view.DialogOnClickListener;
import com.renlarel.ilife.view.RemindDialog;

public class AddBankDialogListener implements DialogOnClickListener {

    final MyBalanceActivity balanceActivity;
    final RemindDialog remindDialog;

    public AddBankDialogListener(MyBalanceActivity balanceActivity, RemindDialog remindDialog) {
        this.balanceActivity = balanceActivity;
        this.remindDialog = remindDialog;
    }

    @Override
    public void Yes() {
        remindDialog.dismiss();
        // The intent is built from the stored activity, so the new screen is launched from the
        // balance screen and not from the dialog.
        Intent intent = new Intent(balanceActivity, AddMyBankActivity.class);
        intent.putExtra("flag", 1);
        balanceActivity.startActivity(intent);
    }

    @Override
    public void No() {
        remindDialog.dismiss();
    }
}
