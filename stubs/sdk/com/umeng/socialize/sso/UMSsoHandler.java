/*
 * Stand-in for Umeng's social SDK (not served by any registry). A platform handler: it holds the
 * platform's app id and key and, once added with addToSocialSDK, lets the services authorize
 * and share on that platform. No platform app is ever started, so no authorization is pending
 * when authorizeCallBack is called.
 */
package com.umeng.socialize.sso;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
    private static final int REQUEST_CODE_BASE = 5650;

    protected final Context context;
    private final String appId;
    private final String appKey;

    protected UMSsoHandler(Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    public abstract SHARE_MEDIA getTargetPlatform();

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * The request code an authorization by this platform's app would come back with.
     */
    public int getRequestCode() {
        return REQUEST_CODE_BASE + getTargetPlatform().ordinal();
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
