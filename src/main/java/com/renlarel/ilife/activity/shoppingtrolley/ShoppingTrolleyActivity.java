/*
 * Shows the signed-in member's shopping cart as shop groups with their products in an expandable
 * list, and lets the user check items, change quantities, delete checked items and send checked
 * items from one shop to order confirmation. onCreate builds an empty group list, starts a
 * DelayedRefreshTask on a new thread and registers a receiver for two cart actions, which
 * onDestroy unregisters. Network work goes through HttpApi with response handlers that receive
 * this activity. Those handlers and the click listeners use the static accessors below to read or
 * replace the groups list, adapter, cart model and details dialog, and to trigger reloads and
 * summary refreshes. The order count and total price shown at the bottom are always recomputed
 * from the checked products in groups, never stored separately.
 */
package com.renlarel.ilife.activity.shoppingtrolley;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.ProductModel;
import com.renlarel.ilife.ahibernate.model.ShoppingCartModel;
import com.renlarel.ilife.view.EmptyView;
import com.renlarel.ilife.view.GoodsDetailsDialog;
import com.renlarel.ilife.view.LoginDialog;
import com.renlarel.ilife.view.MyCommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ProductGroup;
import unnamed.GroupClickBlocker;
import unnamed.DialogDismissListener2;
import unnamed.DismissDialogClickListener;
import unnamed.DeleteGoodsResponseHandler;
import unnamed.CartItemClickListener;
import unnamed.CartBroadcastReceiver;
import unnamed.DelayedRefreshTask;
import unnamed.FetchCartResponseHandler;
import unnamed.EmptyCartButtonListener;
import unnamed.UpdateQuantityResponseHandler;
import unnamed.LoginRefreshCartListener;
import unnamed.DeleteCheckedClickListener;
import unnamed.GroupCheckClickListener;
import unnamed.ItemCheckClickListener;
import unnamed.IncreaseQuantityClickListener;
import unnamed.CartQuantityListener;
import unnamed.ProductDao;
import unnamed.HttpApi;
import unnamed.ImageLoader2;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.NetworkUtils;
import unnamed.StringUtil;
import unnamed.StringUtils;

/**
 * 购物车
 */
public class ShoppingTrolleyActivity extends BaseActivity {

    /**
     * Intent actions the receiver built in registerNotificationReceiver listens for; a broadcast
     * with either action is delivered to CartBroadcastReceiver while this activity exists.
     */
    public static final String ACTION_CART_REFRESH = "com.renlarel.ilife_fragment.cart.refresh";
    public static final String ACTION_CART_FINISH = "com.renlarel.ilife_fragment.cart.finish";
    protected static final String TAG = ShoppingTrolleyActivity.class.getSimpleName();

    // 购物车数据列表，存放联网获取到的购物车数据信息。购物车总订单数、总价格等均根据该变量计算而来
    private ArrayList<ProductGroup> groups;
    /**
     * Not read or written by this class's own methods; only the static setCartModel and
     * getCartModel accessors touch it.
     */
    private ShoppingCartModel cartModel;
    // 购物车商品列表数据适配器
    private CartAdapter adapter;
    private ExpandableListView listView;
    // 购物车总订单数
    private int totalCount;
    // 购物车总价格
    private Double totalPrice;
    private EmptyView emptyView;
    private LinearLayout noNetLayout;
    private Button reloadButton;
    private LinearLayout bottomLayout;
    private Button orderButton;
    private TextView sumPriceView;
    /**
     * Created in onCreate with the activity context and handed out only through getCartHelper.
     */
    private ProductDao cartHelper;
    private TextView deleteButton;
    private GoodsDetailsDialog detailsDialog;
    private BroadcastReceiver cartReceiver;
    /**
     * refreshCart appends every current group here before clearing groups, so it starts null and
     * is created on the first refresh; read back through getRemovedGroups.
     */
    private ArrayList<ProductGroup> removedGroups;

