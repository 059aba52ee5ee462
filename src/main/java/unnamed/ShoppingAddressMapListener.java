/*
 * On a long press on the map, stores the pressed point as the activity's latitude and longitude
 * strings and asks the activity to look up the address for them. It then replaces all overlays
 * with one draggable marker at the point and animates the map to centre on it.
 */
package unnamed;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.renlarel.ilife.activity.my.ShoppingAddressActivity;

public class ShoppingAddressMapListener implements BaiduMap.OnMapLongClickListener {
	final ShoppingAddressActivity activity;

	public ShoppingAddressMapListener(ShoppingAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapLongClick(LatLng point) {// 长按获得地址
		ShoppingAddressActivity.setLatitude(activity, String.valueOf(point.latitude));
		ShoppingAddressActivity.setLongitude(activity, String.valueOf(point.longitude));
		// The lookup reads the stored strings back, so it uses the coordinates just set above.
		ShoppingAddressActivity.queryAddressFor(activity, ShoppingAddressActivity.getLatitude(activity), ShoppingAddressActivity.getLongitude(activity));
		// clear removes every overlay, so only the new marker remains afterwards.
		ShoppingAddressActivity.getBaiduMap(activity).clear();
		LogUtil.log("BAIDU", "333:" + point.latitude + "##" + point.longitude);
		MarkerOptions option = new MarkerOptions().position(point).icon(activity.markerIcon).zIndex(9).draggable(true);
		// The activity keeps the overlay returned by addOverlay, cast to Marker, as its position
		// marker.
		activity.positionMarker = (Marker) (ShoppingAddressActivity.getBaiduMap(activity).addOverlay(option));
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
		ShoppingAddressActivity.getBaiduMap(activity).animateMapStatus(u);
	}

}
