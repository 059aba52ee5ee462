/*
 * Stand-in for Umeng's social SDK (not served by any registry): the WeChat platform handler,
 * for WeChat friends or, after setToCircle(true), for WeChat moments.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private boolean toCircle;
    private boolean refreshTokenAvailable = true;
    private boolean showCompressToast = true;

    public UMWXHandler(Context context, String appId, String appSecret) {
        super(context, appId, appSecret);
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void setRefreshTokenAvailable(boolean refreshTokenAvailable) {
        this.refreshTokenAvailable = refreshTokenAvailable;
    }

    public void showCompressToast(boolean show) {
        this.showCompressToast = show;
    }

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
    }
}
