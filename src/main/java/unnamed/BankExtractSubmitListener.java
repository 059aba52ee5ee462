/*
 * Click handler that forwards every tap, whatever the view, to
 * BankExtractMoneyActivity.confirmExit on the activity it was built with.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.activity.my.wallet.BankExtractMoneyActivity;

public class BankExtractSubmitListener implements View.OnClickListener {

    final BankExtractMoneyActivity activity;

    public BankExtractSubmitListener(BankExtractMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BankExtractMoneyActivity.confirmExit(activity);
    }
}
