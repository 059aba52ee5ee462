/*
 * Shows the signed-in member's liked products and shops on two tabs, with a sliding cursor image
 * under the two tab buttons. onCreate builds the empty product and shop lists and the views,
 * applies the left-tab state and starts a location request. onStart, every tab click and every
 * returned activity result call loadCollections, which sends the member id, current tab and stored
 * coordinates to HttpApi together with a response handler built with this activity. The public
 * static helpers expose private fields and methods, such as refreshAdapter and the coordinate
 * setters, to other classes; the handlers and listeners created here all receive this activity.
 */
package com.renlarel.ilife.activity.my;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.ProductModel;
import com.renlarel.ilife.ahibernate.model.ShopModel;
import com.renlarel.ilife.view.GoodsDetailsDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectProductAdapter;
import unnamed.CollectProductClickListener;
import unnamed.CollectShopAdapter;
import unnamed.CollectShopClickListener;
import unnamed.CollectShopDetailResponseHandler;
import unnamed.CollectLocationListener;
import unnamed.CollectListResponseHandler;
import unnamed.CollectProductCountListener;
import unnamed.CollectionChangeListener;
import unnamed.ProductCountResponseHandler;
import unnamed.HttpApi;
import unnamed.UserSession;
import unnamed.LocationHelper;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity {

	/**
	 * Only the static getter and setter below read or write this; nothing else in the class
	 * touches it.
	 */
	private Bundle savedBundle;
	/** 左边按钮 */
	private Button leftButton2;
	/** 右边按钮 */
	private Button rightButton2;
	// 分别对用商品和店铺的list和adapter
	private ListView leftList;
	private ListView rightList;
	/**
	 * Created lazily by refreshAdapter on the first left-tab refresh and bound to the products
	 * list; later refreshes hand it that same list through replaceItems.
	 */
	private CollectProductAdapter leftAdapter;
	/**
	 * Created lazily by showShops, first reached from onStart, around the shops list.
	 */
	private CollectShopAdapter rightAdapter;
	/** 店铺集合 */
	private List<ShopModel> shops;
	/** 商品集合 */
	private List<ProductModel> products;

	/** 现在tab */
	public static final int TAB_LEFT = 0;
	public static final int TAB_RIGHT = 1;
	/**
	 * Starts on TAB_LEFT. Besides the tab clicks, moveCursor also writes it. loadCollections sends
	 * it as the collection category, and refreshAdapter uses it to choose which list to fill.
	 */
	private int currentTab = TAB_LEFT;
	/** 关注店铺布局 */
	private LinearLayout noShopLayout;
	/** 关注商品布局 */
	private LinearLayout noProductLayout;
	/** 没有关注时显示中心提示 */
	private TextView noLoveText;
	/** 提示 */
	private TextView messageView;
	/** 用户信息 */
	private String userId;

	// ImageView滑动条
	private ImageView cursorView;
	/** 1/2屏幕宽度 */
	private int cursorWidth;
	/**
	 * Gap between the screen edge and the cursor. initCursor sets cursorWidth to exactly half the
	 * screen, so this always computes to 0.
	 */
	private int cursorOffset = 0;
	/**
	 * Tab index the cursor last slid to; the next slide starts from here.
	 */
	private int cursorStart = 0;

	// 纬度
	private double latitude;
	// 经度
	private double longitude;
	/**
	 * Replaced on each showGoodsDetails call, so getDetailsDialog returns the latest dialog, or
	 * null before any has been shown.
	 */
	private GoodsDetailsDialog detailsDialog;

	// These static helpers give other classes access to this screen's state and calls.
	public static void cancelCollection(MyCollectActivity a, String shopId, String shopName, String shopLogo, String shopType) { a.cancelCollection(shopId, shopName, shopLogo, shopType); }
	public static void removeProductCollect(MyCollectActivity a, ProductModel product) { a.removeProductCollect(product); }
	public static void refreshAdapter(MyCollectActivity a) { a.refreshAdapter(); }
	public static void showGoodsDetails(MyCollectActivity a, ProductModel product) { a.showGoodsDetails(product); }
	public static void reloadCollections(MyCollectActivity a) { a.loadCollections(); }
	public static int getCurrentTab(MyCollectActivity a) { return a.currentTab; }
	public static List<ProductModel> getProducts(MyCollectActivity a) { return a.products; }
	public static List<ShopModel> getShops(MyCollectActivity a) { return a.shops; }
	public static ListView getLeftList(MyCollectActivity a) { return a.leftList; }
	public static ListView getRightList(MyCollectActivity a) { return a.rightList; }
	public static LinearLayout getNoProductLayout(MyCollectActivity a) { return a.noProductLayout; }
	public static LinearLayout getNoShopLayout(MyCollectActivity a) { return a.noShopLayout; }
	public static CollectShopAdapter getRightAdapter(MyCollectActivity a) { return a.rightAdapter; }
	public static GoodsDetailsDialog getDetailsDialog(MyCollectActivity a) { return a.detailsDialog; }
	/**
	 * The coordinates stay 0.0 until these setters run, and loadCollections sends whatever values
	 * are stored at that moment.
	 */
	public static void setLatitude(MyCollectActivity a, double latitude) { a.latitude = latitude; }
	public static void setLongitude(MyCollectActivity a, double longitude) { a.longitude = longitude; }
	public static void setSavedBundle(MyCollectActivity a, Bundle bundle) { a.savedBundle = bundle; }
	public static Bundle getSavedBundle(MyCollectActivity a) { return a.savedBundle; }

	/**
	 * Order matters. initData must create userId and both lists before adapters can be built
	 * around them. initViews must run before updateTabState, which uses the buttons and lists that
	 * initViews looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);

		setHeadTitle("喜欢");
		initData();
		initViews();
		updateTabState();
		requestLocation();
	}

	private void initViews() {
		leftButton2 = (Button) findViewById(R.id.btn_left);
		rightButton2 = (Button) findViewById(R.id.btn_right);
		leftList = (ListView) findViewById(R.id.lv_left);
		rightList = (ListView) findViewById(R.id.lv_right);
		noProductLayout = (LinearLayout) findViewById(R.id.ll_no_love_product);
		noShopLayout = (LinearLayout) findViewById(R.id.ll_no_love_shop);
		noLoveText = (TextView) findViewById(R.id.tv_no_love);
		messageView = (TextView) findViewById(R.id.tv_message);

		initCursor();

		leftButton2.setOnClickListener(this);
		rightButton2.setOnClickListener(this);
		leftList.setOnItemClickListener(new CollectProductClickListener(this));
		rightList.setOnItemClickListener(new CollectShopClickListener(this));

	}

	/**
	 * 取消收藏
	 */
	private void cancelCollection(final String shopId, final String shopName,
			final String shopAdd, final String shopManager) {

		// The response handler receives the activity and all four shop values, but only shopId and
		// shopManager go into the request itself.
		HttpApi.queryShopProductExistByShopId(
				new CollectShopDetailResponseHandler(this, context, true,
						shopId, shopName, shopAdd, shopManager), shopId,
				shopManager);
	}

	/**
	 * 返回时重新加载数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Reloads on every return, whatever the requestCode and resultCode are.
		loadCollections();

	}

	private void initData() {
		// Read once here. removeProductCollect sends this cached id, while loadCollections reads
		// the member id afresh on each call.
		userId = UserSession.getMemberId(context);

		products = new ArrayList<ProductModel>();
		shops = new ArrayList<ShopModel>();

	}

	/** 请求获取位置 */
	private void requestLocation() {

		LocationHelper.startLocation(context, new CollectLocationListener(this));
	}

	/** 根据类别加载收藏数据 */
	private void loadCollections() {

		String memberId = UserSession.getMemberId(context);

		// The request carries currentTab as its category: TAB_LEFT 0 for the product list,
		// TAB_RIGHT 1 for the shop list. It also sends the coordinates as stored, which are 0.0 if
		// no location has been set yet.
		HttpApi.getMyCollection(new CollectListResponseHandler(this, context,
				true), memberId, currentTab, latitude, longitude);
	}

	/** 刷新adapter */
	private void refreshAdapter() {

		// Empties the collection belonging to the hidden tab and pushes the visible tab's
		// collection to its adapter. Any other tab value does nothing.
		switch (currentTab) {

		case TAB_LEFT:

			shops.clear();

			if (leftAdapter == null) {

				leftAdapter = new CollectProductAdapter(context, products);
				leftList.setAdapter(leftAdapter);
			} else {

				leftAdapter.replaceItems(products);

			}

			break;

		case TAB_RIGHT:

			products.clear();

			// showShops handles the shop adapter, creating it if onStart has not already done so.
			showShops();

			break;

		default:
			break;

		}

	}

	@Override
	protected void onStart() {

		super.onStart();

		// Calling showShops right after the request binds the shop adapter at once, even while
		// shops is still empty.
		loadCollections();
		showShops();
	}

	/** 刷新店铺列表adapter */
	public void showShops() {
		if (rightAdapter == null) {

			rightAdapter = new CollectShopAdapter(context, shops);
			rightList.setAdapter(rightAdapter);
		} else {

			rightAdapter.replaceItems(shops);
		}
	}

	private void showGoodsDetails(ProductModel productModel) {

		// A new dialog is built for every call. Both listeners get this activity, and the count
		// listener also gets the tapped product.
		detailsDialog = new GoodsDetailsDialog(context, productModel, true,
				true);

		detailsDialog.setListener(new CollectProductCountListener(this,
				productModel));
		detailsDialog.setCollectionListenser(new CollectionChangeListener(this));
		detailsDialog.show();
	}

	private void removeProductCollect(ProductModel product) {
		// A null product is ignored. The product count is sent as decimal text, so a count of 3
		// becomes "3".
		if (product != null) {

			HttpApi.addShoppingCartInfo(new ProductCountResponseHandler(this,
					context, true), userId, product.getProductId(),
					product.getProductNum() + "", product.getShopId());
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	@Override
	public void onClick(View v) {

		super.onClick(v);

		// Both tab branches run the same four steps in order: set the tab, update button and list
		// visibility, slide the cursor from the previous tab, then reload that tab's data.
		switch (v.getId()) {
		case R.id.btn_left: {

			currentTab = TAB_LEFT;
			updateTabState();
			moveCursor(currentTab);
			loadCollections();
		}
			break;

		case R.id.btn_right: {
			currentTab = TAB_RIGHT;
			updateTabState();
			moveCursor(currentTab);
			loadCollections();
		}
			break;

		default:
			break;
		}
	}

	/** 更新控件状态 */
	private void updateTabState() {
		// Any value other than TAB_LEFT shows the shop tab.
		if (currentTab == TAB_LEFT) {

			leftButton2.setSelected(true);
			rightButton2.setSelected(false);

			leftList.setVisibility(View.VISIBLE);
			rightList.setVisibility(View.GONE);

		} else {
			leftButton2.setSelected(false);
			rightButton2.setSelected(true);

			leftList.setVisibility(View.GONE);
			rightList.setVisibility(View.VISIBLE);
		}
	}

	/** 初始化ImageView游标 */
	private void initCursor() {
		cursorView = (ImageView) findViewById(R.id.cursor);
		LinearLayout.LayoutParams backgroundParams = (LinearLayout.LayoutParams) cursorView
				.getLayoutParams();

		android.widget.LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursorView
				.getLayoutParams();
		// 得到显示屏宽度
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenW = metrics.widthPixels;
		// For example, a 1080-pixel-wide screen gives a 540-pixel cursor, one tab wide.
		cursorWidth = screenW / 2;// 1/2屏幕宽
		lp.width = cursorWidth;// 设置游标宽度
		cursorView.setLayoutParams(lp);
		// Because cursorWidth is exactly half the screen, this is (540 - 540) / 2 = 0 for the
		// example width, and 0 for every width.
		cursorOffset = ((screenW / 2 - cursorWidth) / 2);
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);// 设置游标初始位置
		cursorView.setImageMatrix(matrix);

	}

	/**
	 * 传递当前页面
	 * 
	 * @param position
	 * */
	private void moveCursor(int position) {

		// With a zero offset this is just the cursor width: 0 * 2 + 540 = 540 pixels on the
		// example screen.
		int one = cursorOffset * 2 + cursorWidth;// 页卡1 -> 页卡2偏移量

		// The first move starts at x = 0. Every later move starts from the tab the cursor
		// last moved to, because cursorStart keeps that tab.
		Animation animation = new TranslateAnimation(cursorStart * one,
				one * position, 0, 0);
		// Recorded right after building the animation, so the next call starts from this tab. For
		// example, tapping right and then left slides 0 to 540, then 540 back to 0.
		cursorStart = position;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(200);
		cursorView.startAnimation(animation);
		// This repeats what onClick already set, so calling moveCursor on its own also switches
		// the tab used by later loads and refreshes.
		currentTab = position;

	}

}
