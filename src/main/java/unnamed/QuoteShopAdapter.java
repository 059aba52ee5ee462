/*
 * Lists shop quotes for one order. Each row shows the shop's picture, name, price, distance and
 * message, with call and select buttons. Row clicks go through QuoteItemClickListener to the
 * OnShopSelectListener, and the call button dials through CallPhoneClickListener. The select
 * button runs ReserveClickListener, which calls reserveShop, and ReserveResponseHandler then
 * handles the server reply.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.QuotationInfoModel;

import java.util.List;

public class QuoteShopAdapter extends BaseAdapter {
	
	private List<QuotationInfoModel> quotes;
	private ImageLoader imageLoader;
	Context context;
	/**
	 * May be null; QuoteItemClickListener checks it before calling.
	 */
	OnShopSelectListener listener;
	/**
	 * The order these quotes belong to. It is passed unchanged into every reservation request.
	 */
	String orderId;
	
	class ViewHolder{
		LinearLayout itemLayout;
		ImageView shopPicView;
		TextView shopNameView;
		TextView shopDistanceView;
		ImageButton callButton;
		TextView quoteMoneyView;
		TextView leaveMessageView;
		ImageButton selectButton;
		ImageView fuPicView;
	}
	
	public QuoteShopAdapter(Context context, List<QuotationInfoModel> quotes,
			OnShopSelectListener listener, String orderId){
		this.context = context;
		this.quotes = quotes;
		imageLoader = new ImageLoader(context);
		this.listener = listener;
		this.orderId = orderId;
	}
	
	/**
	 * Swaps in a whole new list by reference and asks the list to redraw.
	 */
	public void updateQuotes(List<QuotationInfoModel> quotes){
		this.quotes = quotes;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return quotes.size();
	}

	@Override
	public Object getItem(int position) {
		return quotes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.list_quote_shop_items, null);
			holder = new ViewHolder();
			
			holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.ll_item);
			holder.shopPicView = (ImageView)convertView.findViewById(R.id.iv_shop_pic);
			holder.shopNameView = (TextView)convertView.findViewById(R.id.tv_shop_name);
			holder.fuPicView = (ImageView)convertView.findViewById(R.id.iv_fu_pic);
			holder.quoteMoneyView = (TextView)convertView.findViewById(R.id.tv_quote_money);
			holder.shopDistanceView = (TextView)convertView.findViewById(R.id.tv_shop_distance);
			holder.leaveMessageView = (TextView)convertView.findViewById(R.id.tv_shop_leave_message);
			holder.callButton = (ImageButton)convertView.findViewById(R.id.ib_call_phone);
			holder.selectButton = (ImageButton)convertView.findViewById(R.id.btn_select_shop);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		QuotationInfoModel quote = quotes.get(position);
		
		// New listeners are created on every bind, because a recycled row must act on its current
		// position and quote, not the ones it was first built for.
		holder.itemLayout.setOnClickListener(new QuoteItemClickListener(this, position));
		
		imageLoader.displayImage(quote.getShopHeadImageUrl(), holder.shopPicView);
		holder.shopNameView.setText(quote.getShopName());
		// quotePrice is a string parsed to double, so a non-numeric value throws
		// NumberFormatException. The formatted amount is prefixed with the money_character string.
		holder.quoteMoneyView.setText(context.getResources().getString(R.string.money_character)+
				StringUtil.formatTwoDecimals(Double.parseDouble(quote.getQuotePrice())));
		holder.shopDistanceView.setText(quote.getDistanceNumber()+quote.getDistanceUnit());
		holder.leaveMessageView.setText(quote.getSellerMessage());
		
		holder.selectButton.setOnClickListener(new ReserveClickListener(this, quote));
		
		holder.callButton.setOnClickListener(new CallPhoneClickListener(this, quote));
		
		return convertView;
	}
	
	/**
	 * A null or empty caption is replaced with the fixed no-message text before the request is
	 * sent. The handler gets true for its showDialog flag.
	 */
	final void reserveShop(String shopId, String caption, String buyerId, String orderId){
		HttpApi.chooseSender(new ReserveResponseHandler(this, context, true), 
				shopId, TextUtils.isEmpty(caption)?"未留言":caption,
				buyerId, orderId);
	}
	
	public interface OnShopSelectListener{
		public void onSelect(int position);
	}
}
