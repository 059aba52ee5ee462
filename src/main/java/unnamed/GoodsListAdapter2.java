/*
 * Binds products to rows with picture, name, price and a quantity stepper, and keeps the cart
 * summary shown in static views of ProductClassListActivity: the count badge, the total price and
 * the checkout button. The login state is read once in the constructor and splits every quantity
 * change. Logged out, counts are stored through ProductDao and the totals change at once. Logged
 * in, counts are sent with HttpApi and the totals change only when SyncProductCallback sees
 * success. The constructor writes to those static views, so they have to exist before an instance
 * is made.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.home.ProductClassListActivity;
import com.renlarel.ilife.ahibernate.model.ProductModel;
import com.renlarel.ilife.view.GoodsDetailsDialog;
import com.renlarel.ilife.view.LoginDialog;

import java.util.List;

@SuppressLint({ "ViewHolder", "InflateParams", "UseSparseArrays" })
public class GoodsListAdapter2 extends BaseAdapter {

	private List<ProductModel> products;
	Context context;
	private ImageLoader2 imageLoader;
	// Number of items in the cart. It is seeded by the caller and then moved one unit at a time by
	// updateSummary.
	private int totalCount;
	private boolean loggedIn;// 记录登录状态，true：已登录，false：未登录，登录状态变化会触发broadcast
	private double totalPrice;
	private String shopId;
	private String shopName;
	private ProductDao productDao;
	// Stored products for this shop. They are loaded only when logged out, and the field stays
	// null when logged in.
	private List<ProductModel> localProducts;
	private String userId;
	private LoginDialog loginDialog;
	private LayoutInflater inflater;
	// Holder of the row bound most recently. The click listeners and SyncProductCallback enable
	// and disable the buttons of whatever holder it points to at that moment.
	ProductViewHolder holder = null;
	GoodsDetailsDialog detailsDialog;

	public GoodsListAdapter2(Context context, List<ProductModel> products,
			int totalCount, double totalPrice, String shopId, String shopName) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.products = products;
		this.totalCount = totalCount;
		this.totalPrice = totalPrice;
		this.shopId = shopId;
		this.shopName = shopName;
		imageLoader = ImageLoader2.getInstance(context, "goodsPic");
		userId = UserSession.getMemberId(context);
		loggedIn = UserSession.isLoggedIn(context);
		if (!loggedIn) {// 初始化根据数据库展示界面
			// The DAO is created only on this branch, and addProduct and removeProduct use it only
			// when loggedIn is false.
			productDao = new ProductDao(context);
			// An empty shopId loads stored products from every shop.
			if (!TextUtils.isEmpty(shopId)) {
				localProducts = productDao.findByShopId(shopId);
			} else {
				localProducts = productDao.findAll();
			}
			if (localProducts != null && !localProducts.isEmpty()) {
				// Copies each stored product's local id and count onto every listed product with
				// the same productId.
				for (int i = 0; i < localProducts.size(); i++) {
					ProductModel product = localProducts.get(i);
					for (int j = 0; j < this.products.size(); j++) {
						if (this.products.get(j).getProductId()
								.equals(product.getProductId())) {
							this.products.get(j).setLocalId(
									product.getLocalId());
							this.products.get(j).setProductNum(
									product.getProductNum());
							// 数量大于0表示选购了商品，则结算按钮可以点击
							if (product.getProductNum() > 0) {
								ProductClassListActivity.selectButton
										.setEnabled(true);
							}
						}
					}
					// This runs for every stored product, matched or not, and adds to the totals
					// passed in. For example, stored counts 2 and 3 at prices 1.50 and 4.00 add 5
					// to the count and 15.00 to the price.
					this.totalCount += product.getProductNum();
					this.totalPrice += product.getProductNum()
							* Float.parseFloat(product.getSalesPrice());
				}
			}
		} else {
			// Logged in, the counts passed in are used as they are, and only the checkout button
			// state is derived from them.
			updateCartButton();
		}
		if (this.totalCount > 0) {
			ProductClassListActivity.cartCountButton.setVisibility(View.VISIBLE);
		} else {
			ProductClassListActivity.cartCountButton.setVisibility(View.GONE);
		}
		// The badge shows at most two digits, so 100 or more displays as 99+.
		if (this.totalCount > 99) {
			ProductClassListActivity.cartCountButton.setText("99+");
		} else {
			ProductClassListActivity.cartCountButton
					.setText(String.valueOf(this.totalCount));
		}
		ProductClassListActivity.totalPriceView.setText(context.getResources()
				.getString(R.string.money_character)
				+ StringUtils.formatDecimal(this.totalPrice));
	}

	public List<ProductModel> getLocalProducts() {
		return localProducts;
	}

	// Replaces the data and totals without redrawing and without touching the summary views.
	public void update(List<ProductModel> products, int totalCount,
			double totalPrice, String shopId, String shopName) {
		this.products = products;
		this.totalCount = totalCount;
		this.totalPrice = totalPrice;
		this.shopId = shopId;
		this.shopName = shopName;
	}

	// Enables checkout at the first product with a positive count; if none has one, it ends
	// disabled. An empty list leaves the button as it was.
	private void updateCartButton() {
		for (int i = 0; i < getCount(); i++) {
			if (getProduct(i).getProductNum() > 0) {
				ProductClassListActivity.selectButton.setEnabled(true);
				break;
			} else {
				ProductClassListActivity.selectButton.setEnabled(false);
			}
		}
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}

	public ProductModel getProduct(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// New listeners capturing this product and position are attached on every bind, so a
		// recycled row acts on the product it now shows.
		final ProductModel product = products.get(position);
		if (convertView == null) {
			holder = new ProductViewHolder();
			convertView = inflater.inflate(R.layout.list_goods_class_items,
					null);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.ll_main);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_goods_name);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.minusButton = (Button) convertView
					.findViewById(R.id.btn_jian);
			holder.countText = (TextView) convertView
					.findViewById(R.id.tv_number);
			holder.plusButton = (Button) convertView.findViewById(R.id.btn_jia);
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}

		imageLoader.display(holder.image, product.getPicUrl(),
				R.drawable.img_list_start);

		holder.nameText.setText(product.getProductName());
		// The sales price is stored as a string and parsed here, so a non-numeric value throws
		// NumberFormatException.
		holder.priceText.setText(context.getResources().getString(
				R.string.money_character)
				+ StringUtils.formatDecimal(Double.parseDouble(product
						.getSalesPrice())));
		if (product.getProductNum() == 0) {
			holder.minusButton.setVisibility(View.GONE);
			// 总数量为0时，结算按钮不能点击并且总价显示为0.00
			if (totalCount == 0) {
				ProductClassListActivity.selectButton.setEnabled(false);
				ProductClassListActivity.totalPriceView.setText(context
						.getResources().getString(R.string.money_character)
						+ "0.00");
			}
			holder.countText.setVisibility(View.GONE);
		} else {
			holder.minusButton.setVisibility(View.VISIBLE);
			holder.countText.setVisibility(View.VISIBLE);
			holder.countText.setText("" + product.getProductNum());
		}
		holder.layout.setOnClickListener(new GoodsItemClickListener(this,
				position, product));
		holder.plusButton.setOnClickListener(new PlusClickListener(this,
				product, position));
		holder.minusButton.setOnClickListener(new MinusClickListener(this,
				product, position));
		return convertView;

	}

	// Called after the caller has already raised the product's count. Logged in, the new count is
	// only sent to the server. Otherwise it is stored locally and the totals grow by one unit
	// price, for example 7.00 plus 3.50 gives 10.50.
	void addProduct(int position, ProductModel product) {
		if (loggedIn) {
			syncProduct(position, true);
		} else {
			int productNum = product.getProductNum();
			product.setProductNum(productNum);
			if (TextUtils.isEmpty(shopId)) {// 商店编号为空，默认设置为-1
				shopId = "-1";
			}
			product.setShopId(shopId);
			if (TextUtils.isEmpty(shopName)) {
				shopName = "无店铺";
			}
			product.setShopName(shopName);
			// A count of 1 means a new record, so the id returned by the DAO is kept as the local
			// id for later updates and removal.
			if (productNum == 1) {
				long localId = productDao.updateProduct(product);
				products.get(position).setLocalId((int) localId);
			} else if (productNum > 1) {
				productDao.updateProduct(product);
			}
			// notify dataset changed
			notifyDataSetChanged();
			// 更新数量按钮
			updateSummary(true, Double.parseDouble(product.getSalesPrice()));
		}
		// 选择了商品则结算按钮可以点击
		ProductClassListActivity.selectButton.setEnabled(true);
	}

	// Mirror of addProduct for a count the caller has already lowered. Logged out, a count of 0
	// deletes the stored record by its local id and a positive count updates it. The checkout
	// button is recomputed whether logged in or not.
	final void removeProduct(int position, ProductModel product) {
		if (loggedIn) {
			syncProduct(position, false);
		} else {
			int productNum = product.getProductNum();
			product.setProductNum(productNum);
			// 商店编号为空，默认设置为-1
			if (TextUtils.isEmpty(shopId)) {
				shopId = "-1";
			}
			product.setShopId(shopId);
			if (TextUtils.isEmpty(shopName)) {
				shopName = "无店铺";
			}
			product.setShopName(shopName);
			if (productNum == 0) {
				productDao.removeById(product.getLocalId());
			} else if (productNum > 0) {
				productDao.updateProduct(product);
			}
			// notify dataset changed
			notifyDataSetChanged();
			updateSummary(false, Double.parseDouble(product.getSalesPrice()));
		}
		updateCartButton();
	}

	// Sends the row's new total count, not the change, to the cart API. SyncProductCallback
	// adjusts the totals only after a successful reply, using isAdd for the direction.
	private void syncProduct(final int position, final boolean isAdd) {
		final ProductModel product = products.get(position);
		if (product != null) {
			// callback for http request
			SyncProductCallback callback = new SyncProductCallback(this,
					context, false, isAdd, product);
			if (TextUtils.isEmpty(shopId)) {
				shopId = "-1";
			}
			HttpApi.addShoppingCartInfo(callback, userId,
					product.getProductId(), product.getProductNum() + "",
					shopId);
		}
	}

	// Recomputes count and price from every product's count times its parsed price and writes them
	// to the summary views. The locals shadow the fields, so totalCount and totalPrice are left
	// unchanged.
	private void updateTotals() {
		double totalPrice = 0;
		int totalCount = 0;
		for (int i = 0; i < products.size(); i++) {
			totalCount += products.get(i).getProductNum();
			float salesPrice = Float
					.parseFloat(products.get(i).getSalesPrice());
			totalPrice += products.get(i).getProductNum() * salesPrice;
		}
		if (totalCount > 0) {
			ProductClassListActivity.cartCountButton.setVisibility(View.VISIBLE);
		} else {
			ProductClassListActivity.cartCountButton.setVisibility(View.GONE);
		}
		ProductClassListActivity.cartCountButton.setText("" + totalCount);
		ProductClassListActivity.totalPriceView.setText(context.getResources()
				.getString(R.string.money_character)
				+ StringUtils.formatDecimal(totalPrice));
	}

	// Moves the running totals by one unit of salesPrice per call, matching buttons that change a
	// count by one. On a decrease the count is clamped at 0 and the badge hidden; the price is not
	// clamped.
	protected void updateSummary(boolean isAdd, double salesPrice) {
		if (isAdd) {
			totalCount++;
			totalPrice += salesPrice;
			ProductClassListActivity.cartCountButton.setVisibility(View.VISIBLE);
		} else {
			totalCount--;
			totalPrice -= salesPrice;
			if (totalCount <= 0) {
				totalCount = 0;
				ProductClassListActivity.cartCountButton.setVisibility(View.GONE);
			}
		}
		if (totalCount > 99) {
			ProductClassListActivity.cartCountButton.setText("99+");
		} else {
			ProductClassListActivity.cartCountButton.setText(String
					.valueOf(totalCount));
		}
		ProductClassListActivity.totalPriceView.setText("¥"
				+ StringUtils.formatDecimal(totalPrice));
	}

	public List<ProductModel> getProducts() {
		return products;
	}

	public void setProducts(List<ProductModel> products) {
		this.products = products;
		updateCartButton();// 只有一种情况下这个方法会被调用：网络获取数据后更新UI
		// 要根据这个products是否有数量>0的商品来确定结算/下一步按钮
	}

	// Returns true when logged in. Otherwise it shows a LoginDialog whose success callback
	// broadcasts a list refresh, and returns false at once without waiting for the login.
	private boolean checkLogin() {
		boolean ret = false;
		if (!loggedIn) {
			loginDialog = new LoginDialog(context);
			loginDialog.setLoginStateListener(new LoginStateCallback2(this));
			loginDialog.show();
		} else {
			ret = true;
		}
		return ret;
	}

	// Views of one goods row, kept in the row's tag. The buttons are package-visible so the click
	// listeners and SyncProductCallback can toggle them.
	class ProductViewHolder {
		private LinearLayout layout;
		private ImageView image;
		private TextView nameText;
		private TextView priceText;
		Button minusButton;
		private TextView countText;
		Button plusButton;
	}

}