    // 供外部监听器和回调访问本页面状态
    public static CartAdapter setAdapter(ShoppingTrolleyActivity activity, CartAdapter adapter) {
        activity.adapter = adapter;
        return adapter;
    }

    public static ShoppingCartModel setCartModel(ShoppingTrolleyActivity activity, ShoppingCartModel cartModel) {
        activity.cartModel = cartModel;
        return cartModel;
    }

    public static GoodsDetailsDialog setDetailsDialog(ShoppingTrolleyActivity activity, GoodsDetailsDialog detailsDialog) {
        activity.detailsDialog = detailsDialog;
        return detailsDialog;
    }

    public static ArrayList<ProductGroup> getGroups(ShoppingTrolleyActivity activity) {
        return activity.groups;
    }

    public static ArrayList<ProductGroup> setGroups(ShoppingTrolleyActivity activity, ArrayList<ProductGroup> groups) {
        activity.groups = groups;
        return groups;
    }

    /**
     * move is expected to be 1 or -1; see changeProductNum for how other values are treated.
     */
    public static void updateProductNum(ShoppingTrolleyActivity activity, int groupPosition, int childPosition, int move) {
        activity.changeProductNum(groupPosition, childPosition, move);
    }

    /**
     * Delegates to uploadSelectedCart, which builds its request from the products currently
     * checked in groups.
     */
    public static void deleteSelected(ShoppingTrolleyActivity activity, String productIds) {
        activity.uploadSelectedCart(productIds);
    }

    public static GoodsDetailsDialog getDetailsDialog(ShoppingTrolleyActivity activity) {
        return activity.detailsDialog;
    }

    public static ProductDao getCartHelper(ShoppingTrolleyActivity activity) {
        return activity.cartHelper;
    }

    public static CartAdapter getAdapter(ShoppingTrolleyActivity activity) {
        return activity.adapter;
    }

    public static void updateSummary(ShoppingTrolleyActivity activity) {
        activity.refreshSummary();
    }

    /**
     * Starts a background DelayedRefreshTask, unlike refreshCartData, which refreshes directly on
     * the calling thread.
     */
    public static void reloadCartData(ShoppingTrolleyActivity activity) {
        activity.loadCartData();
    }

    public static void refreshCartData(ShoppingTrolleyActivity activity) {
        activity.refreshCart();
    }

    public static ExpandableListView getListView(ShoppingTrolleyActivity activity) {
        return activity.listView;
    }

    public static void setupEmptyView(ShoppingTrolleyActivity activity) {
        activity.initEmptyView();
    }

    public static ShoppingCartModel getCartModel(ShoppingTrolleyActivity activity) {
        return activity.cartModel;
    }

    public static ArrayList<ProductGroup> getRemovedGroups(ShoppingTrolleyActivity activity) {
        return activity.removedGroups;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadTitle("购物车");
        setContentView(R.layout.fragment_shopping_trollrey);
        // 购物车商品列表数据初始化
        groups = new ArrayList<ProductGroup>();
        // Built before initViews and loadCartData so the helper exists before any listener or
        // background task can ask for it through getCartHelper.
        cartHelper = new ProductDao(context);
        initViews();
        // groups must already exist here and in refreshSummary, which iterates it; on first run it
        // is empty, so the bottom bar is hidden, the count is 0 and the price 0.
        loadCartData();
        refreshSummary();
        // Runs after initViews because it uses orderButton and deleteButton, which are only looked
        // up there.
        bindClickListeners();
        registerNotificationReceiver();

    }

    private void initViews() {
        listView = (ExpandableListView) findViewById(R.id.expandablelistview);

        emptyView = (EmptyView) findViewById(R.id.empty_no);
        noNetLayout = (LinearLayout) findViewById(R.id.ll_no_net);
        // The reload button lives inside the no-network layout, so it can only be clicked while
        // refreshCart shows that layout; its clicks go to onClick.
        reloadButton = (Button) noNetLayout.findViewById(R.id.btn_reload);
        reloadButton.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        sumPriceView = (TextView) findViewById(R.id.tv_sum_price);
        orderButton = (Button) findViewById(R.id.btn_order);
        // Group clicks go to GroupClickBlocker, and child clicks go to CartItemClickListener.
        listView.setOnGroupClickListener(new GroupClickBlocker(this));
        listView.setClickable(true);
        listView.setOnChildClickListener(new CartItemClickListener(this));
    }

