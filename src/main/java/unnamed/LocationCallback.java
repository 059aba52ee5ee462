/*
 * Receives a location fix for the send-express screen, stores the longitude and latitude on it,
 * and then triggers its location handling.
 */
package unnamed;

import com.renlarel.ilife.activity.home.SendExpressActivity;

public class LocationCallback implements LocationHelper.LocationCallback {
    final SendExpressActivity activity;


    public LocationCallback(SendExpressActivity context) {
        this.activity = context;
    }

    @Override
    public void onLocation(final double longtitude, final double latitude) {
        SendExpressActivity.setLongitude(activity, longtitude);

        SendExpressActivity.setLatitude(activity, latitude);

        // The trigger runs only after both coordinates are stored, so it reads the new pair.
        SendExpressActivity.triggerLocation(activity);
    }
}
