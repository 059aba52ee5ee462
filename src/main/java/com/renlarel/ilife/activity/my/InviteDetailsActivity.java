/*
 * Shows an invitation page in a WebView and lets the page open a share board. The intent supplies
 * the type, which picks the title and the share text and icon, along with scanCodeUrl, the page to
 * load, and skipUrl, the link every shared message points to. The page can call Android.toShare()
 * to open a CustomShareBoard, and pushMemberIdToWeb passes the member id into the page's setNames
 * function. QQ, QZone, WeChat and WeChat circle handlers are registered with the Umeng social
 * service, and onActivityResult hands sign-in results back to them.
 */
package com.renlarel.ilife.activity.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.utils.share.CustomShareBoard;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.InviteDetailsWebClient;
import unnamed.UserSession;

public class InviteDetailsActivity extends BaseActivity {

    /**
     * Type codes sent by the invitation list and read back from the "type" extra; they pick the
     * title here and the share text in initShareContent.
     */
    public static final String TYPE_EXPRESS = "3";
    public static final String TYPE_SHOP = "1";
    public static final String TYPE_LIFE = "2";

    private String type;
    private WebView webView;
    private String skipUrl;
    private String scanCodeUrl;

    /**
     * One service keyed "com.umeng.share" holds both the registered platform handlers and the
     * share content set below.
     */
    private final UMSocialService umSocialService = UMServiceFactory
            .getUMSocialService("com.umeng.share");

