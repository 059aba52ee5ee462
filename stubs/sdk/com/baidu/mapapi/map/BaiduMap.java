/*
 * Stand-in for the Baidu map SDK (not served by any registry). It renders nothing; it keeps the
 * state the app sets (type, my-location data, overlays, the centre and zoom the map was moved to).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private OnMapLongClickListener longClickListener;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private LatLng target;
    private float zoom = 12f;

    BaiduMap() {
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** Ignored while the my-location layer is off, as on the real map. */
    public void setMyLocationData(MyLocationData data) {
        if (myLocationEnabled) {
            myLocationData = data;
        }
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
    }

    public void clear() {
        overlays.clear();
    }

    boolean longClickAtCenter() {
        LatLng point = target;
        if (point == null && myLocationData != null) {
            point = new LatLng(myLocationData.latitude, myLocationData.longitude);
        }
        if (longClickListener == null || point == null) {
            return false;
        }
        longClickListener.onMapLongClick(point);
        return true;
    }
}
