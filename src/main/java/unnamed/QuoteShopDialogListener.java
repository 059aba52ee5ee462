/*
 * Handles the remind dialog on the quote-shop screen. Yes dismisses it and requests quotes for the
 * screen's user and inquiry IDs; No only dismisses it.
 */
package unnamed;

import com.renlarel.ilife.activity.home.SelectQuoteShopActivity;
import com.renlarel.ilife.view.DialogOnClickListener;

public class QuoteShopDialogListener implements DialogOnClickListener{
    final SelectQuoteShopActivity activity;

    public QuoteShopDialogListener(SelectQuoteShopActivity context) {
        this.activity = context;
    }

    @Override
    public void Yes() {
        SelectQuoteShopActivity.getRemindDialog(activity).dismiss();
        // Both IDs are read from the activity at click time.
        SelectQuoteShopActivity.requestQuotes(activity, SelectQuoteShopActivity.getUserId(activity),
                SelectQuoteShopActivity.getInquiryId(activity));
    }

    @Override
    public void No() {
        SelectQuoteShopActivity.getRemindDialog(activity).dismiss();
    }
}
