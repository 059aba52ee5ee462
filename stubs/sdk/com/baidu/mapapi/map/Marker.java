/*
 * Stand-in for the Baidu map SDK (not served by any registry): a marker put on the map.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    final BitmapDescriptor icon;
    final boolean draggable;

    Marker(LatLng position, BitmapDescriptor icon, boolean draggable) {
        super(position);
        this.icon = icon;
        this.draggable = draggable;
    }
}
