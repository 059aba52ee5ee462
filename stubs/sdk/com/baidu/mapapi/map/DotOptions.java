/*
 * Stand-in for the Baidu map SDK (not served by any registry): the options of a dot.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class DotOptions extends OverlayOptions {

    private LatLng center;

    public DotOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Overlay(center);
    }
}