    private void registerNotificationReceiver() {
        cartReceiver = new CartBroadcastReceiver(this);
        IntentFilter cartFilter = new IntentFilter();
        cartFilter.addAction(ACTION_CART_REFRESH);
        cartFilter.addAction(ACTION_CART_FINISH);
        // Registered once per onCreate; onDestroy pairs this with unregisterReceiver.
        registerReceiver(cartReceiver, cartFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate ended before the receiver was created.
        if (cartReceiver != null) {
            unregisterReceiver(cartReceiver);
        }
    }

    private void loadCartData() {
        // The task runs off the UI thread; whatever it does to views must be posted back to the UI
        // thread.
        new Thread(new DelayedRefreshTask(this)).start();
    }

    /**
     * 联网刷新购物车数据
     */
    private void refreshCart() {
        // 处理数据源，进行刷新数据的情况
        if (removedGroups == null) {
            removedGroups = new ArrayList<ProductGroup>();
        }
        // The same groups list object is kept and emptied, not replaced, so anything holding a
        // reference to it, such as an adapter built on it, sees it become empty until the fetch
        // response refills it.
        removedGroups.addAll(groups);
        groups.clear();
        if (NetworkUtils.isNetworkAvailable(context)) {
            noNetLayout.setVisibility(View.GONE);
            // The cart is fetched for the current member id; the result is handled in
            // FetchCartResponseHandler, not here.
            HttpApi.queryShoppingCartInfo(new FetchCartResponseHandler(this,
                    context, true), UserSession.getMemberId(context));
            listView.setVisibility(View.VISIBLE);
        } else {
            // Offline, the list, bottom bar and empty view are hidden and only the no-network
            // layout with its reload button is shown.
            noNetLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initEmptyView() {
        // Once set, the list view shows emptyView by itself whenever the adapter has no groups.
        listView.setEmptyView(emptyView);
        emptyView.setEmptyImageView(R.drawable.icon_shop_cry);// 图片
        emptyView.setNoMessageText("购物车快饿憋了~");
        emptyView.setTextView1Text("主人快给我挑点商品吧~");
        // 显示按钮文字
        emptyView.setButtonText("去逛逛");
        emptyView.setOnButtonClickListener(new EmptyCartButtonListener(this));
    }

    /**
     * 修改某一个item的商品数量信息
     */
    private void changeProductNum(int groupPosition, int childPosition, int move) {
        // 联网修改购物车数据信息
        UpdateQuantityResponseHandler handler = new UpdateQuantityResponseHandler(
                this, context, true, groupPosition, childPosition, move);
        // Reads the group and product through the adapter but takes the current count from this
        // activity's groups at the same positions, so both lists must be in step for these
        // indexes.
        ProductGroup group = adapter.getGroupItem(groupPosition);
        if (group != null) {
            ProductModel product = adapter.getProduct(groupPosition,
                    childPosition);
            if (product != null) {
                ProductModel productModel = groups.get(groupPosition)
                        .getProducts().get(childPosition);
                // The request carries the new absolute quantity, not a delta: original 3 with move
                // 1 sends "4", with move -1 sends "2", and any other move value leaves 0 and sends
                // "0". The local model is not changed here.
                int productNumModified = 0;
                int productNumOriginal = productModel.getProductNum();
                if (move == 1) {
                    productNumModified = productNumOriginal + 1;
                } else if (move == -1) {
                    productNumModified = productNumOriginal - 1;
                }
                String shopId = group.getCode();
                // An empty shop code is sent as "-1", the same value the order branch in onClick
                // treats separately.
                if (TextUtils.isEmpty(shopId)) {
                    shopId = "-1";
                }
                // groupPosition, childPosition and move travel with the handler, so the response
                // side knows which row and which direction were changed.
                HttpApi.addShoppingCartInfo(handler,
                        UserSession.getMemberId(context),
                        product.getProductId(),
                        String.valueOf(productNumModified), shopId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.tv_delete:// 删除按钮
            // Collects the ids of checked products across all non-null groups, each followed by a
            // comma, then drops the final comma: checked ids a and b give "a,b," and then "a,b".
            String productIds;
            StringBuilder idBuilder = new StringBuilder();
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i) == null || groups.get(i).getProducts() == null) {
                    continue;
                }
                for (int j = 0; j < groups.get(i).getProducts().size(); j++) {
                    if (groups.get(i).getProducts().get(j).isChecked()) { // 对商品的选择状态进行判断
                        idBuilder.append(groups.get(i).getProducts().get(j)
                                .getProductId());
                        idBuilder.append(",");
                    }
                }
            }
            if (idBuilder.length() > 1) {
                productIds = idBuilder.substring(0, idBuilder.length() - 1);
            } else {
                productIds = "";
            }
            // With nothing checked the builder stays empty, so the user gets a toast and no
            // confirmation dialog is created.
            if (TextUtils.isEmpty(productIds)) {
                ToastUtil.show(context, "请选择商品");
                return;
            }
            confirmDelete(productIds);
            break;
        case R.id.btn_reload:
            // Reload only refreshes for a signed-in member; otherwise the click does nothing.
            if (UserSession.isLoggedIn(context)) {
                refreshCart();
            }
            break;
        case R.id.btn_order:
            // 如果已经登录值提交选中的商品
            if (Boolean.valueOf(UserSession.isLoggedIn(context))) {
                // 按店铺收集选中的商品，选中的商品来自多个店铺时需要弹框提示用户
                ArrayList<ProductGroup> cartList = new ArrayList<ProductGroup>();
                for (int i = 0; i < groups.size(); i++) {
                    ProductGroup group = new ProductGroup();
                    group.setCode(groups.get(i).getCode());
                    group.setName(groups.get(i).getName());
                    if (groups.get(i).getFlag()) {
                        // 即商品全部选中，未单个商品选中
                        group.setFlag(groups.get(i).getFlag());
                        group.setProducts(groups.get(i).getProducts());
                    } else {
                        ArrayList<ProductModel> productList = new ArrayList<ProductModel>();
                        // 如果商品的团体没有全部选中
                        ArrayList<ProductModel> products = groups.get(i)
                                .getProducts();
                        for (int j = 0; j < products.size(); j++) {
                            if (products.get(j).isChecked()) {
                                productList.add(products.get(j));
                            }
                        }
                        group.setProducts(productList);
                        group.setFlag(groups.get(i).getFlag());
                    }
                    if (group.getProducts() != null
                            && group.getProducts().size() > 0) {
                        cartList.add(group);
                    }
                }
                // No selected shop gives a toast, two or more shops give the one-shop-only dialog,
                // and exactly one shop opens OrderConfirmActivity.
                if (cartList.size() <= 0) {
                    ToastUtil.show(context, "请选择商品");
                } else if (cartList.size() >= 2) {
                    showOneShopOnlyDialog();
                } else if (cartList.get(0).getCode() != null
                        && (!cartList.get(0).getCode().equals("-1"))) {
                    if (cartList.get(0).getCode() != null) {
                        // 跳转到订单结算页面
                        Intent intent = new Intent(context,
                                OrderConfirmActivity.class);
                        intent.putExtra("list_cart", cartList.toArray());
                        intent.addFlags(1);
                        startActivity(intent);
                    }
                } else {
                    // 跳转到订单结算页面
                    Intent intent = new Intent(context,
                            OrderConfirmActivity.class);
                    intent.putExtra("list_cart", cartList.toArray());
                    intent.addFlags(0);
                    startActivity(intent);
                }
            } else {
                // Not signed in: a login dialog is shown, and its LoginRefreshCartListener
                // receives the login state changes.
                LoginDialog dialog = new LoginDialog(context);
                dialog.setLoginStateListener(new LoginRefreshCartListener(this));
                dialog.show();
            }
            break;
        }
    }

    /**
     * 在删除前请求确认
     */
    private void confirmDelete(String productIds) {
        // The positive button's listener receives the comma-joined ids and the dialog itself; the
        // negative button's listener only receives the dialog.
        final MyCommonDialog dialog = new MyCommonDialog(context);
        dialog.setMessage("确认要删除选中的商品吗？");
        dialog.setPositiveButton("删除", new DeleteCheckedClickListener(this,
                productIds, dialog));
        dialog.setNagativeButton("取消", new DialogDismissListener2(this, dialog));
    }

    /**
     * 提示每次只能结算一个店铺的商品
     */
    private void showOneShopOnlyDialog() {
        // A single neutral button, whose listener receives the dialog, is the only way out of this
        // notice.
        final MyCommonDialog dialog = new MyCommonDialog(context);
        dialog.setMessage("亲，每次只可结算一个店铺的商品哦~");
        dialog.setNeutralButton("知道了", new DismissDialogClickListener(this,
                dialog));
    }

    /**
     * 构造删除所需要的数据。 [ { shopId : string, //门店id productInfoList : [ //选中的项 {
     * productId : string, //商品 id productNum : number //商品数量 } ] },... ]
     */
    private String buildSubmitJson() {
        // First pass keeps every checked product from all groups, in list order.
        List<ProductModel> selectedProducts = new ArrayList<ProductModel>();
        // 选择出选中的商品
        for (int i = 0; i < groups.size(); i++) {
            ArrayList<ProductModel> products = groups.get(i).getProducts();
            for (int j = 0; j < products.size(); j++) {
                if (products.get(j).isChecked()) {
                    selectedProducts.add(groups.get(i).getProducts().get(j));
                }
            }
        }
        // 根据门店Id进行分组
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < selectedProducts.size(); i++) {
            String shopId = selectedProducts.get(i).getShopId();
            if (!ids.contains(shopId)) {
                ids.add(shopId);
            }
        }
        // One row per shop with that shop's checked products: checked p1 (shop A, 2), p2 (shop B,
        // 1) and p3 (shop A, 1) give two rows, A with p1 and p3, then B with p2. Keys inside each
        // object come from a HashMap, so their order in the text is not fixed.
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (int i = 0; i < ids.size(); i++) {
            String shopId = ids.get(i);
            Map<String, Object> rowMap = new HashMap<String, Object>();
            List<JSONObject> productInfoList = new ArrayList<JSONObject>();
            for (int j = 0; j < selectedProducts.size(); j++) {
                if (shopId.equals(selectedProducts.get(j).getShopId())) {
                    Map<String, Object> contentMap = new HashMap<String, Object>();
                    contentMap.put("productId", selectedProducts.get(j)
                            .getProductId());
                    contentMap.put("productNum", selectedProducts.get(j)
                            .getProductNum());
                    productInfoList.add(new JSONObject(contentMap));
                }
            }
            rowMap.put("productInfoList", new JSONArray(productInfoList));
            rowMap.put("shopId", shopId);
            rows.add(new JSONObject(rowMap));
        }
        // The logged text and the returned text come from two separate JSONArray builds of the
        // same rows.
        Log.i("@@@", "json " + new JSONArray(rows).toString());
        return new JSONArray(rows).toString();
    }

    /**
     * 删除选中的商品
     */
    private void uploadSelectedCart(String productIds) {
        // The request body comes from buildSubmitJson, built from the checked state at call time;
        // DeleteGoodsResponseHandler handles the server's reply.
        String rowsJson = buildSubmitJson();
        HttpApi.deleteShoppingCartInfo(new DeleteGoodsResponseHandler(this,
                context, true), UserSession.getMemberId(context), rowsJson);
    }

    /**
     * 绑定控件的点击监听器
     */
    private void bindClickListeners() {
        // Both buttons share the activity's onClick, which tells them apart by view id;
        // reloadButton is bound separately in initViews.
        orderButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * 该方法是在对购物车的数据源进行改变时调用，以刷新购物车底部的商品总数量和总价格
     */
    private void refreshSummary() {
        // The bottom bar with total and order button is shown only while at least one group is
        // loaded.
        if (groups != null && groups.size() > 0) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        // Calls expandGroup for every index up to the list view's item count, so loaded shop
        // groups are shown expanded.
        for (int i = 0; i < listView.getCount(); i++) {
            listView.expandGroup(i);
        }
        totalCount = 0;
        totalPrice = 0.00;
        // 门店遍历
        for (int i = 0; i < groups.size(); i++) {
            ArrayList<ProductModel> products = groups.get(i).getProducts();
            // 遍历商品
            for (int j = 0; j < products.size(); j++) {
                if (products.get(j).isChecked()) {
                    int productNum = products.get(j).getProductNum();
                    Double productCount = StringUtil.multiply(StringUtil
                            .toDouble(products.get(j).getSalesPrice()),
                            productNum);
                    totalCount += productNum;
                    totalPrice = StringUtil.add(totalPrice, productCount);
                }
            }
        }
        // The label caps at "99+" from 99 upward, so a count of exactly 99 already shows "99+".
        if (totalCount >= 99) {
            orderButton.setText("下单(99+)");
        } else {
            orderButton.setText("下单(" + String.valueOf(totalCount) + ")");
        }
        sumPriceView.setText(getResources().getString(R.string.money_character)
                + StringUtils.formatDecimal(totalPrice));
    }

    /**
     * Adapter over its own groups reference from the constructor, which may or may not be the
     * activity's list; group and child ids are their positions, and row views are recycled through
     * the holders kept in each view's tag.
     */
    public class CartAdapter extends BaseExpandableListAdapter {

        // 所属的购物车页面，供外部监听器使用
        public final ShoppingTrolleyActivity activity = ShoppingTrolleyActivity.this;
        // 存储购物车数据
        private ArrayList<ProductGroup> groups;
        // 容器
        private Context context;
        private LayoutInflater inflater;
        private ImageLoader2 picLoader;
        private GroupHolder groupHolder;
        private ChildHolder childHolder;

        public CartAdapter(Context context, ArrayList<ProductGroup> groups) {
            this.setGroups(groups);
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The image loader is obtained with the activity's context rather than the one passed
            // in.
            picLoader = ImageLoader2.getInstance(ShoppingTrolleyActivity.this.context, "goodsPic");
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Gives 0 children for a group index past the end or a group whose product list is
            // null.
            return isGroupValid(groupPosition) ? groups.get(groupPosition)
                    .getProducts().size() : 0;
        }

        private boolean isGroupValid(int groupPosition) {
            // Checks only the upper bound and a non-null product list; a negative index is not
            // checked here.
            return groupPosition < groups.size()
                    && groups.get(groupPosition).getProducts() != null;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getGroupItem(groupPosition);
        }

        public ProductGroup getGroupItem(int groupPosition) {
            // No bounds check, so an index outside the list makes ArrayList.get throw.
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getProduct(groupPosition, childPosition);
        }

        public ProductModel getProduct(int groupPosition, int childPosition) {
            // Null only when the group fails isGroupValid; the child index is not checked and is
            // passed straight to get.
            return isGroupValid(groupPosition) ? groups.get(groupPosition)
                    .getProducts().get(childPosition) : null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group ids are their positions, so the same id moves to another shop when groups are
            // reordered or removed.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are their positions within the group, so children of different groups
            // share ids.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
            // A new row is inflated only when there is no view to recycle; a recycled row gets its
            // holder back from its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.groups_cart_shop, null);
                groupHolder = new GroupHolder();
                groupHolder.groupNameView = (TextView) convertView
                        .findViewById(R.id.tv_groupName);
                groupHolder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.cb_group);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            // Guards against a group position past the end, leaving the recycled row as it was.
            if (groups.size() > 0 && groupPosition < groups.size()) {
                ProductGroup group = groups.get(groupPosition);

                String shopName = group.getName();

                groupHolder.groupNameView.setText(shopName);
                groupHolder.checkBox.setChecked(groups.get(groupPosition)
                        .getFlag());
                // The listener is replaced on every bind so a recycled checkbox acts on the group
                // now shown, not the one it showed before.
                groupHolder.checkBox
                        .setOnClickListener(new GroupCheckClickListener(this,
                                group));
            }

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            // 优化布局的时候使用
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_cart, null);
                childHolder = new ChildHolder();
                childHolder.nameView = (TextView) convertView
                        .findViewById(R.id.tv_item_name);
                childHolder.specView = (TextView) convertView
                        .findViewById(R.id.tv_item_specifications);
                childHolder.priceView = (TextView) convertView
                        .findViewById(R.id.tv_item_price);
                childHolder.plusButton = (Button) convertView
                        .findViewById(R.id.btn_jia);
                childHolder.minusButton = (Button) convertView
                        .findViewById(R.id.btn_jian);
                childHolder.numberEdit = (EditText) convertView
                        .findViewById(R.id.et_number);
                childHolder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.cb_child);
                childHolder.picView = (ImageView) convertView
                        .findViewById(R.id.iv_pic);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            // Binding happens only for an existing non-null group with at least one product and a
            // child position inside its list; otherwise the recycled row keeps its old contents.
            if (groups.size() > 0 && groupPosition < groups.size()
                    && groups.get(groupPosition) != null
                    && groups.get(groupPosition).getProducts().size() > 0) {
                if (childPosition < groups.get(groupPosition).getProducts()
                        .size()) {
                    ProductModel product = groups.get(groupPosition)
                            .getProducts().get(childPosition);
                    picLoader.displayImage(childHolder.picView, product.getPicUrl(),
                            R.drawable.img_list_start);
                    childHolder.nameView.setText(product.getProductName());
                    childHolder.numberEdit.setText(String.valueOf(product
                            .getProductNum()));
                    String money = context.getResources().getString(
                            R.string.money_character);
                    // The sales price string is parsed with Double.parseDouble, so a null price
                    // throws NullPointerException and a non-numeric price throws
                    // NumberFormatException here.
                    childHolder.priceView.setText(money
                            + StringUtils.formatDecimal(Double
                                    .parseDouble(product.getSalesPrice())));
                    childHolder.checkBox.setChecked(product.isChecked());
                    childHolder.checkBox
                            .setOnClickListener(new ItemCheckClickListener(
                                    this, product, groupPosition));
                    childHolder.plusButton.setClickable(true);
                    childHolder.minusButton.setClickable(true);
                    // The quantity field is disabled, so the count changes only through the plus
                    // and minus buttons.
                    childHolder.numberEdit.setEnabled(false);
                    // Plus and minus listeners get the positions and product of this bind, since
                    // the buttons are recycled with the row.
                    childHolder.plusButton
                            .setOnClickListener(new IncreaseQuantityClickListener(
                                    this, groupPosition, childPosition, product));
                    childHolder.minusButton
                            .setOnClickListener(new CartQuantityListener(this,
                                    groupPosition, childPosition, product));
                }
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        public ArrayList<ProductGroup> getGroups() {
            return groups;
        }

        public void setGroups(ArrayList<ProductGroup> groups) {
            this.groups = groups;
        }

        /**
         * Holds the views of one group row so recycled rows skip findViewById.
         */
        class GroupHolder {
            private TextView groupNameView;
            private CheckBox checkBox;
        }

        /**
         * Holds the views of one product row, stored in the row's tag when it is inflated.
         */
        class ChildHolder {
            private TextView nameView;
            private TextView specView;
            private TextView priceView;
            private Button plusButton;
            private Button minusButton;
            private EditText numberEdit;
            private CheckBox checkBox;
            private ImageView picView;
        }
    }
}
