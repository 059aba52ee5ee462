/*
 * Click handler that reads the shop's mobile number from its quote and passes it, with the
 * adapter's context, to AppInfoUtils.callPhone.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.ahibernate.model.QuotationInfoModel;

class CallPhoneClickListener implements View.OnClickListener {
	
	final QuoteShopAdapter adapter;
	final QuotationInfoModel model;
	
	CallPhoneClickListener(QuoteShopAdapter adapter, QuotationInfoModel model){
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		String phoneNumber = model.getShopMobile();
		AppInfoUtils.callPhone(adapter.context, phoneNumber);
	}

}
