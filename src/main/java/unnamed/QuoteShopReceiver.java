package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.activity.home.SelectQuoteShopActivity;

/**
 * Reloads the quotes on a refresh broadcast (a new quote was pushed) and closes the screen on a
 * close broadcast.
 */
public class QuoteShopReceiver extends BroadcastReceiver {
    final SelectQuoteShopActivity activity;

    public QuoteShopReceiver(final SelectQuoteShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        String action = intent.getAction();
        if (SelectQuoteShopActivity.ACTION_REFRESH.equals(action)) {
            SelectQuoteShopActivity.loadShopList(activity);
        } else if (SelectQuoteShopActivity.ACTION_CLOSE.equals(action)) {
            activity.finish();
        }
    }
}
