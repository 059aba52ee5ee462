/*
 * List adapter for shop quotations on a broadcast, with one row per quotation showing the shop
 * picture, name, distance and unit, quoted price, seller message and a select button. Selecting
 * goes through OfferClickListener to submitOffer, which posts the choice and lets
 * OfferSubmitResponseHandler handle the reply.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.QuotationInfoModel;

import java.util.List;

/**
 * 广播报价列表
 */
@SuppressLint({ "InflateParams", "ViewHolder" })
public class QuotationListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<QuotationInfoModel> quotations;
	private ImageLoader2 imageLoader;
	// Package-visible so the click listener and response handler can read the member id, toast and
	// broadcast with it.
	Context context;
	// The broadcast the quotations belong to; it is passed with every offer submitted from this
	// list.
	String broadcastId;

	public QuotationListAdapter(Context context, List<QuotationInfoModel> quotations,String broadId) {
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader2.getInstance(context,"userHead");
		this.context = context;
		this.quotations = quotations;
		this.broadcastId = broadId;
	}

	@Override
	public int getCount() {
		return quotations.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuotationViewHolder viewHolder = null;
		final QuotationInfoModel quotation = quotations.get(position);

		// 每一行都重新创建视图
		if (viewHolder == null) {
			// viewHolder is null at this point on every call, so this branch always runs and any
			// passed-in convertView is replaced by a new row.
			viewHolder = new QuotationViewHolder();
			convertView = inflater.inflate(R.layout.list_broadcast_details_offer_items, null);

			viewHolder.shopPicView = (ImageView) convertView.findViewById(R.id.iv_shop_pic);
			viewHolder.shopNameView = (TextView) convertView.findViewById(R.id.tv_shop_name);
			viewHolder.distanceView = (TextView) convertView.findViewById(R.id.tv_distance);
			viewHolder.distanceUnitView = (TextView) convertView.findViewById(R.id.tv_distanceUnit);
			viewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.messageView = (TextView) convertView.findViewById(R.id.tv_message);
			viewHolder.selectButton = (Button) convertView.findViewById(R.id.btn_select);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (QuotationViewHolder) convertView.getTag();
		}

		imageLoader.displayImage(viewHolder.shopPicView, quotation.getShopHeadImageUrl(), R.drawable.img_list_start);
		viewHolder.shopNameView.setText(quotation.getShopName());
		viewHolder.distanceView.setText(quotation.getDistanceNumber());
		viewHolder.distanceUnitView.setText(quotation.getDistanceUnit());
		// The quote price string goes through Double.parseDouble, so it must be numeric; it is
		// shown with a yen sign in front.
		viewHolder.priceView.setText("¥" + StringUtils.formatDecimal(Double.parseDouble(quotation.getQuotePrice())));
		viewHolder.messageView.setText(quotation.getSellerMessage());
		// Each row gets its own listener bound to its quotation.
		viewHolder.selectButton.setOnClickListener(new OfferClickListener(this,quotation));

		return convertView;
	}

	class QuotationViewHolder {
		ImageView shopPicView;
		TextView shopNameView;
		TextView distanceView;
		TextView distanceUnitView;
		TextView priceView;
		TextView messageView;
		Button selectButton;

		private QuotationViewHolder() {}
	}

	
	// An empty or null message is replaced with a fixed no-message text before the request, and
	// the broadcastId parameter, not the field, is what gets sent.
	final void submitOffer(String shopId, String message, String memberId,String broadcastId) {
		DialogResponseHandler responseHandler = new OfferSubmitResponseHandler(this,context, true);
		if (TextUtils.isEmpty(message)) {
			message = "未留言";
		}
		HttpApi.chooseSender(responseHandler, shopId, message, memberId, broadcastId);
	}

}
