/*
 * Select-button handler that reserves the quoted shop for the adapter's order. It uses the current
 * member id as the buyer and an empty caption, which reserveShop replaces with its default text.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.ahibernate.model.QuotationInfoModel;

class ReserveClickListener implements View.OnClickListener {
	
	final QuoteShopAdapter adapter;
	final QuotationInfoModel model;
	
	ReserveClickListener(QuoteShopAdapter adapter, QuotationInfoModel model){
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
    	String buyerId = UserSession.getMemberId(adapter.context);
    	adapter.reserveShop(model.getShopId(), "", buyerId, adapter.orderId);
	}

}
