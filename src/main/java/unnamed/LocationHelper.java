/*
 * Gets the device position from Baidu's LocationClient, or geocodes a city and address, and
 * reports coordinates to one static LocationCallback that both paths share, so a later call
 * replaces the earlier callback. startLocation stops any previous client, builds a new one with
 * LocationReceiver, applies the options and starts it. The receiver stores latitude, longitude and
 * address in static fields, stops the client after that first fix and then calls the callback.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;

public class LocationHelper {

    /**
     * Five-minute scan span. The receiver stops the client after its first result, so repeated
     * fixes within one start do not reach the callback.
     */
    private final static int SCAN_SPAN_MS = 5 * 60 * 1000; // 5分钟定位一次
    public static LocationClient locationClient = null;
    public static double latitude;
    public static double longitude;
    public static String address;
    /**
     * Package-private so GeoCodeListener can call it. It must be set before either result arrives,
     * and both entry points set it first.
     */
    static LocationCallback listener;

    public static void startLocation(Context context, LocationCallback locationCallback) {
        listener = locationCallback;
        // Stopping the old client first keeps only one client delivering fixes.
        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = new LocationClient(context); // 声明定位类
        locationClient.registerLocationListener(new LocationReceiver()); // 注册监听函数
        configureLocationOption();
        locationClient.start();

    }

    public static void geocodeAddress(Context context, String city, String address
            , LocationCallback locationCallback) {
        listener = locationCallback;
        GeoCoder mSearch = GeoCoder.newInstance();
        // This local named listener shadows the static field, which was already assigned the
        // caller's callback just above.
        OnGetGeoCoderResultListener listener = new GeoCodeListener();
        mSearch.setOnGetGeoCodeResultListener(listener);
        mSearch.geocode(new GeoCodeOption().city(city).address(address));
    }

    private static void configureLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 高精度
        option.setCoorType("bd09ll"); // 设置返回的经纬度坐标系的类型
        option.setScanSpan(SCAN_SPAN_MS); // 设置定位的时间间隔
        // Needed for getAddrStr() to return an address in the receiver.
        option.setIsNeedAddress(true); // 返回地址信息必须设置为true
        locationClient.setLocOption(option); // 应用定位参数
    }


    /**
     * Location.distanceBetween puts meters into results[0], and this converts them to km rounded
     * to two places. For example, 1234.5 m gives 1.2345 before rounding to 1.23.
     */
    public static double distanceKm(double mLatitude, double mLongitude, double latitude, double longitude) {
        float[] results = new float[1];
        Location.distanceBetween(mLatitude, mLongitude, latitude, longitude, results);
        return StringUtils.roundDouble((results[0] / 1000f), 2);
    }


    /**
     * Null until the receiver has handled a fix.
     */
    public static String getAddress() {
        return address;
    }

    public interface LocationCallback {
        public void onLocation(double latitude, double longitude);
    }

    public static class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            latitude = location.getLatitude();
            sb.append(latitude);
            sb.append("\nlontitude : ");
            longitude = location.getLongitude();
            sb.append(longitude);
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\ndirection : ");
                sb.append("\naddr : ");
                address = location.getAddrStr() + location.getDirection();
                sb.append(address);
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                address = location.getAddrStr();
                sb.append(address);
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
            }
            // Whatever the branches above set, address ends as getAddrStr() followed by
            // getDirection() for every location type.
            address = location.getAddrStr() + location.getDirection();
            Log.i("@@@", address);
            // Stopping here means each startLocation yields one callback.
            locationClient.stop(); // 获得位置之后停止定位服务
            listener.onLocation(latitude, longitude);

        }
    }
}
