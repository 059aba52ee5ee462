/*
 * Click handler for a quotation row's select button: it reads the signed-in member id and submits
 * that quotation's shop as the chosen offer for the adapter's broadcast.
 */
package unnamed;

import android.view.View;

import com.renlarel.ilife.ahibernate.model.QuotationInfoModel;

class OfferClickListener implements View.OnClickListener {
	final QuotationListAdapter adapter;
	final QuotationInfoModel quotation;
	
	OfferClickListener(QuotationListAdapter adapter,QuotationInfoModel quotation){
		this.adapter = adapter;
		this.quotation = quotation;
	}

	@Override
	public void onClick(View v) {
		String memberId = UserSession.getMemberId(adapter.context);
		adapter.submitOffer(quotation.getShopId(), "", memberId, adapter.broadcastId);
	}

}
