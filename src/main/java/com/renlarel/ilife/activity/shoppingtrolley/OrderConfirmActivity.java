/*
 * Shows an order confirmation screen for products passed in by the launching intent, totals them,
 * and lets the user pick a delivery address and time before submitting the order to the server.
 * onCreate reads the intent first, because the view setup, the totals and the adapter all depend
 * on orderType and productList. The address can come from an initial asynchronous fetch handled by
 * AddressListHandler, from the ManagementAddressActivity result, or from a receiver registered for
 * refreshAddrAction. External handlers and listeners reach private fields through the static
 * forwarding methods at the end. Submission goes through placeOrder, which builds a JSON detail
 * array and calls HttpApi.createInquiryInfo with a handler bound to the shop id.
 */
package com.renlarel.ilife.activity.shoppingtrolley;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.activity.my.ManagementAddressActivity;
import com.renlarel.ilife.ahibernate.model.ProductModel;
import com.renlarel.ilife.ahibernate.model.ShopModel;
import com.renlarel.ilife.ahibernate.model.ShoppingAddressModel;
import com.renlarel.ilife.ahibernate.model.ShoppingCartModel;
import com.renlarel.ilife.view.ClearEditText;
import com.renlarel.ilife.view.SelectScrollTime2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AddressListHandler;
import unnamed.AddressRefreshReceiver;
import unnamed.DateHelper;
import unnamed.ImageLoader2;
import unnamed.InquirySubmitHandler;
import unnamed.LogUtil;
import unnamed.OffShelfCheckHandler;
import unnamed.HttpApi;
import unnamed.ProductGroup;
import unnamed.StringUtil;
import unnamed.StringUtils;
import unnamed.TimeSelectListener;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class OrderConfirmActivity extends BaseActivity {
    /**
     * Equals the literal 1 that onClick passes to startActivityForResult and that onActivityResult
     * checks, so changing one without the others breaks address selection.
     */
    public static final int addrRequestCode = 1;
    /**
     * Broadcasts with this action reach AddressRefreshReceiver only while the activity is alive,
     * because the receiver is registered in onCreate and unregistered in onDestroy.
     */
    public static final String refreshAddrAction = "com.renlarel.ilife.REFRESH_ADDR";
    /**
     * Goods purchase; the value 1 is treated everywhere as a shop takeaway order, and placeOrder
     * turns any other value into 0 before sending.
     */
    public static final int orderTypeGoods = 0;
    private final static String classTag = OrderConfirmActivity.class.getSimpleName();

    private LinearLayout receiveAddrLayout;
    private TextView receiveNameView;
    private TextView receivePhoneView;
    private TextView receiveAddrView;
    private LinearLayout sendTimeLayout;
    private TextView sendTimeView;
    private LinearLayout shopInfoLayout;
    private ImageView shopPicView;
    private TextView shopNameView;
    private TextView goodsTipView;
    // 商品列表
    private ListView goodsListView;
    private TextView countView;
    //记录合计总价格
    private TextView sumMoneyView;
    private TextView bottomSumView;
    private Button sendButton;
    private ClearEditText leaveWordsEdit;
    private ImageView timeIconView;
    private BroadcastReceiver refreshReceiver;
    /**
     * Taken from the launching intent's flags rather than from an extra.
     */
    private int orderType;
    /**
     * Stays null until an address is chosen; placeOrder refuses to submit while it is null.
     */
    private ShoppingAddressModel addressModel;
    private GoodsAdapter goodsAdapter;
    /**
     * Flattened from every group in the intent; the adapter, the totals, the id string and the
     * JSON detail all read this same list.
     */
    private ArrayList<ProductModel> productList;
    // 商店信息
    private ShopModel shopModel;

    /**
     * Holds the delivery time that is submitted as orderSendtime; it defaults to the current time
     * in refreshTotals and is replaced through setSendTimeText.
     */
    private String sendTimeText;

    /**
     * A new popup is created on each tap of the time row; getTimeSelector exposes it to the
     * selection listener.
     */
    private SelectScrollTime2 timeSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        setHeadTitle("确认订单");

        // Must run before bindViews and setupGoodsList, which branch on orderType and read
        // productList.
        readIntentExtras();
        bindViews();
        bindClickListeners();
        loadAddress();
        setupGoodsList();
        registerNotificationReceiver();
    }


    /**
     * 注册消息通知广播接受者
     */
    private void registerNotificationReceiver() {
        // The receiver holds a reference to this activity, so onDestroy unregisters it.
        refreshReceiver = new AddressRefreshReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(refreshAddrAction);
        registerReceiver(refreshReceiver, filter);
    }

    /**
     * 获取地址
     */
    private void loadAddress() {
        // Asynchronous; the address views are filled by the handler when the member's addresses
        // arrive, not here.
        HttpApi.getAddressInfo(new AddressListHandler(this, context, false),
                UserSession.getMemberId(context));
    }

    /**
     * 读取启动本页面所需的Extra参数。
     */
    private void readIntentExtras() {
        // 根据传入的特殊标记判断是商品购买还是外卖订单
        orderType = getIntent().getFlags();
        productList = new ArrayList<ProductModel>();
        // The extra must be an Object[] whose elements are ProductGroup instances; null elements
        // and groups without products are skipped.
        Object[] ori = (Object[]) getIntent().getSerializableExtra("list_cart");
        for (int i = 0; i < ori.length; i++) {
            ProductGroup model = (ProductGroup) ori[i];
            if (model != null) {
                if (model.getProducts() != null) {
                    for (int j = 0; j < model.getProducts().size(); j++) {
                        productList.add(model.getProducts().get(j));
                    }
                }

                // For shop orders the shop is rebuilt from each non-null group, so with groups A
                // then B the shop id, name and picture all come from B.
                if (orderType != orderTypeGoods) {
                    if (orderType == 1) {
                        shopModel = new ShopModel();
                        // The group's code becomes the shop id, its name the shop name and its
                        // remark the head image URL.
                        shopModel.setShopId(model.getCode());
                        shopModel.setShopName(model.getName());
                        shopModel.setShopHeadImgUrl(model.getRemark());
                    }
                }
            }
        }

    }

    private void bindViews() {
        receiveAddrLayout = (LinearLayout) findViewById(R.id.ll_receive_addr);
        receiveNameView = (TextView) findViewById(R.id.tv_receive_name);
        receivePhoneView = (TextView) findViewById(R.id.tv_receive_phone);
        receiveAddrView = (TextView) findViewById(R.id.tv_receive_addr);
        sendTimeLayout = (LinearLayout) findViewById(R.id.ll_send_time);
        sendTimeView = (TextView) findViewById(R.id.tv_send_time);
        timeIconView = (ImageView) findViewById(R.id.iv_time);
        shopInfoLayout = (LinearLayout) findViewById(R.id.ll_shop_info);
        shopPicView = (ImageView) findViewById(R.id.iv_shop_pic);
        shopNameView = (TextView) findViewById(R.id.tv_shop_name);
        goodsTipView = (TextView) findViewById(R.id.tv_goods_tip);
        goodsListView = (ListView) findViewById(R.id.lv_goods);
        countView = (TextView) findViewById(R.id.tv_count);
        sumMoneyView = (TextView) findViewById(R.id.tv_sum_money);
        leaveWordsEdit = (ClearEditText) findViewById(R.id.et_leave_words);
        bottomSumView = (TextView) findViewById(R.id.tv_sum_money_bottom);
        sendButton = (Button) findViewById(R.id.btn_send);

        // Only the values 0 and 1 change the layout; any other flag value leaves these views as
        // inflated.
        if (orderType == orderTypeGoods) {
            shopInfoLayout.setVisibility(View.GONE);
            goodsTipView.setVisibility(View.VISIBLE);
            sendButton.setText("找便宜");
        } else if (orderType == 1) {
            shopInfoLayout.setVisibility(View.VISIBLE);
            goodsTipView.setVisibility(View.GONE);
            sendButton.setText("立即下单");
        }
    }

    private void setupGoodsList() {
        goodsAdapter = new GoodsAdapter(context, productList);
        goodsListView.setAdapter(goodsAdapter);
        refreshTotals();
    }

    /**
     * 刷新总价
     */
    private void refreshTotals() {
        // Sums quantities and price times quantity; for prices "2.50" with quantity 2 and "1.00"
        // with quantity 3 the count is 5 and the sum 8.0.
        Double sum_price = 0.00;
        ProductModel item;
        int num = 0;
        int amount;
        Double price;
        for (int i = 0; i < productList.size(); i++) {
            item = productList.get(i);
            amount = item.getProductNum();
            price = StringUtil.toDouble(item.getSalesPrice());
            num += amount;
            sum_price = StringUtil.add(sum_price, StringUtil.multiply(price, amount));
        }
        // 默认立即送货
        sendTimeView.setText("立即送货");
        // The label says immediate delivery while the stored value is the current timestamp, in
        // the same pattern that formatOrderTime parses.
        sendTimeText = DateHelper.now("yyyy-MM-dd HH:mm:ss");
        // placeOrder reads this text and sumMoneyView's text back as orderTotalProduct and
        // orderTotal, so the displayed values are the ones submitted.
        countView.setText(String.valueOf(num));
        sumMoneyView.setText(StringUtils.formatDecimal(sum_price));
        // Only the bottom label carries the currency prefix; it is never read back.
        bottomSumView.setText(getResources().getString(R.string.money_character) + StringUtils.formatDecimal(sum_price));

        // 如果是商店内外卖，记录商店名称和图标
        if (orderType == 1) {
            // shopModel stays null when every group was null, and the shop header is then left
            // unfilled.
            if (shopModel != null) {
                shopNameView.setText(shopModel.getShopName());
                ImageLoader2.with(context, "shopPic").display(shopPicView, shopModel.getShopHeadImgUrl(), R.drawable.img_list_start);
            }
        }
    }

    private void bindClickListeners() {
        // The activity is the listener for all three views; onClick dispatches on the view id.
        receiveAddrLayout.setOnClickListener(this);
        sendTimeLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_receive_addr:
                // The current address id, if one is chosen, and type 1 are passed along; the
                // chosen address comes back through onActivityResult under request code 1.
                Intent intent = new Intent(this, ManagementAddressActivity.class);
                if (addressModel != null) {
                    intent.putExtra("id", addressModel.getId());
                }
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_send_time:
                timeSelector = new SelectScrollTime2(OrderConfirmActivity.this);
                // Anchored at the bottom centre of ll_parent; TimeSelectListener is given the
                // activity and writes the chosen time through the static helpers.
                timeSelector.showAtLocation((View) findViewById(R.id.ll_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                timeSelector.setClickListener(new TimeSelectListener(this));
                break;

            case R.id.btn_send:
                if (orderType == 1) {
                    // Relies on readIntentExtras having built shopModel, which happens only for
                    // orderType 1 with at least one non-null group.
                    String shop_id = shopModel.getShopId();
                    String product_ids = buildProductIds();
                    if (TextUtils.isEmpty(product_ids)) {
                        ToastUtil.showToast(context, "订单商品为空");
                        break;
                    }

                    placeOrder(shop_id, product_ids);
                } else {
                    // Same joining as buildProductIds, done inline for goods orders.
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < productList.size(); i++) {
                        builder.append(productList.get(i).getProductId());
                        builder.append(",");
                    }

                    String product_ids = "";
                    if (builder.length() > 1) {
                        product_ids = builder.substring(0, builder.length() - 1);
                    }

                    if (TextUtils.isEmpty(product_ids)) {
                        ToastUtil.showToast(context, "订单商品为空");
                        break;
                    }

                    // Goods orders are not tied to a shop, so the fixed id "-1" is sent.
                    String shop_id = "-1";
                    placeOrder(shop_id, product_ids);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before registerNotificationReceiver has
        // run.
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }

    }

    /**
     * Renders one row per product; it holds the same list instance as the activity, so changes to
     * productList show after notifyDataSetChanged.
     */
    class GoodsAdapter extends BaseAdapter {
        private String cartTag = GoodsAdapter.class.getSimpleName();
        private Context context;
        private List<ProductModel> products;
        private GoodsViewHolder viewHolder;
        private ImageLoader2 picLoader;

        public GoodsAdapter(Context context, List<ProductModel> products) {
            this.products = products;
            this.context = context;
            // Image loader tagged "goodsPic", created from the outer activity's context and shared
            // by all rows.
            picLoader = ImageLoader2.with(OrderConfirmActivity.this.context, "goodsPic");
        }

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return getCartItem(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ProductModel goods = products.get(position);
            // A freshly inflated row gets a new holder stored as its tag, and a recycled row
            // reuses its tag; bindItemView reads the holder back from the tag, so the tag must be
            // set first.
            if (view == null) {
                viewHolder = new GoodsViewHolder();
            } else {
                viewHolder = (GoodsViewHolder) view.getTag();
            }

            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_order_goods, parent, false);
                viewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.priceView = (TextView) view.findViewById(R.id.tv_price);
                viewHolder.numberView = (TextView) view.findViewById(R.id.tv_number);
                viewHolder.totalPriceView = (TextView) view.findViewById(R.id.tv_sum_price);
                viewHolder.picView = (ImageView) view.findViewById(R.id.iv_pic);
                view.setTag(viewHolder);
            }

            bindItemView(goods, view);

            return view;
        }

        public ShoppingCartModel getCartItem(int position) {
            return null;
        }

        private void bindItemView(ProductModel goods, View v) {
            GoodsViewHolder holder = (GoodsViewHolder) v.getTag();
            // Only the tag's holder is used here, not the adapter's viewHolder field, which later
            // calls overwrite.
            holder.nameView.setText((goods.getProductName())); // 商品名
            holder.priceView.setText(StringUtils.formatDecimal(StringUtil.toDouble(goods.getSalesPrice()))); // 单价
            holder.numberView.setText(String.valueOf(goods.getProductNum())); // 数量
            int num = goods.getProductNum();
            // Row total is unit price times quantity, for example "3.20" with quantity 3 gives
            // 9.6.
            Double price = StringUtil.multiply(StringUtil.toDouble(goods.getSalesPrice()), num);
            holder.totalPriceView.setText(StringUtils.formatDecimal(price)); // 总价
            // 显示图片
            picLoader.display(holder.picView, goods.getPicUrl(), R.drawable.img_list_start);

        }

        class GoodsViewHolder {
            public TextView nameView, priceView, numberView, totalPriceView;
            public ImageView picView;

            private GoodsViewHolder() {
            }
        }
    }

    /**
     * Cuts an input in the pattern yyyy-MM-dd HH:mm:ss at its separators: the month lies between
     * the two dashes, the day between the second dash and the space, the hour between the space
     * and the first colon, and the minute between the two colons. The result reads MM月dd日 HH:mm.
     */
    private String formatOrderTime(String ori) {
        String result;
        try {
            // A missing separator makes indexOf return -1, and subSequence then throws an
            // IndexOutOfBoundsException, which the catch below handles; a null input is not
            // caught.
            String month = (String) ori.subSequence(ori.indexOf("-") + 1, ori.indexOf("-", ori.indexOf("-") + 1));
            LogUtil.debug("@@@", "222#" + month);
            // 日
            String day = (String) ori.subSequence(ori.indexOf("-", ori.indexOf("-") + 1) + 1, ori.indexOf(" "));
            LogUtil.debug("@@@", "333#" + day);
            // 时
            String hour = (String) ori.subSequence(ori.indexOf(" ") + 1, ori.indexOf(":"));
            LogUtil.debug("@@@", "444#" + hour);
            // 分
            String minute = (String) ori.subSequence(ori.indexOf(":") + 1, ori.indexOf(":", ori.indexOf(":") + 1));
            LogUtil.debug("@@@", "555#" + minute);
            // 拼接
            result = month + "月" + day + "日" + " " + hour + ":" + minute;
        } catch (IndexOutOfBoundsException e) {
            // The fallback keeps the full yyyy-MM-dd HH:mm:ss form instead of the shortened month
            // and day form.
            result = DateHelper.now("yyyy-MM-dd HH:mm:ss");
            ToastUtil.showToast(context, "时间异常，默认为当前时间");
        }

        LogUtil.debug("@@@", "666#" + result);
        return result;
    }

    /**
     * 提交订单
     *
     * @param shop_id     商店id
     * @param product_ids 产品id
     */
    private void placeOrder(String shop_id, String product_ids) {
        // The handler is bound to the shop id so that it can act on the server's reply.
        InquirySubmitHandler inquirySubmitHandler = new InquirySubmitHandler(this,
                context, true, shop_id);
        // Each product becomes an object with productId and productNum as strings, so two products
        // give a two-element array.
        List<JSONObject> detail = new ArrayList<JSONObject>();
        for (int i = 0; i < productList.size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();

            ProductModel entity = productList.get(i);

            map.put("productId", entity.getProductId());
            map.put("productNum", entity.getProductNum() + "");
            detail.add(new JSONObject(map));
        }

        JSONArray array = new JSONArray(detail);

        // Checked after the detail array is built; without an address only a toast is shown and no
        // request is sent.
        if (addressModel == null) {
            ToastUtil.showToast(context, "请选择收货地址");
            return;
        }

        String orderSendtime = sendTimeText;
        String orderComment = leaveWordsEdit.getText().toString();
        // An empty remark is replaced by a fixed placeholder so the server always gets a non-empty
        // comment.
        if (TextUtils.isEmpty(orderComment)) {
            orderComment = "未留言";
        }

        String orderTotal = sumMoneyView.getText().toString();
        String orderTotalProduct = countView.getText().toString();
        String orderTel = addressModel.getAddresseePhone();
        String orderName = addressModel.getAddresseeName();
        String memberId = UserSession.getMemberId(context);

        // 0-商品购买 1-外卖购买
        if (this.orderType != 0 && this.orderType != 1) {
            this.orderType = 0;
        }

        String orderAreaId = null;
        String orderAreaName = null;
        String orderAddress = null;

        orderAreaId = addressModel.getAddresseeTownId();
        orderAreaName = addressModel.getAddresseeTownName();
        orderAddress = addressModel.getAddresseeAddress();

        // The arguments are positional and must stay in this order; "0" is a fixed value, and the
        // order type is sent last as a string.
        HttpApi.createInquiryInfo(inquirySubmitHandler, array.toString(),
                shop_id, orderTotal, orderTotalProduct, orderTel, orderName,
                memberId, product_ids, orderAreaId, orderAreaName, orderAddress,
                addressModel.getLongitude(), addressModel.getLatitude(), orderSendtime,
                "0", orderComment, String.valueOf(this.orderType));
    }

    // 判断是否存在于平台商品
    private void requestPayment(String skuId, String productId) {
        // Only sends the shelf query when skuId is non-empty; with an empty skuId the handler is
        // built but nothing is requested.
        OffShelfCheckHandler offShelfHandler = new OffShelfCheckHandler(this,
                context, true, skuId, productId);
        if (!TextUtils.isEmpty(skuId)) {
            HttpApi.queryIsOffShelf(offShelfHandler, productId, skuId);
        }
    }

    private String buildProductIds() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < productList.size(); i++) {
            builder.append(productList.get(i).getProductId());
            builder.append(",");
        }

        String product_ids = "";
        // The trailing comma is dropped, so ids "a" and "b" give "a,b" and a single id "7" gives
        // "7". A single empty id leaves only ",", which has length 1, so "" is returned and the
        // callers show an empty order toast.
        if (builder.length() > 1) {
            product_ids = builder.substring(0, builder.length() - 1);
        }
        return product_ids;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only an OK result for the address request, with data present, replaces the address.
            if (requestCode == 1) {
                if (data != null) {
                    // The result must carry a ShoppingAddressModel under "model"; the town name
                    // and the street address are joined without a separator.
                    addressModel = (ShoppingAddressModel) data.getSerializableExtra("model");
                    receiveAddrView.setText(addressModel.getAddresseeTownName() + addressModel.getAddresseeAddress());
                    receiveNameView.setText(addressModel.getAddresseeName());
                    receivePhoneView.setText(addressModel.getAddresseePhone());
                }
            }
        }

        // Runs after every result, whatever its code, so the submit button is enabled exactly when
        // the address text is not blank.
        if (TextUtils.isEmpty(receiveAddrView.getText().toString().trim())) {
            sendButton.setEnabled(false);
        } else {
            sendButton.setEnabled(true);
        }
    }

    /**
     * These static helpers give the handlers and listeners access to private state and methods of
     * a given instance. Each one only forwards the call.
     */
    public static ShoppingAddressModel getAddressModel(OrderConfirmActivity activity) {
        return activity.addressModel;
    }

    public static ShoppingAddressModel setAddressModel(OrderConfirmActivity activity, ShoppingAddressModel addressModel) {
        // The setters return the value they assign.
        return activity.addressModel = addressModel;
    }

    public static TextView getReceiveAddrView(OrderConfirmActivity activity) {
        return activity.receiveAddrView;
    }

    public static TextView getReceiveNameView(OrderConfirmActivity activity) {
        return activity.receiveNameView;
    }

    public static TextView getReceivePhoneView(OrderConfirmActivity activity) {
        return activity.receivePhoneView;
    }

    public static Button getSendButton(OrderConfirmActivity activity) {
        return activity.sendButton;
    }

    public static SelectScrollTime2 getTimeSelector(OrderConfirmActivity activity) {
        return activity.timeSelector;
    }

    public static String setSendTimeText(OrderConfirmActivity activity, String sendTimeText) {
        // Only the submitted value changes here; callers update sendTimeView separately through
        // getSendTimeView.
        return activity.sendTimeText = sendTimeText;
    }

    public static TextView getSendTimeView(OrderConfirmActivity activity) {
        return activity.sendTimeView;
    }

    public static String formatSendTime(OrderConfirmActivity activity, String time) {
        // Falls back to the current full timestamp and shows a toast when the text cannot be cut.
        return activity.formatOrderTime(time);
    }

    public static int getOrderType(OrderConfirmActivity activity) {
        return activity.orderType;
    }

    public static int setOrderType(OrderConfirmActivity activity, int orderType) {
        // Changing the type alters which branch onClick takes and what placeOrder sends.
        return activity.orderType = orderType;
    }

    public static void submitOrder(OrderConfirmActivity activity, String shopId, String productIds) {
        // Goes through the same address check as the button, so nothing is sent without an
        // address.
        activity.placeOrder(shopId, productIds);
    }
}
