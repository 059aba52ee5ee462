/*
 * Finishes BankExtractMoneyActivity when the dialog it is attached to is cancelled, for example by
 * the back key or an outside touch.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlarel.ilife.activity.my.wallet.BankExtractMoneyActivity;

public class CancelFinishListener implements DialogInterface.OnCancelListener{

    final BankExtractMoneyActivity activity;

    public CancelFinishListener(BankExtractMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
