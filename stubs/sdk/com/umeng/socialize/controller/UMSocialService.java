/*
 * Stand-in for Umeng's social SDK (not served by any registry). Sign-in and share services:
 * - Nothing is ever shared: postShare answers "not done" (a status other than 200).
 * - Sign-in (doOauthVerify) needs the platform's handler added with addToSocialSDK; it then
 *   signs in with a plain profile kept on this device (one account per platform app id, made on
 *   first sign-in), so the app's binding flow runs. getPlatformInfo answers that profile after a
 *   sign-in, in the shape WeChat gives it (openid, nickname, sex, country, province, city,
 *   headimgurl, privilege, unionid).
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMSocialService {
    private static final int ST_CODE_SUCCESSED = 200;
    private static final int ST_CODE_NOT_DONE = 40000;
    private static final int ST_CODE_NO_PLATFORM = 40001;
    private static final int ST_CODE_NOT_AUTHORIZED = 40002;
    private static final String PREFS = "umeng_socialize_stand_in";

    private final String descriptor;
    private final Map<SHARE_MEDIA, BaseShareContent> shareMedia = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
    // open id of the signed-in account, per platform
    private final Map<SHARE_MEDIA, String> signedIn = new EnumMap<SHARE_MEDIA, String>(SHARE_MEDIA.class);

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareMedia(BaseShareContent content) {
        shareMedia.put(content.getTargetPlatform(), content);
    }

    public void postShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, ST_CODE_NOT_DONE, new SocializeEntity(descriptor));
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        UMSsoHandler handler = getConfig().getSsoHandler(platform);
        if (handler == null) {
            listener.onError(new SocializeException(ST_CODE_NO_PLATFORM, platform + " has not been added"), platform);
            return;
        }
        String openId = accountOf(context, handler.getAppId());
        signedIn.put(platform, openId);
        Bundle value = new Bundle();
        value.putString("uid", openId);
        value.putString("openid", openId);
        value.putString("access_token", Integer.toHexString((openId + System.currentTimeMillis()).hashCode()));
        listener.onComplete(value, platform);
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        String openId = signedIn.get(platform);
        if (openId == null) {
            listener.onComplete(ST_CODE_NOT_AUTHORIZED, null);
            return;
        }
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("openid", openId);
        info.put("nickname", "微信用户" + openId.substring(openId.length() - 4));
        info.put("sex", Integer.valueOf(0));
        info.put("country", "");
        info.put("province", "");
        info.put("city", "");
        info.put("headimgurl", "");
        info.put("privilege", "[]");
        info.put("unionid", "u" + openId);
        listener.onComplete(ST_CODE_SUCCESSED, info);
    }

    // The account kept on this device for the platform app id, made on first use.
    private static String accountOf(Context context, String appId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "openid_" + appId;
        String openId = prefs.getString(key, null);
        if (openId == null) {
            openId = "o" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, openId).commit();
        }
        return openId;
    }
}
