/*
 * Dialog buttons for BankExtractMoneyActivity: confirm finishes the activity, while No has an
 * empty body, so the activity stays open.
 */
package unnamed;

import com.renlarel.ilife.activity.my.wallet.BankExtractMoneyActivity;
import com.renlarel.ilife.view.DialogOnClickListener;

public class DialogFinishListener implements DialogOnClickListener{

    final BankExtractMoneyActivity activity;

    public DialogFinishListener(BankExtractMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void Yes() {
        activity.finish();
    }

    @Override
    public void No() {

    }
}
