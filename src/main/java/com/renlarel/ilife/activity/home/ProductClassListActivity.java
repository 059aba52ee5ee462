/*
 * Shows products either by category or for one shop, with a cart summary and an order button.
 * onCreate reads category arguments and the shop id, name and logo from the intent, builds the
 * views and registers a ProductListReceiver. Each onResume picks its mode by whether shopId is
 * empty and sends one list request plus a cart query. Both list requests use GoodsListHandler, and
 * parseGoodsResponse turns a goods response into products and the list adapter. Static accessors
 * expose menu, submenu and selection state to the handlers, receivers and item listeners, each
 * built with this activity.
 */
package com.renlarel.ilife.activity.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.activity.shoppingtrolley.OrderConfirmActivity;
import com.renlarel.ilife.activity.shoppingtrolley.ShoppingTrolleyActivity;
import com.renlarel.ilife.ahibernate.model.ProductModel;
import com.renlarel.ilife.ahibernate.model.ProductSubMenuModel;
import com.renlarel.ilife.view.LoginDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CategoryItemClickListener;
import unnamed.CategoryMenuAdapter;
import unnamed.ClosePrefs;
import unnamed.GoodsListAdapter2;
import unnamed.GoodsListHandler;
import unnamed.LoginSuccessListener;
import unnamed.HttpApi;
import unnamed.ProductClassListResponse;
import unnamed.ProductGroup;
import unnamed.ProductListReceiver;
import unnamed.SubMenuAdapter;
import unnamed.SubMenuItemClickListener;
import unnamed.UserSession;

/**
 * The footer is inflated with a null parent; the ListView gives it layout params when it is added.
 */
@SuppressLint("InflateParams")
public class ProductClassListActivity extends BaseActivity {

    /**
     * goodsListFinishAction equals NearShopActivity's action of the same name, so one broadcast
     * reaches both screens.
     */
    public static final String goodsListRefreshAction = "goods.list.refresh";
    public static final String goodsListFinishAction = "goods.list.finish";
    private GoodsListAdapter2 goodsAdapter;
    private BroadcastReceiver receiver;
    private LinearLayout bottomView;
    /**
     * These three views are static and reassigned in every initViews call, so they refer to the
     * most recently created instance's views and other classes can reach them without an instance.
     */
    public static TextView totalPriceView;
    public static Button cartCountButton;
    private FrameLayout cartFrame;
    public static Button selectButton;
    private ListView menuListView;
    private View menuView;
    private List<ProductModel> products;
    private ListView goodsListView;
    private List<String> menuNames;
    private CategoryMenuAdapter menuAdapter;
    private ListView subMenuListView;
    private SubMenuAdapter subMenuAdapter;
    private LinearLayout noDataLayout;
    private String userId;
    /**
     * Created here and never replaced, so getMenuPositions always returns a non-null map.
     */
    private HashMap<String, Integer> menuPositions = new HashMap<String, Integer>();
    private String selectedMenuId;
    /**
     * Comes from the "str" extra; in category mode onResume reads its first two entries, so it
     * must then hold at least two.
     */
    private String[] categoryArgs;
    private LinearLayout proTipLayout;
    private HashMap<String, List<ProductSubMenuModel>> subMenus;
    private ProductSubMenuModel selectedSubMenu;
    private ImageView tipCloseView;
    private String shopId;
    private String shopName;
    private String shopLogo;
    /**
     * Set by each successful parse, but passed on only when a new GoodsListAdapter2 is
     * constructed.
     */
    private int totalProductNum;
    private double totalSalesPrice;

    // Private Methods  -----------------------------------------------------------------------------------------------

    private void registerNotificationReceiver() {
        // A new receiver per call, kept in receiver so onDestroy can unregister it.
        receiver = new ProductListReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(goodsListRefreshAction);
        filter.addAction(goodsListFinishAction);
        registerReceiver(receiver, filter);
    }

