/*
 * Shows one product's picture, name and price in a dialog, lets the user pick a quantity and
 * toggles the product as a favorite on the server. Quantity lives in count: the buy, minus and
 * plus buttons change it, update tv_number and report the new value to the DialogOnClickListener.
 * setListener must therefore be called before those buttons are used, since onClick calls the
 * listener without a null check. Favorite state is held in btn_collect's selected flag and
 * collectionId. A click calls deleteCollection or addMyCollectionInfo, going through LoginDialog
 * first when no user is logged in. A successful response swaps the icon, notifies the
 * DialogCollectionOnClickListener and closes the dialog when cancel is true.
 */
package com.renlarel.ilife.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.ProductModel;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DialogResponseHandler;
import unnamed.ImageLoader2;
import unnamed.JsonWrapper;
import unnamed.HttpApi;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class GoodsDetailsDialog extends Dialog implements
		android.view.View.OnClickListener {
	private ImageView iv_goods_pic;
	private TextView tv_name;
	private TextView tv_price;
	private Button btn_buy;

	private Button btn_jian;
	private TextView tv_number;
	private Button btn_jia;
	/**
	 * Quantity shown in tv_number; starts at 0, and the minus button never lowers it below zero.
	 */
	private int count = 0;
	private DialogOnClickListener listener;
	private ImageLoader2 manager2;
	private String productId;
	/**
	 * Server id of this product's favorite record; 0 means not a favorite. It comes from the
	 * model, is replaced after a successful add and is sent with a delete.
	 */
	long collectionId;
	// 收藏操作成功后是否关闭弹框：true 关闭 false 不关闭
	boolean cancel;
	Button btn_collect;
	Context cnt;

	public GoodsDetailsDialog(Context context, ProductModel model,
			boolean cancel, boolean isShow) {
		super(context, R.style.dialog2);
		// The layout must be set before init(), because init() looks its views up in this layout.
		this.setContentView(R.layout.dialog_goods_details);
		this.cnt = context;
		this.cancel = cancel;
		manager2 = ImageLoader2.create(cnt, "goodsPic");
		init();
		manager2.display(iv_goods_pic, model.getPicUrl(),
				R.drawable.img_list_start);
		tv_name.setText(model.getProductName());
		// The sales price string is parsed as a double, so a non-numeric value throws
		// NumberFormatException out of the constructor.
		tv_price.setText(context.getResources().getString(R.string.money_character)
				+ StringUtils.formatDecimal(Double.parseDouble(model
						.getSalesPrice())));
		btn_collect.setSelected(model.isCollect());
		collectionId = model.getCollection_id();
		productId = model.getProductId();
		// This overrides the selected flag set from isCollect() just above, so collectionId alone
		// decides the initial icon and toggle state.
		if (collectionId != 0) {
			btn_collect.setBackgroundResource(R.drawable.collection2);
			btn_collect.setSelected(true);
		} else {
			btn_collect.setBackgroundResource(R.drawable.collection);
			btn_collect.setSelected(false);
		}
		// With isShow false, every purchase and favorite control is hidden, leaving a view-only
		// dialog.
		if(!isShow){
			btn_buy.setVisibility(View.GONE);
			btn_collect.setVisibility(View.GONE);
			btn_jia.setVisibility(View.GONE);
			btn_jian.setVisibility(View.GONE);
			tv_number.setVisibility(View.GONE);
			
		}

	}

	public Button getBtn_jian() {
		return btn_jian;
	}

	public Button getBtn_jia() {
		return btn_jia;
	}

	private void init() {
		iv_goods_pic = (ImageView) this.findViewById(R.id.iv_goods_pic);
		tv_name = (TextView) this.findViewById(R.id.tv_name);
		tv_price = (TextView) this.findViewById(R.id.tv_price);
		btn_buy = (Button) this.findViewById(R.id.btn_buy);
		btn_collect = (Button) this.findViewById(R.id.btn_collect);
		btn_jian = (Button) this.findViewById(R.id.btn_jian);
		tv_number = (TextView) this.findViewById(R.id.tv_number);
		btn_jia = (Button) this.findViewById(R.id.btn_jia);

		btn_buy.setOnClickListener(this);
		btn_jian.setOnClickListener(this);
		btn_jia.setOnClickListener(this);
		btn_collect.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_buy:// 添加
			// The first add raises count and then hides the buy button, so later increments go
			// through the plus button.
			count++;
			tv_number.setText(count + "");

			listener.jia(count);
			btn_buy.setVisibility(View.INVISIBLE);
			break;
		case R.id.btn_jian:
			// Clicks at zero are ignored. Reaching zero brings the buy button back.
			if (count <= 0) {
				break;
			}
			count--;
			tv_number.setText(count + "");
			listener.jian(count);
			if (count == 0) {
				btn_buy.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.btn_jia:
			count++;
			tv_number.setText(count + "");
			listener.jia(count);
			// Once the count is positive, the minus button and number become visible.
			if (count > 0) {
				btn_jian.setVisibility(View.VISIBLE);
				tv_number.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_collect:
			if (UserSession.isLoggedIn(cnt)) {
				// The button's selected flag decides whether this click removes or adds the
				// favorite.
				if (btn_collect.isSelected()) {
					deleteCollection();
				} else {
					addMyCollectionInfo();
				}
			} else {
				Login();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Shows a login dialog whose success callback runs the same add-or-remove toggle as a click,
	 * based on the button's current selected state.
	 */
	private void Login() {
		LoginDialog loginDialog = new LoginDialog(cnt);
		loginDialog.setLoginStateListener(new LoginDialog.LoginStateListener() {

			@Override
			public void success(boolean loginSuccess) {
				if (btn_collect.isSelected()) {
					deleteCollection();
				} else {
					addMyCollectionInfo();
				}
			}
		});
		loginDialog.show();
	}

	public void setListener(DialogOnClickListener listener) {
		this.listener = listener;
	}

	public interface DialogOnClickListener {
		void jian(int num);

		void jia(int num);

	}

	public void setCollectionListenser(
			DialogCollectionOnClickListener collectionListener) {
		this.collectionListener = collectionListener;
	}

	DialogCollectionOnClickListener collectionListener;

	public interface DialogCollectionOnClickListener {
		// 添加收藏成功
		void addCollectionSuccess(long collectionId);

		// 删除收藏成功
		void cancelCollectionSuccess();
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		// Presets the quantity, e.g. setCount(3) hides the buy button and shows "3". A zero or
		// negative value leaves the buy button's visibility unchanged, and the minus button is
		// never touched here.
		if (count > 0) {
			btn_buy.setVisibility(View.INVISIBLE);
		}
		tv_number.setText(count + "");
		this.count = count;
	}

	// 取消收藏
	final void deleteCollection() {
		// The request carries the member id, collectionId and productId. Only a response whose
		// "success" is true changes state; otherwise, and on a JSON error, nothing visible
		// happens.
		HttpApi.deleteMyCollectionInfo(new DialogResponseHandler(cnt, false) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String body) {
				super.onSuccess(statusCode, headers, body);
				try {
					JsonWrapper data = new JsonWrapper(body);
					boolean success = data.getBoolean("success");
					if (success) {
						ToastUtil.showToast(cnt, "取消收藏");
						btn_collect.setSelected(false);
						if (collectionListener != null) {
							// 返回 没有数值 取消收藏成功
							collectionListener.cancelCollectionSuccess();
						}
						// The selection was just cleared, so this always picks the plain
						// collection icon.
						if (btn_collect.isSelected()) {
							btn_collect.setBackgroundResource(R.drawable.collection2);
						} else {
							btn_collect.setBackgroundResource(R.drawable.collection);
						}
						if (cancel) {
							// cancel here is the constructor flag, while
							// GoodsDetailsDialog.this.cancel() is the Dialog method that dismisses
							// the window.
							GoodsDetailsDialog.this.cancel();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, UserSession.getMemberId(cnt), 0, collectionId, "", productId);
	}

	// 添加收藏
	final void addMyCollectionInfo() {
		HttpApi.addMyCollectionInfo(new DialogResponseHandler(cnt, false) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String body) {
				super.onSuccess(statusCode, headers, body);
				try {
					JsonWrapper data = new JsonWrapper(body);
					boolean success = data.getBoolean("success");
					if (success) {// 收藏成功
						ToastUtil.showToast(cnt, "收藏成功");
						JSONObject jb = data.getJSONObject("data");
						// The new record id is stored so a later deleteCollection targets it. A
						// missing "data" or "collectionId" lands in the JSONException catch,
						// skipping the callback, icon change and close.
						collectionId = jb.getLong("collectionId");
						if (collectionListener != null) {
							collectionListener.addCollectionSuccess(collectionId);
						}
						btn_collect.setSelected(true);
						if (btn_collect.isSelected()) {
							btn_collect.setBackgroundResource(R.drawable.collection2);
						} else {
							btn_collect.setBackgroundResource(R.drawable.collection);
						}
						if (cancel) {
							GoodsDetailsDialog.this.cancel();
						}
					} else {
						// A false "success" only shows a failure toast and leaves the favorite
						// state as it was.
						ToastUtil.showToast(cnt, "收藏失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, UserSession.getMemberId(cnt), 0, "", productId);
	}

}
