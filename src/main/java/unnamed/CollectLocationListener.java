/*
 * Receives a location fix from LocationHelper, stores its longitude and latitude on
 * MyCollectActivity, and then reloads the collections. The coordinates are written first, so the
 * reload starts only after the activity holds the new fix.
 */
package unnamed;

import com.renlarel.ilife.activity.my.MyCollectActivity;

public class CollectLocationListener implements LocationHelper.LocationCallback {
    /**
     * Outer activity.
     */
    final MyCollectActivity activity;

    /**
     * Constructor with activity.
     *
     * @param activity Outer activity.
     */
    public CollectLocationListener(MyCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocation(double longitude, double latitude) {

        MyCollectActivity.setLongitude(activity, longitude);
        MyCollectActivity.setLatitude(activity, latitude);
        MyCollectActivity.reloadCollections(activity);
    }
}
