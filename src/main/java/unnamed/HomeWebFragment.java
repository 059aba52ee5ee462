/*
 * Hosts the home screen as a WebView. It loads an online page when the network is available and a
 * bundled local page otherwise, and gives the online page a JavaScript bridge named "Android"
 * whose methods open native screens. One broadcast receiver, registered while the content view is
 * built, swaps the local page for the online one when connectivity returns and toggles the push
 * entry and its "new" badge. On build, the fragment also requests coupon info, shown in a dialog
 * only while the stored "log" flag is true. Each resume re-queries whether the member has
 * inquiries, to decide whether the push entry is shown.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.express.query.QueryExpressActivity;
import com.renlarel.ilife.activity.home.MyInquiryListActivity;
import com.renlarel.ilife.activity.home.NearShopActivity;
import com.renlarel.ilife.activity.home.ProductClassListActivity;
import com.renlarel.ilife.activity.home.SendExpressActivity;
import com.renlarel.ilife.activity.my.MyCollectActivity;
import com.renlarel.ilife.app.AppContext;
import com.renlarel.ilife.view.LoginDialog;
import com.renlarel.ilife.view.webViewDialog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class HomeWebFragment extends BaseTitleFragment {

    // Opens the inquiry list screen; the other three actions below drive the push entry and its
    // badge.
    public static final String ACTION_OPEN_BROADCAST = "com.renlarel.ilife.activity.home.HomeFragment.open_brodcast";
    // Makes the receiver re-query push status for the current member.
    public static final String ACTION_SHOW_PIC = "show.brodcast.pic";
    // Shows both the push container and its "new" badge.
    public static final String ACTION_SHOW_NEW = "show.brodcast.new";
    // Hides only the badge; the push container keeps its visibility.
    public static final String ACTION_CLOSE_NEW = "show.brodcast.close.new";

    WebView webView;
    // Push entry container: visible only after a successful push query with a non-empty data
    // array, or after ACTION_SHOW_NEW.
    FrameLayout pushLayout;
    private ImageButton pushButton;
    // Badge hidden again by ACTION_CLOSE_NEW or by tapping the push button.
    ImageView newImage;

    // Holds the member id read by loadUserInfo; it is the id sent with the coupon request.
    private String userInfo;
    // couponUrl and couponId are filled from the coupon response's data object before the dialog
    // is built.
    String couponUrl;
    String couponId;

    private BroadcastReceiver broadcastReceiver;

    // Copy of the stored "log" flag, read once in initContentView before requestBroadcast runs;
    // the coupon handlers check it both before showing the dialog and in onFinish.
    boolean showCoupon;
    private webViewDialog couponDialog;

    // Online home page under the app's HTML host; loaded at start when the network is up, and
    // again when connectivity comes back.
    final String indexUrl = AppContext.getHostHtmlIp() + "okdilife/index2.jsp";
    // False only while the local asset page is shown. The receiver checks it so that returning
    // connectivity reloads the online page once; later connectivity broadcasts leave the page
    // alone.
    boolean onlineMode = true;

    // Builds one receiver for five actions and registers it on the host activity. It is called
    // after initWebView, so onlineMode already says which page was loaded. onDestroy unregisters
    // it from the same activity.
    private void registerReceivers() {
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (action != null) {
                    if (action.equals(ACTION_OPEN_BROADCAST)) {
                        Intent openIntent = new Intent(activity,
                                MyInquiryListActivity.class);
                        startActivity(openIntent);
                    } else if (action.equals(ACTION_SHOW_PIC)) {
                        // Same query as onResume, so a broadcast can refresh the push entry
                        // without the fragment resuming.
                        requestPushStatus(UserSession.getMemberId(activity));
                    } else if (action.equals(ACTION_SHOW_NEW)) {
                        pushLayout.setVisibility(View.VISIBLE);
                        newImage.setVisibility(View.VISIBLE);
                    } else if (action
                            .equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        // Mobile and wifi states are both read; either one being connected counts
                        // as the network being back.
                        ConnectivityManager connectMgr = (ConnectivityManager) activity
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo mobNetInfo = connectMgr
                                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        NetworkInfo wifiNetInfo = connectMgr
                                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        // 网络恢复且当前为本地页面时改为加载在线页面. A device without mobile data has
                        // no mobile network info.
                        if ((mobNetInfo != null && mobNetInfo.isConnected()
                                || wifiNetInfo.isConnected()) && !onlineMode) {
                            webView.loadUrl(indexUrl);
                            // The local page was loaded without the bridge, so the bridge is
                            // attached when switching to the online page.
                            webView.addJavascriptInterface(new JsBridge(
                                    activity), "Android");
                            // Tells listeners of the order refresh action to reload, since their
                            // data could not be fetched while offline.
                            activity.sendBroadcast(new Intent(
                                            "com.renlarel.ilife_fragment.order.refresh"));
                            // Marks the online page as shown, so the next connectivity change does
                            // not reload it again.
                            onlineMode = true;
                        }
                    } else if (action.equals(ACTION_CLOSE_NEW)) {
                        newImage.setVisibility(View.GONE);
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_OPEN_BROADCAST);
        filter.addAction(ACTION_SHOW_PIC);
        filter.addAction(ACTION_SHOW_NEW);
        filter.addAction(ACTION_CLOSE_NEW);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void initView() {
        // Title and layout resource are set here; the views inside that layout are bound later, in
        // initContentView.
        setTitle("首页");
        setContentLayoutRes(R.layout.fragment_home);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the push entry reflects the server each time the user comes
        // back to the home screen.
        requestPushStatus(UserSession.getMemberId(activity));
    }

    @Override
    protected void initContentView(View v) {
        // Views must be bound before initWebView and the receiver touch them. The "log" flag must
        // be read before requestBroadcast, whose handlers check showCoupon.
        webView = (WebView) v.findViewById(R.id.wv_main);
        pushLayout = (FrameLayout) v.findViewById(R.id.fl_push);
        pushButton = (ImageButton) v.findViewById(R.id.ib_push);
        newImage = (ImageView) v.findViewById(R.id.iv_new);
        pushButton.setOnClickListener(this);
        initWebView();
        registerReceivers();
        loadUserInfo();
        showCoupon = UserSession.getBooleanValue(activity, "log");
        requestBroadcast(userInfo);
    }

    private void loadUserInfo() {
        userInfo = UserSession.getMemberId(activity);
    }

    private void initWebView() {
        // JavaScript is enabled before any load, because both pages rely on script.
        webView.getSettings().setJavaScriptEnabled(true);
        // 根据有无网络确定加载本地或在线网页
        if (NetworkUtils.isNetworkAvailable(activity)) {
            webView.loadUrl(indexUrl);
            // The page calls these methods as Android.<method>, for example Android.toShop().
            webView.addJavascriptInterface(new JsBridge(activity), "Android");
        } else {
            onlineMode = false;
            // Offline fallback; no bridge is attached, and onlineMode=false lets the receiver
            // replace this page later.
            webView.loadUrl("file:///android_asset/index_local.html");
        }
    }

    // Methods marked @JavascriptInterface are callable from the loaded page. Each one opens a
    // native screen. context is the activity passed in when the bridge is attached.
    public class JsBridge {
        Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void toLike() {
            Log.i("@@@", "我的收藏 ");
            // The favorites screen requires login: logged-in users go there directly, and others
            // get a login dialog whose success callback opens it.
            if (UserSession.isLoggedIn(activity)) {
                openActivity(MyCollectActivity.class, false, -1);
            } else {
                // The dialog needs the UI thread; this method runs on the page's thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoginDialog();
                    }
                });
            }
        }

        /**
         * Builds a fresh LoginDialog on each call; success() opens the favorites screen.
         */
        private void showLoginDialog() {
            LoginDialog loginDialog = new LoginDialog(activity);
            loginDialog.setLoginStateListener(new LoginDialog.LoginStateListener() {

                @Override
                public void success(boolean loginIsSuccess) {
                    openActivity(MyCollectActivity.class, false, -1);
                }
            });
            loginDialog.show();
        }

        @JavascriptInterface
        public void toShop() {
            Log.i("@@@", "附近商店 ");
            Intent intent2 = new Intent(activity, NearShopActivity.class);
            startActivity(intent2);
        }

        @JavascriptInterface
        public void toCourier() {
            Log.i("@@@", "发快递 ");
            Intent intent = new Intent(activity, SendExpressActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void toSearch() {
            Log.i("@@@", "查快递 ");
            Intent intent = new Intent(activity, QueryExpressActivity.class);
            startActivity(intent);
        }

        /**
         * Takes the first two space-separated tokens and builds four items with "0" first and "全部"
         * between them. For example, "10 20" becomes ["0","10","全部","20"], which is passed as the
         * "str" extra to the product class list.
         */
        @JavascriptInterface
        public void gClass(String str) {
            if (!TextUtils.isEmpty(str)) {
                str = str.trim();
                String strL = str.split(" ")[0];
                String strR = str.split(" ")[1];
                str = "0 " + strL + " " + "全部" + " " + strR;
                Log.i("@@@", "str " + str);
                String[] array = str.split(" ");
                // The screen is opened only when the rebuilt string splits into exactly four
                // items.
                if (array.length == 4) {
                    Intent intent = new Intent(context,
                            ProductClassListActivity.class);
                    intent.putExtra("str", array);
                    startActivity(intent);
                }
            }
        }

        /**
         * Expects the page to send exactly four space-separated tokens. "1 2 3 4" opens the
         * product class list with them; "1 2 3" does nothing.
         */
        @JavascriptInterface
        public void gSpecies(String str) {
            Log.i("@@@", "str " + str);
            if (!TextUtils.isEmpty(str)) {
                str = str.trim();
                String[] array = str.split(" ");
                if (array.length == 4) {
                    Intent intent = new Intent(context,
                            ProductClassListActivity.class);
                    intent.putExtra("str", array);
                    startActivity(intent);
                }
            }
        }

        /**
         * Same four-token rule and target screen as gSpecies, for the page's text entry point.
         */
        @JavascriptInterface
        public void txtSpecies(String str) {
            Log.i("@@@", "str " + str);
            if (!TextUtils.isEmpty(str)) {
                str = str.trim();
                String[] array = str.split(" ");
                if (array.length == 4) {
                    Intent intent = new Intent(context,
                            ProductClassListActivity.class);
                    intent.putExtra("str", array);
                    startActivity(intent);
                }
            }
        }
    }

    // Builds a new webViewDialog on each call from the stored couponUrl field and the given id,
    // and keeps the latest one in couponDialog.
    final void showCouponDialog(String couponUrl, String couponId) {
        couponDialog = new webViewDialog(activity, this.couponUrl, couponId);
        couponDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Tapping the push button opens the inquiry list and clears the "new" badge.
        switch (v.getId()) {
        case R.id.ib_push:
            startActivity(new Intent(activity, MyInquiryListActivity.class));
            newImage.setVisibility(View.GONE);
            break;

        default:
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only once initContentView has run, hence the null check before
        // unregistering.
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }

    public void refreshHome() {
    }

    // Sets push entry visibility from the inquiry query. For example,
    // {"success":true,"data":"[{...}]"} with one element shows it. Null data, an empty array,
    // success false or an HTTP failure hide it. A JSON parse error only prints the stack trace and
    // leaves visibility unchanged.
    private void requestPushStatus(String memberId) {
        HttpApi.queryInquiryInfoByMemberId(new DialogResponseHandler(activity,
                false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    String response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getBoolean("success")) {
                        if (object.isNull("data")) {
                            pushLayout.setVisibility(View.GONE);
                        } else {
                            // data is read as a string and re-parsed, so it works whether the
                            // server sends an array or a string holding one.
                            org.json.JSONArray jsonArray = new org.json.JSONArray(
                                    object.getString("data"));
                            if (jsonArray.length() > 0) {
                                pushLayout.setVisibility(View.VISIBLE);
                            } else {
                                pushLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        pushLayout.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    String response, Throwable t) {
                super.onFailure(statusCode, headers, response, t);
                pushLayout.setVisibility(View.GONE);
            }
        }, memberId);
    }

    // Requests coupon info for the member. On success it stores url and coupons_id, and shows the
    // coupon dialog only when flag is "1" and showCoupon is true. A missing key throws
    // JSONException, which is only printed.
    private void requestBroadcast(String memberId) {
        HttpApi.queryBonusInfoByAccountCard(new DialogResponseHandler(activity,
                false) {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    String response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getBoolean("success")) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        couponUrl = jsonObject.getString("url");
                        couponId = jsonObject.getString("coupons_id");
                        if (jsonObject.getString("flag").equals("1")
                                && showCoupon) {
                            showCouponDialog(couponUrl, couponId);
                            UserSession
                                    .setLogEnabled(activity, Boolean.FALSE);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    String response, Throwable t) {
                super.onFailure(statusCode, headers, response, t);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the stored flag is turned off
                // whenever it was on, even if no dialog appeared.
                if (showCoupon) {
                    UserSession.setLogEnabled(activity, Boolean.FALSE);
                }
            }
        }, memberId, "121", "1", "111", "1");
    }
}
