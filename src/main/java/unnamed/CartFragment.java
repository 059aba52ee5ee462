/*
 * Shows the user's cart as shop groups of products in an expandable list and drives every edit to
 * it. Loading starts on a background thread. refreshCart queries the server when the network is up
 * and shows the no-network layout when it is not. The groups list holds the cart contents, and the
 * listener and callback classes read and change it in place; after each change they call
 * adapter.notifyDataSetChanged() and then updateSummary() to recompute the selected count and
 * price. Deleting and changing quantities go to the server through HttpApi. Checkout hands the
 * checked products of exactly one shop to the order confirmation screen.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.renlarel.ilife.activity.shoppingtrolley.OrderConfirmActivity;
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

/**
 * 购物车
 */
public class CartFragment extends BaseTitleFragment {

    protected static final String TAG = CartFragment.class.getSimpleName();

    private TextView               deleteText;
    private EmptyView              emptyView;

    private LinearLayout           noNetLayout;

    private LinearLayout           bottomLayout;

    private Button                 orderButton;

    private Button                 reloadButton;

    /** 用于刷新购物车商品 */
    public static final String     REFRESH_ACTION    = "com.renlarel.ilife_fragment.cart.refresh";

    public static final int        REQUEST_ORDER     = 0x02;

    /**
     * Cart contents grouped by shop; a group whose getFlag() is true counts as wholly selected.
     * CartDeleteCallback, ChildClickListener and DetailsDialogListener read it and remove entries
     * from it in place.
     */
    protected ArrayList<ProductGroup> groups;
    /**
     * Created lazily by refreshCart, which appends the current groups here before clearing them.
     */
    ArrayList<ProductGroup> backupGroups;
    ExpandableListView             listView;
    CartAdapter                    adapter;

    /** 购物车中选中商品的总数量 */
    public int                     totalCount;
    /** 购物车中选中商品的总金额 */
    public Double                  totalPrice;
    private TextView               totalPriceText;

    public static final String     LEFT_ACTION       = "com.renlarel.ilife_fragment.cart.left";
    /**
     * Local cart store used on the not-logged-in paths; the listeners call updateProduct and
     * removeById on it.
     */
    ProductDao cartManager;
    protected ShoppingCartModel    cartModel;
    protected GoodsDetailsDialog   detailsDialog;
    /**
     * Registered in initView and unregistered in onDestroy when non-null.
     */
    private BroadcastReceiver      refreshReceiver;

    /** 供外部监听器修改商品数量 */
    static void requestProductNumChange(CartFragment fragment, int groupPosition, int childPosition, int action) {
        // Static bridge so listener classes can reach the private changeProductNum; action 1 adds
        // one unit and -1 removes one.
        fragment.changeProductNum(groupPosition, childPosition, action);
    }

    /** 供外部监听器删除选中的商品 */
    static void requestDeleteProducts(CartFragment fragment, String pId) {
        // Static bridge so listener classes can reach the private deleteProducts.
        fragment.deleteProducts(pId);
    }

    /**
     * Creates groups and the local store, which the rest of the fragment reads without null
     * checks, and registers the refresh receiver.
     */
    @Override
    protected void initView() {
        // 初始化标题的显示内容
        setTitle("购物车");
        setContentLayoutRes(R.layout.fragment_shopping_trollrey);
        groups = new ArrayList<ProductGroup>();
        cartManager = new ProductDao(activity);

        registerRefreshReceiver();
    }

