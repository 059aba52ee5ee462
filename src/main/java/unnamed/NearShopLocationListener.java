/*
 * Forwards a location fix to NearShopActivity to load nearby shops. Both coordinates are converted
 * to strings and passed longitude first, then latitude.
 */
package unnamed;

import com.renlarel.ilife.activity.home.NearShopActivity;

public class NearShopLocationListener implements LocationHelper.LocationCallback {
    final NearShopActivity activity;

    public NearShopLocationListener(final NearShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocation(double latitude, double longitude) {
        NearShopActivity.invokeLoadNearShops(activity, String.valueOf(longitude),
                String.valueOf(latitude));
    }
}