    private void initViews() {
        // setContentView happens here, so initViews must run before any view lookup or click
        // registration.
        setContentView(R.layout.activity_goods_class);
        proTipLayout = (LinearLayout) findViewById(R.id.ll_pro_tip);
        tipCloseView = (ImageView) findViewById(R.id.iv_tip_close);
        goodsListView = (ListView) findViewById(R.id.lv_goods);
        bottomView = (LinearLayout) findViewById(R.id.bottom_view);
        totalPriceView = (TextView) findViewById(R.id.tv_total_price);
        cartFrame = (FrameLayout) findViewById(R.id.fl_shopingcart);
        cartCountButton = (Button) findViewById(R.id.btn_num);
        selectButton = (Button) findViewById(R.id.btn_select);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        menuView = findViewById(R.id.menu);
        menuListView = (ListView) findViewById(R.id.listView);
        subMenuListView = (ListView) findViewById(R.id.subListView);

        tipCloseView.setOnClickListener(this);
        menuView.setOnClickListener(this);
        bottomView.setOnClickListener(this);
        cartFrame.setOnClickListener(this);
        selectButton.setOnClickListener(this);

        View footerView = LayoutInflater.from(context).inflate(R.layout.list_goods_class_footer, null);
        // The footer is added while the list has no adapter; the adapter is set later, in
        // parseGoodsResponse.
        goodsListView.addFooterView(footerView);
        menuListView.setOnItemClickListener(new CategoryItemClickListener(this));
        subMenuListView.setOnItemClickListener(new SubMenuItemClickListener(this));
    }

    /**
     * 请求类别列表
     *
     * @param userId UserID,
     * @param type   type,
     * @param isParm isParm,
     * @param page   page,
     * @param count  count,
     */
    private void requestMenuList(String userId, String type, String isParm, String page, String count) {
        // Built the same way as in requestGoodsList, so the two requests differ only in the
        // HttpApi call and its parameters.
        GoodsListHandler handler = new GoodsListHandler(this, context, true);
        HttpApi.queryItemListCollection(handler, userId, type, isParm, page, count);
    }

    /**
     * 请求商品列表
     */
    private void requestGoodsList(String userId, String type, String isdfaultSingle, String page, String count, String shopId) {
        GoodsListHandler handler = new GoodsListHandler(this, context, true);
        HttpApi.queryItemListBusiness(handler, userId, type, isdfaultSingle, page, count, shopId);
    }

