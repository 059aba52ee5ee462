/*
 * List adapter for a user's orders. Each row shows the shop, goods count, a status tag, up to five
 * product pictures and one action button whose label and style follow the trade status. Rows keep
 * their views in an OrderViewHolder stored as the view's tag, and bindOrder fills every row,
 * whether new or recycled. Button clicks store the order in selectedOrder, and the delete dialog,
 * the refuse window and the HttpApi callbacks later read that shared field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.OrderModel;
import com.renlarel.ilife.ahibernate.model.ProductModel;
import com.renlarel.ilife.view.MyCommonDialog;
import com.renlarel.ilife.view.SelectRefuseReasonWindow;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseListAdapter<OrderModel> {
	/**
	 * The same context passed to the base class, kept package-visible so the listener and callback
	 * classes can toast, broadcast and start activities with it.
	 */
	Context adapterContext;
	private ImageLoader2 imageLoader;
	/**
	 * List-wide mode set by the constructor; only the value 1 shows the status tag on rows.
	 */
	private int status;
	/**
	 * The order whose button was last clicked, shared by every row; it must be set before any
	 * delete, refuse or status request reads its trade id.
	 */
	protected OrderModel selectedOrder;
	/**
	 * Reason text picked in the refuse window; set back to empty when that window is dismissed
	 * without a reason.
	 */
	protected String refuseReason = "";
	/**
	 * Created by showRefuseWindow and dismissed by RefuseReasonClickListener, so a reason click
	 * before the window exists would find it null.
	 */
	SelectRefuseReasonWindow refuseWindow;
	
	/**
	 * One listener instance serves every refuse window; it reads selectedOrder at click time
	 * instead of holding an order.
	 */
	private View.OnClickListener refuseClickListener = new RefuseReasonClickListener(this);

	public OrderListAdapter(Context context, List<OrderModel> items, int status) {
		super(context, items);
		
		this.adapterContext = context;
		this.status      = status;
		imageLoader = ImageLoader2.getInstance(context,"goodsPic");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is built on every call but used only when a row is inflated; recycled rows
		// keep the holder already in their tag.
		OrderViewHolder viewHolder = new OrderViewHolder();
		final OrderModel order = items.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_order, parent, false);
			viewHolder.nameView1 = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tagView = (TextView) convertView.findViewById(R.id.tv_tag);
			viewHolder.countView = (TextView) convertView.findViewById(R.id.tv_count);
			viewHolder.giveMoneyView = (TextView) convertView.findViewById(R.id.tv_give_money);
			viewHolder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
			viewHolder.cancelButton = (Button) convertView.findViewById(R.id.btn_cancel);
			viewHolder.picView1 = (ImageView) convertView.findViewById(R.id.iv_pic1);
			viewHolder.picView2 = (ImageView) convertView.findViewById(R.id.iv_pic2);
			viewHolder.picView3 = (ImageView) convertView.findViewById(R.id.iv_pic3);
			viewHolder.picView4 = (ImageView) convertView.findViewById(R.id.iv_pic4);
			viewHolder.picView5 = (ImageView) convertView.findViewById(R.id.iv_pic5);
			viewHolder.picLayout1 = (RelativeLayout) convertView.findViewById(R.id.rl_pic1);
			viewHolder.picLayout2 = (RelativeLayout) convertView.findViewById(R.id.rl_pic2);
			viewHolder.picLayout3 = (RelativeLayout) convertView.findViewById(R.id.rl_pic3);
			viewHolder.picLayout4 = (RelativeLayout) convertView.findViewById(R.id.rl_pic4);
			viewHolder.picLayout5 = (RelativeLayout) convertView.findViewById(R.id.rl_pic5);
			viewHolder.payMoneyLayout = (LinearLayout) convertView.findViewById(R.id.pay_money);
			viewHolder.symbolView = (TextView) convertView.findViewById(R.id.tv_symbol);

			convertView.setTag(viewHolder);
		}

		// Binding runs for new and recycled rows alike, so any view a status branch changes has to
		// be set again on each bind.
		bindOrder(order, convertView);

		return convertView;
	}

	/** 界面信息填充 */
	private void bindOrder(OrderModel order, View view) {
		OrderViewHolder viewHolder = (OrderViewHolder) view.getTag();
		// 设置标识的显示
		if (status == 1)
			viewHolder.tagView.setVisibility(View.VISIBLE);
		else
			viewHolder.tagView.setVisibility(View.GONE);

		// A new listener is attached on each bind, so a recycled row's button acts on the order it
		// now shows, not the one it held before.
		viewHolder.cancelButton.setClickable(true);
		viewHolder.cancelButton.setOnClickListener(new OrderButtonClickListener(this,order));

		viewHolder.nameView1.setText(order.getShopName());
		viewHolder.countView.setText(String.valueOf(order.getGoodsNum()));

		// The payment block is hidden first and shown again only for finished orders, so a
		// recycled row never keeps another order's payment.
		viewHolder.payMoneyLayout.setVisibility(View.GONE);

		// 设置界面上状态栏显示
		if (order.getTradeStatus() == -1) {
			// Status -1 only relabels the tag; like the refuse branch, it leaves the button's text
			// and style as the row last had them.
			viewHolder.tagView.setText("全部");
		} else if (order.getTradeStatus() == OrderModel.TRADE_STATUS_WAIT_SENT) {
			viewHolder.tagView.setText("待发货");
			viewHolder.cancelButton.setText("取消订单");
			setCancelButtonStyle(1, viewHolder.cancelButton);
			viewHolder.tagView.setTextColor(adapterContext.getResources().getColor(R.color.mei_red));

		} else if (order.getTradeStatus() == OrderModel.TRADE_STATUS_SENDING) {
			viewHolder.tagView.setText("待收货");
			viewHolder.cancelButton.setText("付款");
			viewHolder.cancelButton.setBackgroundDrawable(adapterContext.getResources().getDrawable(R.drawable.shape_gray_border3));
			viewHolder.tagView.setTextColor(adapterContext.getResources().getColor(R.color.mei_red));
			setCancelButtonStyle(2, viewHolder.cancelButton);

		} else if (order.getTradeStatus() == OrderModel.TRADE_STATUS_FINISH) {
			viewHolder.tagView.setText("已完成");
			viewHolder.tagView.setTextColor(adapterContext.getResources().getColor(R.color.dark_gray));
			viewHolder.cancelButton.setText("删除订单");
			setCancelButtonStyle(1, viewHolder.cancelButton);

			viewHolder.payMoneyLayout.setVisibility(View.VISIBLE);
			// Payment status is compared as a string. "0" hides the currency symbol and paid label
			// and shows a no-payment text; "1" shows them with the amount; any other value leaves
			// those views as they were.
			if ("0".equals(order.getPaymentStatus())) {
				viewHolder.symbolView.setVisibility(View.GONE);
				viewHolder.giveMoneyView.setVisibility(View.GONE);
				viewHolder.moneyView.setText("无支付信息");
			} else if ("1".equals(order.getPaymentStatus())) {
				viewHolder.symbolView.setVisibility(View.VISIBLE);
				viewHolder.giveMoneyView.setVisibility(View.VISIBLE);
				// An empty amount shows 0.00; otherwise the string goes through
				// Double.parseDouble, which throws on a non-numeric value, before two-decimal
				// formatting.
				viewHolder.moneyView.setText(TextUtils.isEmpty(order.getPaymentAmount()) ? "0.00"
						: StringUtil.formatTwoDecimals(Double.valueOf(Double.parseDouble(order.getPaymentAmount()))));
			}
		} else if (order.getTradeStatus() == OrderModel.TRADE_STATUS_CANCEL) {
			viewHolder.tagView.setText("已取消");
			viewHolder.tagView.setTextColor(adapterContext.getResources().getColor(R.color.dark_gray));
			viewHolder.cancelButton.setText("删除订单");
			setCancelButtonStyle(1, viewHolder.cancelButton);
		} else if (order.getTradeStatus() == OrderModel.TRADE_STATUS_REFUSE) {
			viewHolder.tagView.setText("拒收");
		}

		// getGoodsList must not return null. Each of the five picture slots is filled from the
		// product at the same index. A missing product, a null entry or an empty URL makes the
		// slot INVISIBLE, so the row keeps its layout. With two products, slots 1 and 2 load
		// images and slots 3 to 5 are hidden.
		ArrayList<ProductModel> goodsList = order.getGoodsList();
		if (goodsList.size() > 0 && goodsList.get(0) != null) {
			if (TextUtils.isEmpty(goodsList.get(0).getPicUrl())) {
				viewHolder.picLayout1.setVisibility(View.INVISIBLE);
			} else {
				imageLoader.loadImage(viewHolder.picView1, goodsList.get(0).getPicUrl(), R.drawable.img_list_start);
				viewHolder.picLayout1.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.picLayout1.setVisibility(View.INVISIBLE);
		}

		if (goodsList.size() > 1 && goodsList.get(1) != null) {
			if (TextUtils.isEmpty(goodsList.get(1).getPicUrl())) {
				viewHolder.picLayout2.setVisibility(View.INVISIBLE);
			} else {
				imageLoader.loadImage(viewHolder.picView2, goodsList.get(1).getPicUrl(), R.drawable.img_list_start);
				viewHolder.picLayout2.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.picLayout2.setVisibility(View.INVISIBLE);
		}

		if (goodsList.size() > 2 && goodsList.get(2) != null) {
			if (TextUtils.isEmpty(goodsList.get(2).getPicUrl())) {
				viewHolder.picLayout3.setVisibility(View.INVISIBLE);
			} else {
				imageLoader.loadImage(viewHolder.picView3, goodsList.get(2).getPicUrl(), R.drawable.img_list_start);
				viewHolder.picLayout3.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.picLayout3.setVisibility(View.INVISIBLE);
		}

		if (goodsList.size() > 3 && goodsList.get(3) != null) {
			if (TextUtils.isEmpty(goodsList.get(3).getPicUrl())) {
				viewHolder.picLayout4.setVisibility(View.INVISIBLE);
			} else {
				imageLoader.loadImage(viewHolder.picView4, goodsList.get(3).getPicUrl(), R.drawable.img_list_start);
				viewHolder.picLayout4.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.picLayout4.setVisibility(View.INVISIBLE);
		}

		if (goodsList.size() > 4 && goodsList.get(4) != null) {
			if (TextUtils.isEmpty(goodsList.get(4).getPicUrl())) {
				viewHolder.picLayout5.setVisibility(View.INVISIBLE);
			} else {
				imageLoader.loadImage(viewHolder.picView5, goodsList.get(4).getPicUrl(), R.drawable.img_list_start);
				viewHolder.picLayout5.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.picLayout5.setVisibility(View.INVISIBLE);
		}
	}

	public class OrderViewHolder {
		public TextView nameView1;
		public TextView tagView;
		public TextView countView;
		public Button cancelButton;
		public ImageView picView1;
		public ImageView picView2;
		public ImageView picView3;
		public ImageView picView4;
		public ImageView picView5;
		public RelativeLayout picLayout1;
		public RelativeLayout picLayout2;
		public RelativeLayout picLayout3;
		public RelativeLayout picLayout4;
		public RelativeLayout picLayout5;
		public LinearLayout payMoneyLayout;
		public TextView giveMoneyView;
		public TextView moneyView;
		public TextView symbolView;
	}

	/**
	 * 确认是否删除订单对话框
	 */
	final void showDeleteConfirmDialog() {
		// Builds the delete confirmation: confirm deletes selectedOrder through
		// DeleteConfirmListener, and cancel only dismisses.
		MyCommonDialog dialog = new MyCommonDialog(adapterContext);
		dialog.setMessage("确认删除订单？");
		dialog.setMessage2("删除之后将无法恢复");
		dialog.setPositiveButton("确定", new DeleteConfirmListener(this,dialog));
		dialog.setNagativeButton("取消", new DeleteCancelListener(this,dialog));
	}

	protected void showRefuseWindow() {
		// The adapter's context is cast to Activity, so this adapter must be built with an
		// activity whose layout contains ll_order; the window is shown bottom-centred against that
		// view.
		refuseWindow = new SelectRefuseReasonWindow((Activity) adapterContext,refuseClickListener);
		refuseWindow.showAtLocation((View) ((Activity) adapterContext).findViewById(R.id.ll_order), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 确认收货
	 */
	private void confirmReceipt(String id) {
		DialogResponseHandler responseHandler = new ConfirmReceiptResponseHandler(this,adapterContext, true);
		HttpApi.confirmReceipt(responseHandler, id);
	}

	/**
	 * 修改订单状态
	 * 
	 * @param tradeId
	 */
	void updateOrderStatus(String tradeId,int newStatus) {
		// Only the trade id is sent in this query; the requested new status travels in the
		// OrderStatusCallback, along with this adapter.
		HttpApi.queryTradeStatus(new OrderStatusCallback(this,adapterContext,true,newStatus),tradeId);
	}

	/**
	 * 拒收
	 */
	protected void refuseOrder(String id,String message) {
		HttpApi.cancelTrade(new CancelOrderCallback(this,adapterContext,true),id,message);
	}

	/**
	 * 删除订单
	 * 
	 * @param id
	 */
	protected void deleteOrder(String id) {
		HttpApi.deleteTrade(new DeleteOrderCallback(this,adapterContext,true), id);
	}

	/**
	 * 修改订单状态按钮的样式
	 */
	private void setCancelButtonStyle(int status, Button cancelButton) {
		// Style 1 is grey text with a grey border, and style 2 is red text with the other border;
		// any other value leaves the button unchanged.
		switch (status) {
		case 1:
			cancelButton.setBackgroundDrawable(adapterContext.getResources().getDrawable(R.drawable.shape_gray_border_gray3));
			cancelButton.setTextColor(adapterContext.getResources().getColor(R.color.dark_gray));
			break;

		case 2:
			cancelButton.setTextColor(adapterContext.getResources().getColor(R.color.mei_red));
			cancelButton.setBackgroundDrawable(adapterContext.getResources().getDrawable(R.drawable.shape_gray_border3));
			break;
		}
	}
}
