/*
 * Stand-in for the Baidu location SDK (not served by any registry). There is no device here: the
 * position is a setting, the application meta-data "location_lat" and "location_lng" (plus an
 * optional "location_addr" for the address text), each overridable by the system property of the
 * same name. start() hands the listeners a fix on the main thread, then one every scan span
 * (when it is 1000 ms or more) until stop(). Without the setting the fix is TypeCriteriaException
 * at (0, 0).
 */
package com.baidu.location;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private static Context appContext;

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fixTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = readLocation(context);
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            } else {
                started = false;
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        appContext = this.context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(fixTask);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fixTask);
    }

    /**
     * Builds a fix from the location setting; the geocoder stand-in reads the same setting (a null
     * context means the one the last LocationClient was made with, or the system properties alone).
     */
    public static BDLocation readLocation(Context context) {
        if (context == null) {
            context = appContext;
        }
        String lat = setting(context, "location_lat");
        String lng = setting(context, "location_lng");
        String addr = setting(context, "location_addr");
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        if (lat == null || lng == null) {
            return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, addr, time);
        }
        return new BDLocation(BDLocation.TypeNetWorkLocation, Double.parseDouble(lat),
                Double.parseDouble(lng), addr, time);
    }

    private static String setting(Context context, String key) {
        String value = null;
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                // A plain number in the manifest arrives as a Float; String.valueOf keeps its digits.
                if (metaData != null && metaData.get(key) != null) {
                    value = String.valueOf(metaData.get(key));
                }
            } catch (PackageManager.NameNotFoundException e) {
                value = null;
            }
        }
        return System.getProperty(key, value);
    }
}
