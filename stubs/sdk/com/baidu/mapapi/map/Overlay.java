/*
 * Stand-in for the Baidu map SDK (not served by any registry): a shape put on the map.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Overlay {

    final LatLng position;

    Overlay(LatLng position) {
        this.position = position;
    }
}