    /**
     * Static entry point that lets code holding only the activity push the member id into the
     * loaded page.
     */
    public static void pushMemberIdToWeb(InviteDetailsActivity instance) {
        instance.injectMemberId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_details);
        // initFromIntent must run before initShareContent because it sets type and skipUrl; in the
        // other order no share content would be set and the link would be null.
        initFromIntent();
        initSsoHandlers();
        initShareContent();
    }

    private void initFromIntent() {
        type = getIntent().getStringExtra("type");
        skipUrl = getIntent().getStringExtra("skipUrl");
        scanCodeUrl = getIntent().getStringExtra("scanCodeUrl");
        // An unknown or missing type leaves the title unset and, later, means no share content is
        // set at all.
        if (InviteDetailsActivity.TYPE_SHOP.equals(type)) {
            setHeadTitle(getResources().getString(R.string.invite_offline_shop));
        } else if (InviteDetailsActivity.TYPE_LIFE.equals(type)) {
            setHeadTitle(getResources().getString(R.string.invite_okdi_life));
        } else if (InviteDetailsActivity.TYPE_EXPRESS.equals(type)) {
            setHeadTitle(getResources().getString(R.string.invite_okdi_express));
        }
        initViews();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        webView = (WebView) findViewById(R.id.wview);
        webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript is enabled before loading so the page's scripts run; the bridge below is
        // visible to the page as the global object Android.
        webView.loadUrl(scanCodeUrl);
        webView.addJavascriptInterface(new ShareJsBridge(context), "Android");
        webView.setWebViewClient(new InviteDetailsWebClient(this));
    }

    private void injectMemberId() {
        // Builds {"memberId": id} and runs it as a javascript: URL, so the page must define
        // setNames taking one object argument. Example: id 42 becomes
        // javascript:setNames({"memberId":"42"}). JSONObject.put drops a null value, so a missing
        // member id sends {}.
        JSONObject params = new JSONObject();
        String memberId = UserSession.getMemberId(context);
        try {
            params.put("memberId", memberId);
            webView.loadUrl("javascript:setNames(" + params.toString() + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public class ShareJsBridge {

        Context context;

        ShareJsBridge(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void toShare() {
            // The board needs the UI thread; this method runs on the page's thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showShareBoard();
                }
            });
        }
    }

    private void showShareBoard() {
        // The board is anchored at the bottom of the window's decor view with no offset.
        CustomShareBoard customShareBoard = new CustomShareBoard(this);
        customShareBoard.showAtLocation(getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The SDK keeps a handler per request code; an unknown code returns null and is skipped,
        // so unrelated results pass through untouched.
        UMSsoHandler ssoHandler = umSocialService.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void initSsoHandlers() {
        addQqHandlers();
        addWeixinHandlers();
    }

    /**
     * The same QQ app id and key from resources serve both the QQ and the QZone handler.
     */
    private void addQqHandlers() {
        String qqAppId = getResources().getString(R.string.qq_app_id);
        String qqAppKey = getResources().getString(R.string.qq_app_key);

        // QQ handler
        UMQQSsoHandler qqHandler = new UMQQSsoHandler(this, qqAppId, qqAppKey);
        qqHandler.addToSocialSDK();

        // QZone handler
        QZoneSsoHandler qZoneHandler = new QZoneSsoHandler(this, qqAppId,
                qqAppKey);
        qZoneHandler.addToSocialSDK();
    }

    /**
     * Both WeChat handlers use the same id and secret from resources; setToCircle marks the second
     * for the circle target, and both hide the compression toast.
     */
    private void addWeixinHandlers() {
        String weixinAppId = getResources().getString(R.string.weixin_app_id);
        String weixinAppSecret = getResources().getString(
                R.string.weixin_app_secret);

        // weixin handler
        UMWXHandler wxHandler = new UMWXHandler(this, weixinAppId,
                weixinAppSecret);
        wxHandler.addToSocialSDK();
        wxHandler.showCompressToast(false);

        // weixin circle handler
        UMWXHandler wxCircleHandler = new UMWXHandler(this, weixinAppId,
                weixinAppSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        wxCircleHandler.showCompressToast(false);
    }

    /**
     * Each of the four setters builds one content object for its platform with the same four
     * fields and registers it with umSocialService; they differ only in the content class.
     */
    private void setQqShareContent(String title, String content, UMImage image,
            String url) {
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(title);
        qqShareContent.setShareContent(content);
        qqShareContent.setShareImage(image);
        qqShareContent.setTargetUrl(url);
        umSocialService.setShareMedia(qqShareContent);
    }

    private void setQZoneShareContent(String title, String content,
            UMImage image, String url) {
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setTitle(title);
        qzone.setShareContent(content);
        qzone.setShareImage(image);
        qzone.setTargetUrl(url);
        umSocialService.setShareMedia(qzone);
    }

    private void setCircleShareContent(String title, String content,
            UMImage image, String url) {
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(title);
        circleMedia.setShareContent(content);
        circleMedia.setShareImage(image);
        circleMedia.setTargetUrl(url);
        umSocialService.setShareMedia(circleMedia);
    }

    private void setWeixinShareContent(String title, String content,
            UMImage image, String url) {
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(title);
        weixinContent.setShareContent(content);
        weixinContent.setShareImage(image);
        weixinContent.setTargetUrl(url);
        umSocialService.setShareMedia(weixinContent);
    }

    private void initShareContent() {
        if (TYPE_LIFE.equals(type)) {
            shareToAll(
                    "懒人福音~",
                    "本地超市一网打尽，便宜又快捷，坐等吃喝上门",
                    new UMImage(InviteDetailsActivity.this,
                            R.drawable.icon_220_shop));
        } else if (TYPE_EXPRESS.equals(type)) {
            shareToAll(
                    "快递员神器~",
                    "无限量群发短信，派件更方便；周边客户叫单，坐等揽件生意。 ",
                    new UMImage(InviteDetailsActivity.this,
                            R.drawable.icon_220_express));
        } else if (TYPE_SHOP.equals(type)) {
            shareToAll("门店新战场~", "免费开店，客户即来，疯狂抢单",
                    new UMImage(InviteDetailsActivity.this,
                            R.drawable.icon_220_life));
        }
    }

    /**
     * Gives the same title, text and image to all four platforms, each linking to skipUrl from the
     * intent.
     */
    private void shareToAll(String title, String content, UMImage image) {
        setQqShareContent(title, content, image, skipUrl);
        setQZoneShareContent(title, content, image, skipUrl);
        setCircleShareContent(title, content, image, skipUrl);
        setWeixinShareContent(title, content, image, skipUrl);
    }
}
