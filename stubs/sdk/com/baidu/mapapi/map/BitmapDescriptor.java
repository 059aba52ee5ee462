/*
 * Stand-in for the Baidu map SDK (not served by any registry): a marker image, kept as its
 * resource id.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public void recycle() {
        resourceId = 0;
    }
}
