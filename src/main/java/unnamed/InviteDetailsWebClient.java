/*
 * Sends the member id to the loaded page each time the WebView finishes a page, after the base
 * client's own handling. The call therefore repeats for every navigation or reload.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renlarel.ilife.activity.my.InviteDetailsActivity;

/**
 * WebView Client.
 */
public class InviteDetailsWebClient extends WebViewClient {
    /**
     * Outer activity.
     */
    final InviteDetailsActivity activity;

    public InviteDetailsWebClient(InviteDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        InviteDetailsActivity.pushMemberIdToWeb(activity);
    }
}
