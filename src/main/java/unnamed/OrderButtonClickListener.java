/*
 * Handles the action button on an order row. It first records the row's order as the adapter's
 * selected order, then picks an action from the button's label. Cancel requests status 0, pay
 * opens PayOrderActivity with the order, and delete greys the button and requests status 2.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.order.PayOrderActivity;
import com.renlarel.ilife.ahibernate.model.OrderModel;

class OrderButtonClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;
	final OrderModel order;
	
	OrderButtonClickListener(OrderListAdapter adapter,OrderModel order){
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		Button cancelButton = (Button) v;
		adapter.selectedOrder = order;

		// Labels must match the strings bindOrder writes exactly; any other label only updates the
		// selection.
		if (cancelButton.getText().toString().equals("取消订单")) {
			adapter.updateOrderStatus(adapter.selectedOrder.getTradeId(), 0);
		} else if (cancelButton.getText().toString().equals("付款")) {
			Intent intent = new Intent(adapter.adapterContext, PayOrderActivity.class);
			intent.putExtra("OrderModel", adapter.selectedOrder);
			adapter.adapterContext.startActivity(intent);
		} else if (cancelButton.getText().toString().equals("删除订单")) {
			cancelButton.setBackgroundResource(R.drawable.shape_gray_border_gray3);
			adapter.updateOrderStatus(adapter.selectedOrder.getTradeId(), 2);
		}
	}

}