    /**
     * Parses the goods response and updates the list. products is replaced only after the whole
     * list has parsed, so a failed or malformed response leaves it matching the rows still shown.
     */
    private void parseGoodsResponse(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            boolean success = obj.getBoolean("success");
            List<ProductModel> parsed = new ArrayList<ProductModel>();
            if (success) {
                JSONObject object = new JSONObject(obj.getString("data"));
                String basePicUrl = object.getString("basePicUrl");
                String list = object.getString("list");
                JSONObject listObj = new JSONObject(list);
                // The key is read as "resouce", spelled exactly so, and must match the response.
                String resource = listObj.getString("resouce");
                // The totals are stored before the items are parsed, so a failure inside the loop
                // still leaves the new totals in place.
                totalProductNum = listObj.getInt("totalProductNum");
                totalSalesPrice = listObj.getDouble("totalSalesPrice");
                JSONArray array = new JSONArray(resource);
                for (int i = 0; i < array.length(); i++) {
                    String json = array.optString(i);
                    ProductModel model = new ProductModel();
                    // Each entry is passed as text with basePicUrl, and the model returned by
                    // parseClassJSON is the one kept.
                    model = model.parseClassJSON(basePicUrl, json);
                    parsed.add(model);
                }
                products = parsed;
                // Example: three parsed items show the list and either build an adapter or swap
                // its products; zero items disable the order button and show the empty layout.
                if (products != null && !products.isEmpty()) {
                    noDataLayout.setVisibility(View.GONE);
                    goodsListView.setVisibility(View.VISIBLE);
                    // goodsAdapter is null on the first load and again after every onPause.
                    if (goodsAdapter == null) {
                        goodsAdapter = new GoodsListAdapter2(context, products, totalProductNum, totalSalesPrice, shopId, shopName);
                        goodsListView.setAdapter(goodsAdapter);
                    } else {
                        // Only products are passed here, so the totals just parsed do not reach an
                        // adapter that already exists.
                        goodsAdapter.setProducts(products);
                        goodsAdapter.notifyDataSetChanged();
                    }
                } else { // 没有商品则禁用按钮
                    selectButton.setEnabled(false);
                    goodsListView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            // A malformed response is only logged. products then keeps its previous list, and the
            // views are not updated.
            e.printStackTrace();
            Log.e("@@@", "json error " + e.getMessage());
        }
    }

    public static List getMenuNames(ProductClassListActivity act) {
        return act.menuNames;
    }

    /**
     * Raw List and HashMap setters accept any contents; callers must store String names and
     * submenu lists to match the fields' declared types.
     */
    public static List setMenuNames(ProductClassListActivity act, List menuNames) {
        act.menuNames = menuNames;
        return menuNames;
    }

    public static ListView getMenuListView(ProductClassListActivity act) {
        return act.menuListView;
    }

    public static View getMenuView(ProductClassListActivity act) {
        return act.menuView;
    }

    public static CategoryMenuAdapter setMenuAdapter(ProductClassListActivity act, CategoryMenuAdapter menuAdapter) {
        act.menuAdapter = menuAdapter;
        return menuAdapter;
    }

    public static CategoryMenuAdapter getMenuAdapter(ProductClassListActivity act) {
        return act.menuAdapter;
    }

    public static String[] getCategoryArgs(ProductClassListActivity act) {
        return act.categoryArgs;
    }

    public static String getUserId(ProductClassListActivity act) {
        return act.userId;
    }

    public static String setUserId(ProductClassListActivity act, String userId) {
        act.userId = userId;
        return userId;
    }

    /**
     * These static wrappers let outside classes start the private requests and the parse on a
     * given activity.
     */
    public static void invokeRequestMenuList(ProductClassListActivity act, String userId, String type, String isParm, String page, String count) {
        act.requestMenuList(userId, type, isParm, page, count);
    }

    public static void invokeRequestGoodsList(ProductClassListActivity act, String userId, String type, String isdfaultSingle, String page, String count, String shopId) {
        act.requestGoodsList(userId, type, isdfaultSingle, page, count, shopId);
    }

    public static void _parseGoodsResponse(ProductClassListActivity act, String jsonStr) {
        act.parseGoodsResponse(jsonStr);
    }

    public static SubMenuAdapter getSubMenuAdapter(ProductClassListActivity act) {
        return act.subMenuAdapter;
    }

    public static SubMenuAdapter setSubMenuAdapter(ProductClassListActivity act, SubMenuAdapter subMenuAdapter) {
        act.subMenuAdapter = subMenuAdapter;
        return subMenuAdapter;
    }

    public static String getSelectedMenuId(ProductClassListActivity act) {
        return act.selectedMenuId;
    }

    public static String setSelectedMenuId(ProductClassListActivity act, String menuId) {
        act.selectedMenuId = menuId;
        return menuId;
    }

    public static HashMap<String, Integer> getMenuPositions(ProductClassListActivity act) {
        return act.menuPositions;
    }

    public static ListView getSubMenuListView(ProductClassListActivity act) {
        return act.subMenuListView;
    }

    public static ProductSubMenuModel setSelectedSubMenu(ProductClassListActivity act, ProductSubMenuModel subMenu) {
        act.selectedSubMenu = subMenu;
        return subMenu;
    }

    public static HashMap<String, List<ProductSubMenuModel>> getSubMenus(ProductClassListActivity act) {
        return act.subMenus;
    }

    public static HashMap setSubMenus(ProductClassListActivity act, HashMap subMenus) {
        act.subMenus = subMenus;
        return subMenus;
    }

    public static ProductSubMenuModel getSelectedSubMenu(ProductClassListActivity act) {
        return act.selectedSubMenu;
    }

    public static String getShopId(ProductClassListActivity act) {
        return act.shopId;
    }

    private void loadCartData() {
        // Called on every resume together with a list request, so the cart figures reload along
        // with the list.
        ProductClassListResponse handler = new ProductClassListResponse(this, context, false);
        HttpApi.gradeItem(handler);
    }

    // Protected Methods ----------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightIcon(R.drawable.classification);

        // Any of these extras may be absent; shopId decides the mode in onResume, where a null
        // shopId counts as empty.
        categoryArgs = this.getIntent().getStringArrayExtra("str");
        shopId = this.getIntent().getStringExtra("shopId");
        shopName = this.getIntent().getStringExtra("shopName");
        shopLogo = this.getIntent().getStringExtra("shopLogo");
        userId = UserSession.getMemberId(context);

        initViews();
        registerNotificationReceiver();

        // Shown only while ClosePrefs has no recorded dismissal; otherwise the tip keeps its
        // layout visibility.
        if (!ClosePrefs.isClosed(context)) {
            proTipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: no shopId extra selects category mode with categoryArgs[0] as type and
        // categoryArgs[1] as isParm; any non-empty shopId, including "-1", selects shop mode with
        // "0" for type and the default flag. Both ask for page "1" with count "10000".
        if (TextUtils.isEmpty(shopId)) {
            setHeadTitle("商品列表");
            requestMenuList(userId, categoryArgs[0], categoryArgs[1], "1", "10000");
            loadCartData();
        } else {
            setHeadTitle(shopName);
            showTitleArrow();
            requestGoodsList(userId, "0", "0", "1", "10000", shopId);
            loadCartData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the adapter makes the first parse after the next onResume build a new one,
        // which is how fresh totals reach it.
        if (goodsAdapter != null) {
            goodsAdapter = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistered after super.onDestroy; the null check skips the call when no receiver was
        // registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every id; the cases below then add this screen's own
        // handling.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_select:
                if (UserSession.isLoggedIn(context)) {
                    ProductGroup productGroup = new ProductGroup();
                    ArrayList<ProductModel> selectedProducts = new ArrayList<ProductModel>();
                    // The null check in the loop condition gives an empty selection when no goods
                    // have loaded. Example: counts 2, 0 and 1 select the first and third products.
                    for (int i = 0; products != null && i < products.size(); i++) {
                        if (products.get(i).getProductNum() > 0)
                            selectedProducts.add(products.get(i));
                    }
                    //判断商品是不是来自实体商家
                    Intent intent = new Intent(context, OrderConfirmActivity.class);

                    // A null shopId or "-1" marks goods without a shop: they get the code "-1",
                    // and addFlags(0) adds nothing, so only a real shop sets flag bit 1.
                    if (shopId != null && !shopId.equals("-1")) {
                        productGroup.setName(shopName);
                        intent.addFlags(1);
                        productGroup.setCode(shopId);
                    } else {
                        productGroup.setName("无商家");
                        intent.addFlags(0);
                        productGroup.setCode("-1");
                    }
                    productGroup.setRemark(shopLogo);
                    productGroup.setProducts(selectedProducts);

                    List<ProductGroup> productGroups = new ArrayList<>();
                    productGroups.add(productGroup);
                    // toArray yields an Object array, which is stored through the Serializable
                    // overload of putExtra under "list_cart".
                    intent.putExtra("list_cart", productGroups.toArray());
                    startActivity(intent);
                } else {
                    // When not logged in, no order is started; a login dialog with a listener
                    // built on this activity is shown instead.
                    LoginDialog dialog = new LoginDialog(context);
                    dialog.setLoginStateListener(new LoginSuccessListener(this));
                    dialog.show();
                }
                break;

            case R.id.ll_title:
                // The title opens shop details only in shop mode, where onResume also shows the
                // title arrow.
                if (!TextUtils.isEmpty(shopId)) {
                    Intent intent = new Intent(context, ShopDetailsActivity.class);
                    intent.putExtra("shopId", shopId);
                    startActivity(intent);
                }
                break;
            case R.id.iv_tip_close:
                proTipLayout.setVisibility(View.GONE);
                // Saving the dismissal keeps onCreate from showing the tip again.
                ClosePrefs.setClosed(context);
                break;
            case R.id.menu:
                // Tapping the menu overlay itself hides it.
                menuView.setVisibility(View.GONE);
                break;
            case R.id.fl_shopingcart:
                // 跳转购物车的页面
                if (!"0".equals(cartCountButton.getText().toString())) {
                    startActivityForResultOrNot(ShoppingTrolleyActivity.class, false, -1);
                }
                break;
            case R.id.head_right:
                // menuNames stays null until setMenuNames stores it, so the right icon toggles
                // nothing before a menu exists.
                if (menuNames != null) {
                    if (menuView.getVisibility() == View.GONE)
                        menuView.setVisibility(View.VISIBLE);
                    else menuView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
