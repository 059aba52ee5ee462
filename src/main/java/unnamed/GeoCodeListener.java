/*
 * Passes a forward-geocoding result to the callback in LocationHelper.listener as latitude and
 * longitude, sending (0, 0) when the result or its location is missing. Reverse-geocoding results
 * are ignored.
 */
package unnamed;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

final class GeoCodeListener implements OnGetGeoCoderResultListener {
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // (0, 0) marks failure, so a caller cannot tell it apart from a real point at those
        // coordinates.
        if (result == null) {
            LocationHelper.listener.onLocation(0, 0);

        } else if (result.getLocation() != null) {
            LocationHelper.listener.onLocation(result.getLocation().latitude, result.getLocation().longitude);

        } else {
            LocationHelper.listener.onLocation(0, 0);

        }
    }
}
