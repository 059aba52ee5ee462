/*
 * Dials a recommended shop when its phone button is tapped. It prefers the mobile number and falls
 * back to the fixed number when the mobile is null or empty. It then reports the row position to
 * the adapter's listener, if one was set.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.renlarel.ilife.ahibernate.model.RecommendModel;

class ShopPhoneClickListener implements View.OnClickListener {
	final RecommendShopAdapter adapter;
	final RecommendModel shop;
	final int position;
	
	ShopPhoneClickListener(RecommendShopAdapter adapter, RecommendModel shop, int position) {
		this.adapter = adapter;
		this.shop = shop;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(this.shop.getShopMobile())) {
			AppInfoUtils.callPhone(this.adapter.context, this.shop.getShopMobile());
		} else {
			// The fallback is used without checking whether the fixed number is empty too.
			AppInfoUtils.callPhone(this.adapter.context, this.shop.getShopPhone());
		}
		
		if (this.adapter.listener != null) {
			this.adapter.listener.onCall(this.position);
		}
	}
	
}