    /**
     * Looks up the views, wires list clicks, starts the cart load and renders a first summary; the
     * order and delete buttons get this fragment as their click listener last.
     */
    @Override
    protected void initContentView(View container) {
        listView = (ExpandableListView) container.findViewById(R.id.expandablelistview);
        emptyView = (EmptyView) container.findViewById(R.id.empty_no);

        noNetLayout = (LinearLayout) container.findViewById(R.id.ll_no_net);
        reloadButton = (Button) noNetLayout.findViewById(R.id.btn_reload);
        reloadButton.setOnClickListener(this);

        bottomLayout = (LinearLayout) container.findViewById(R.id.ll_bottom);

        deleteText = (TextView) container.findViewById(R.id.tv_delete);
        totalPriceText = (TextView) container.findViewById(R.id.tv_sum_price);

        orderButton = (Button) container.findViewById(R.id.btn_order);

        // Group clicks are consumed, so tapping a shop header neither collapses nor expands it.
        listView.setOnGroupClickListener(new GroupClickConsumer(this));
        listView.setClickable(true);
        // Tapping a product row opens its details dialog.
        listView.setOnChildClickListener(new ChildClickListener(this));

        // loadCart only starts a thread and returns at once, so the updateSummary call that
        // follows runs without waiting for it.
        loadCart();

        updateSummary();
        bindButtons();
    }

