/*
 * Stand-in for the Baidu search SDK's geocoder (not served by any registry). There is no search
 * service here: every address is placed at the location setting that the stand-in LocationClient
 * reads (meta-data / system properties "location_lat", "location_lng"); without that setting the
 * result has no location. The answer comes on the main thread, as the real one does.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(final GeoCodeOption option) {
        if (listener == null || option == null || option.address == null) {
            return false;
        }
        final OnGetGeoCoderResultListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BDLocation setting = LocationClient.readLocation(null);
                LatLng location = setting.getLocType() == BDLocation.TypeCriteriaException ? null
                        : new LatLng(setting.getLatitude(), setting.getLongitude());
                target.onGetGeoCodeResult(new GeoCodeResult(location));
            }
        });
        return true;
    }
}
