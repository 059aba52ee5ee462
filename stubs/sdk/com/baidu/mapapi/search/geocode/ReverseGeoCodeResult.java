/*
 * Stand-in for the Baidu search SDK (not served by any registry): the answer to a reverse geocode.
 * The app asks for none; the type is only part of the listener it implements.
 */
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {
}