    /**
     * Listens for REFRESH_ACTION broadcasts on the host activity; CartRefreshReceiver handles
     * them.
     */
    private void registerRefreshReceiver() {
        refreshReceiver = new CartRefreshReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFRESH_ACTION);
        getActivity().registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // hence the guard.
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
    }

    final void loadCart() {
        // Runs DelayedUiRunnable for this fragment on a new thread and returns immediately.
        new Thread(new DelayedUiRunnable(this)).start();
    }

    /** 重新刷新购物车 */
    final void refreshCart() {
        // The current entries go into backupGroups and groups is emptied before the query, so the
        // reply handler starts from an empty list.
        if (backupGroups == null) {
            backupGroups = new ArrayList<ProductGroup>();
        }

        backupGroups.addAll(groups);
        groups.clear();

        // 判断是否有网络，有网络就查询购物车,无网络就显示购物车无网络异常
        if (NetworkUtils.isNetworkAvailable(activity)) {
            noNetLayout.setVisibility(View.GONE);

            // 调用服务器接口查询购物车
            HttpApi.queryShoppingCartInfo(new CartRefreshResponseHandler(this, activity, true),
                                          UserSession.getMemberId(activity));

            // The list is shown at once, before the asynchronous reply arrives.
            listView.setVisibility(View.VISIBLE);
        } else {
            // Offline, only the no-network layout with its reload button stays visible; the list,
            // bottom bar and empty view are all hidden.
            noNetLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置页面为空时的页面
     */
    final void setupEmptyView() {
        // 页面为空时显示内容
        listView.setEmptyView(emptyView);
        // With setEmptyView, the list shows emptyView whenever the adapter has no groups; the
        // button is handled by RobButtonClickListener2.
        emptyView.setEmptyImageView(R.drawable.icon_shop_cry);
        emptyView.setNoMessageText("购物车快饿瘪了~");
        emptyView.setTextView1Text("主人快给我挑点商品吧~");
        emptyView.setButtonText("去逛逛");
        emptyView.setOnButtonClickListener(new RobButtonClickListener2(this));
    }

    /**
     * @param groupPosition
     *            组位置
     * @param childPosition
     *            子位置
     * @param action
     *            商品的数量：1为加，-1为减
     */
    private void changeProductNum(int groupPosition, int childPosition, int action) {
        // 刷新服务器上的购物车信息:添加到购物车
        ChangeQuantityResponseHandler changeQuantityResponseHandlerhandler = new ChangeQuantityResponseHandler(this,
                                                                                                               activity,
                                                                                                               true,
                                                                                                               groupPosition,
                                                                                                               childPosition,
                                                                                                               action);

        // The request carries the new absolute quantity, not a delta. For example, a count of 3
        // with action -1 sends "2". Any action other than 1 or -1 leaves updateCount at 0. The
        // handler gets this fragment, both positions and the action.
        ProductGroup group = adapter.getGroupItem(groupPosition);
        if (group != null) {
            ProductModel product = adapter.getChildItem(groupPosition, childPosition);
            if (product != null) {
                int prodNumber = groups.get(groupPosition).getProducts().get(childPosition).getProductNum();
                int updateCount = 0;
                if (action == 1) {
                    updateCount = prodNumber + 1;
                } else if (action == -1) {
                    updateCount = prodNumber - 1;
                }

                // Groups without a shop code are sent with shop id "-1", the same marker checkout
                // uses for products with no shop.
                String shopId = group.getCode();
                if (TextUtils.isEmpty(shopId)) {
                    shopId = "-1";
                }
                HttpApi.addShoppingCartInfo(changeQuantityResponseHandlerhandler,
                                            UserSession.getMemberId(activity),
                                            product.getProductId(),
                                            String.valueOf(updateCount),
                                            shopId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Delete collects the ids of every checked product across all groups.
        case R.id.tv_delete:
            // 组织一串要删除的id：以，分割：先获取groups，拿到选中的商品
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i) != null && groups.get(i).getProducts() != null) {
                    for (int j = 0; j < groups.get(i).getProducts().size(); j++) {
                        if (groups.get(i).getProducts().get(j).isChecked()) {
                            // 对groups进行遍历:如果选中，把商品的id拼接成字符串
                            sb.append(groups.get(i).getProducts().get(j).getProductId() + ",");
                        }
                    }
                }
            }

            // Each checked id is followed by a comma, as in "12,34,", and dropping the last
            // character leaves "12,34". With nothing checked, sb is empty and pId stays "", which
            // shows the prompt to select products.
            String pId = "";
            if (sb.toString().length() > 1) {
                // 去掉最后一个逗号
                pId = sb.substring(0, sb.length() - 1);
            }

            // A non-empty id string is passed to the delete button listener of a confirmation
            // dialog.
            if (TextUtils.isEmpty(pId)) {
                ToastUtil.showToast(activity, "请选择商品");
            } else {
                // 从服务器上删除购物车里的商品
                confirmDelete(pId);
            }
            break;
        // Checkout needs a logged-in user; the selection is rebuilt into copy groups first.
        case R.id.btn_order:
            // 已登录则下单，未登录则弹出登录框
            if (UserSession.isLoggedIn(activity)) {
                // 生成ProductGroup对象的集合:整组选中的或组中选中的商品
                ArrayList<ProductGroup> list = new ArrayList<ProductGroup>();
                // Each copy holds either all of a group's products, when the group flag is set, or
                // only its checked ones; copies left with no products are skipped.
                for (int i = 0; i < groups.size(); i++) {
                    ProductGroup group = new ProductGroup();
                    group.setCode(groups.get(i).getCode());
                    group.setName(groups.get(i).getName());
                    if (groups.get(i).getFlag()) {
                        group.setFlag(groups.get(i).getFlag());
                        // A flagged group passes its own product list rather than a filtered one.
                        group.setProducts(groups.get(i).getProducts());
                    } else {
                        ArrayList<ProductModel> products = new ArrayList<ProductModel>();
                        ArrayList<ProductModel> pros = groups.get(i).getProducts();
                        for (int j = 0; j < pros.size(); j++) {
                            if (pros.get(j).isChecked() == true) {
                                products.add(pros.get(j));
                            }
                        }
                        group.setProducts(products);
                        group.setFlag(groups.get(i).getFlag());
                    }
                    if (group.getProducts() != null && group.getProducts().size() > 0) {
                        list.add(group);
                    }
                }
                // Checkout is limited to one shop: zero shops shows the prompt to select, two or
                // more show the one-shop tip, and exactly one opens the confirmation screen.
                if (list.size() <= 0) {
                    ToastUtil.showToast(activity, "请选择商品");
                } else if (list.size() >= 2) {
                    // 多家店铺：请分次选择商品去结算
                    showMultiShopTip();
                } else {
                    // 店铺商品与无商户信息（-1）的商品以不同的标志进入订单确认页
                    if (list.get(0).getCode() != null && !list.get(0).getCode().equals("-1")) {
                        if (list.get(0).getCode() != null) {
                            // Groups with a real shop code add flag value 1 to the Intent, and
                            // those with no code or "-1" add 0; the selected groups go as an array
                            // under "list_cart".
                            Intent intent = new Intent(activity, OrderConfirmActivity.class);
                            intent.putExtra("list_cart", list.toArray());
                            intent.addFlags(1);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(activity, OrderConfirmActivity.class);
                        intent.putExtra("list_cart", list.toArray());
                        intent.addFlags(0);
                        startActivity(intent);
                    }

                }
            } else {
                // When not logged in, a login dialog is shown and LoginSuccessListener5 handles a
                // successful login.
                LoginDialog loginDialog = new LoginDialog(activity);
                loginDialog.setLoginStateListener(new LoginSuccessListener5(this));
                loginDialog.show();
            }
            break;
        case R.id.btn_reload:
            // Reload refreshes only for a logged-in user; otherwise the tap does nothing.
            if (UserSession.isLoggedIn(activity)) {
                refreshCart();
            }
            break;
        default:
            break;
        }
    }

    /** 删除购物车里的商品 */
    private void confirmDelete(final String pId) {
        // The delete button's listener gets pId and the dialog; the cancel button only dismisses
        // it.
        MyCommonDialog myDialog = new MyCommonDialog(activity);
        myDialog.setMessage("确认要删除选中的商品吗？");
        myDialog.setPositiveButton("删除", new DeleteCheckedClickListener2(this, pId, myDialog));
        myDialog.setNagativeButton("取消", new DismissNegativeListener(this, myDialog));
    }

    /**
     * 每次只可结算一个店铺的商品的提示
     */
    private void showMultiShopTip() {
        // The single neutral button only dismisses the tip.
        MyCommonDialog myDialog = new MyCommonDialog(activity);
        myDialog.setMessage("亲，每次只可结算一个店铺的商品哦~");
        myDialog.setNeutralButton("知道了", new DismissNeutralListener(this, myDialog));
    }

    /**
     * <pre>
     * [{
     *     "productInfoList": [{
     *         "productId": "321",
     *         "productNum": 2
     *     }],
     *     "shopId": "322"
     * }]
     * </pre>
     */
    private String buildProductJson() {
        // Collects every checked product across all groups; shop grouping is then redone from each
        // product's own shopId rather than from the group code.
        List<ProductModel> products = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            for (int j = 0; j < groups.get(i).getProducts().size(); j++) {
                if (groups.get(i).getProducts().get(j).isChecked()) {
                    products.add(groups.get(i).getProducts().get(j));
                }
            }
        }

        // Distinct shop ids in the order they are first met, so shops appear in the output in cart
        // order.
        List<String> shopIds = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            String shopId = products.get(i).getShopId();
            if (!shopIds.contains(shopId)) {
                shopIds.add(shopId);
            }
        }

        List<JSONObject> outerList = new ArrayList<>();
        // One object per shop listing its products' ids and quantities. For example, product 321
        // with quantity 2 in shop 322 and product 400 with quantity 1 in shop 500 give a
        // two-element array.
        for (int i = 0; i < shopIds.size(); i++) {
            final String shopId = shopIds.get(i);

            Map<String, Object> outerMap = new HashMap<>();
            List<JSONObject> innerList = new ArrayList<>();
            for (int j = 0; j < products.size(); j++) {
                if (shopId.equals(products.get(j).getShopId())) {
                    Map<String, Object> innerMap = new HashMap<>();
                    innerMap.put("productId", products.get(j).getProductId());
                    innerMap.put("productNum", products.get(j).getProductNum());
                    innerList.add(new JSONObject(innerMap));
                }
            }

            outerMap.put("productInfoList", new JSONArray(innerList));
            outerMap.put("shopId", shopId);
            outerList.add(new JSONObject(outerMap));
        }

        // The same array is serialized once for the log and again for the return value.
        Log.i("@@@", "json " + new JSONArray(outerList).toString());
        return new JSONArray(outerList).toString();
    }

    private void deleteProducts(final String pId) {
        // The request carries the member id and the JSON from buildProductJson; CartDeleteCallback
        // prunes groups when the reply reports success.
        HttpApi.deleteShoppingCartInfo(new CartDeleteCallback(this, activity, true),
                                       UserSession.getMemberId(activity),
                                       buildProductJson());
    }

    private void bindButtons() {
        // This fragment's onClick tells the buttons apart by view id.
        orderButton.setOnClickListener(this);
        deleteText.setOnClickListener(this);
    }

    /**
     * 刷新购物车界面数据
     */
    final void updateSummary() {

        // 购物车中没有商品组时，隐藏底部栏
        if ((groups != null) && (groups.size() > 0)) {
            // The bottom bar shows whenever any group exists, even when nothing in it is checked.
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        // 展开购物车中的所有组
        for (int i = 0; i < listView.getCount(); i++) {
            // Expands the groups so their products are visible.
            listView.expandGroup(i);
        }

        // Totals are rebuilt from scratch on each call. Each checked product adds its quantity to
        // totalCount and quantity × sales price to totalPrice through StringUtil; for example, 2
        // at 9.90 and 1 at 5.00 give a count of 3 and a price of 24.80.
        totalCount = 0;
        totalPrice = 0.00d;

        // 遍历购物车，更新总数量和总价格
        for (int i = 0; i < groups.size(); i++) {
            ArrayList<ProductModel> products = groups.get(i).getProducts();

            // Every group's product list must be non-null here.
            for (int j = 0; j < products.size(); j++) {
                if (products.get(j).isChecked()) {
                    int count = products.get(j).getProductNum();
                    Double price = StringUtil.toDouble(products.get(j).getSalesPrice());
                    Double mul = StringUtil.multiply(price, count);

                    totalCount += count;
                    totalPrice = StringUtil.add(totalPrice, mul);
                }
            }

        }

        // For example, 120 selected shows the capped 99+ label, while 7 shows the exact number.
        if (totalCount >= 99) {
            orderButton.setText("下单(99+)");
        } else {
            orderButton.setText("下单(" + String.valueOf(totalCount) + ")");
        }
        // 在页面显示总价格
        totalPriceText.setText(getResources().getString(R.string.money_character)
                               + StringUtils.formatDecimal(totalPrice));

    }

    /**
     * 购物车-适配器-适配了groupListView
     */
    class CartAdapter extends BaseExpandableListAdapter {

        /** 所属的购物车页面，供外部监听器使用 */
        final CartFragment          fragment = CartFragment.this;

        /** 定义填充器 */
        private LayoutInflater      inflater;

        /** listView中所有的商品组 */
        ArrayList<ProductGroup>     groups;
        /**
         * Holders of the row bound most recently, overwritten on each getGroupView or getChildView
         * call.
         */
        private GroupHolder         groupHolder;
        private ChildHolder         childHolder;

        /**
         * Loads product pictures into child rows.
         */
        private ImageLoader2         imageLoader;

        private Context             context;

        /**
         * Caches a group row's views in the row tag, so findViewById runs only when a row is first
         * inflated.
         */
        class GroupHolder {

            private TextView  nameText;
            private CheckBox  checkBox;

        }

        /**
         * Caches a child row's views in the row tag in the same way.
         */
        class ChildHolder {

            private TextView  nameText, specText, priceText;
            private Button    plusButton, minusButton;
            private EditText  numberEdit;
            private CheckBox  checkBox;
            private ImageView picView;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getChildItem(groupPosition, childPosition);
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getGroupItem(groupPosition);
        }

        /**
         * Stores the given list reference; the image loader is created from the fragment's
         * activity, not from the passed context.
         */
        public CartAdapter(Context context, ArrayList<ProductGroup> list) {
            setGroups(list);
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            imageLoader = ImageLoader2.create(activity, "goodsPic");
        }

        @Override
        public int getGroupCount() {
            // Requires a non-null list from the constructor or from setGroups.
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return hasChildrenAt(groupPosition) ? groups.get(groupPosition).getProducts().size() : 0;
        }

        private boolean hasChildrenAt(int groupPosition) {
            // Positions past the end and null product lists count as having no children; negative
            // positions are not checked.
            return groupPosition < groups.size() && groups.get(groupPosition).getProducts() != null;
        }

        public ProductGroup getGroupItem(int groupPosition) {
            // Unlike getChildItem, this does no bounds check, so an invalid position throws
            // IndexOutOfBoundsException.
            return groups.get(groupPosition);
        }

        public ProductModel getChildItem(int groupPosition, int childPosition) {
            // Only the group position is checked; a child position out of range still throws.
            return hasChildrenAt(groupPosition) ? groups.get(groupPosition).getProducts().get(childPosition) : null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are the child position alone, so children at the same position in
            // different groups share an id.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Rows are inflated once and then recycled through the holder stored in the tag.
            if (convertView == null) {
                // 实例化Group窗口
                convertView = inflater.inflate(R.layout.groups_cart_shop, null);
                groupHolder = new GroupHolder();
                groupHolder.nameText = (TextView) convertView.findViewById(R.id.tv_groupName);
                groupHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_group);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }

            // Binding only happens for a valid position; otherwise the recycled row keeps what it
            // showed before.
            if (groups.size() > 0) {
                if (groupPosition < groups.size()) {
                    final ProductGroup group = groups.get(groupPosition);
                    String name = group.getName();
                    groupHolder.nameText.setText(name);
                    groupHolder.checkBox.setChecked(group.getFlag());
                    // A new listener is attached on every bind, so a recycled checkbox always acts
                    // on the group it currently shows.
                    groupHolder.checkBox.setOnClickListener(new ShopCheckClickListener(this, group));

                }
            }

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
            if (convertView == null) {
                // 实例化child窗口
                convertView = inflater.inflate(R.layout.item_cart, null);

                childHolder = new ChildHolder();
                childHolder.nameText = (TextView) convertView.findViewById(R.id.tv_item_name);
                childHolder.specText = (TextView) convertView.findViewById(R.id.tv_item_specifications);
                childHolder.priceText = (TextView) convertView.findViewById(R.id.tv_item_price);
                childHolder.plusButton = (Button) convertView.findViewById(R.id.btn_jia);
                childHolder.minusButton = (Button) convertView.findViewById(R.id.btn_jian);
                childHolder.numberEdit = (EditText) convertView.findViewById(R.id.et_number);
                childHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_child);
                childHolder.picView = (ImageView) convertView.findViewById(R.id.iv_pic);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }

            if (groups.size() > 0) {
                // Each condition guards one way the positions could point past the data before the
                // product is read.
                if ((groupPosition < groups.size()) && (groups.get(groupPosition) != null)
                        && (groups.get(groupPosition).getProducts().size() > 0)
                        && (childPosition < groups.get(groupPosition).getProducts().size())) {
                    final ProductModel product = groups.get(groupPosition).getProducts().get(childPosition);

                    // 加载商品图片
                    imageLoader.display(childHolder.picView, product.getPicUrl(), R.drawable.img_list_start);
                    // 设置产品name
                    childHolder.nameText.setText(product.getProductName());
                    // 设置商品的数量
                    childHolder.numberEdit.setText(String.valueOf(product.getProductNum()));
                    // 显示商品的价格
                    String moneySign = context.getResources().getString(R.string.money_character);
                    double priceDouble = Double.parseDouble(product.getSalesPrice());
                    childHolder.priceText.setText(moneySign + StringUtils.formatDecimal(priceDouble));
                    // 设置checkBox的点击状态
                    childHolder.checkBox.setChecked(product.isChecked());

                    // checkbox选择商品
                    childHolder.checkBox.setOnClickListener(new ProductCheckClickListener(this, product, groupPosition));

                    childHolder.plusButton.setClickable(true);
                    childHolder.minusButton.setClickable(true);
                    // The quantity field only displays the count; it changes through the plus and
                    // minus buttons.
                    childHolder.numberEdit.setEnabled(false);

                    // The listeners capture positions and the product at bind time, so they are
                    // replaced each time the row is rebound.
                    childHolder.plusButton.setOnClickListener(new IncreaseQuantityClickListener2(this, groupPosition, childPosition, product));

                    childHolder.minusButton.setOnClickListener(new DecreaseQuantityClickListener(this, groupPosition, childPosition, product));
                }
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are selectable so the list delivers row taps to the child click listener.
            return true;
        }

        public ArrayList<ProductGroup> getGroups() {
            return groups;
        }

        public void setGroups(ArrayList<ProductGroup> groups) {
            // Keeps the reference; later edits to the list show after notifyDataSetChanged.
            this.groups = groups;
        }
    }

}
