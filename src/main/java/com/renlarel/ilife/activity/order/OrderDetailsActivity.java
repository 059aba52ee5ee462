/*
 * Shows one order's details. The order arrives as a serialized OrderModel extra, and fillData
 * renders it, along with the public products, shop and words fields, into consignee, shop, goods,
 * message and payment sections. Network calls go through HttpApi, each with a handler object that
 * receives this activity. The public static methods at the end give such outside code access to
 * private state and steps: setting or reading the order, reloading, refreshing, opening windows,
 * cancelling and deleting. fillData sets the operate button's label from the trade status, and
 * onClick later reads that label to choose paying, deleting or cancelling.
 */
package com.renlarel.ilife.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.OrderModel;
import com.renlarel.ilife.ahibernate.model.ProductModel;
import com.renlarel.ilife.ahibernate.model.ShopModel;
import com.renlarel.ilife.ahibernate.model.ShoppingCartModel;
import com.renlarel.ilife.view.MyCommonDialog;
import com.renlarel.ilife.view.SelectRefuseReasonWindow;

import java.util.ArrayList;
import java.util.List;

import unnamed.CancelOrderConfirmListener;
import unnamed.CancelOrderHandler;
import unnamed.DateHelper;
import unnamed.DeleteOrderHandler;
import unnamed.DialogDismissListener;
import unnamed.ImageLoader2;
import unnamed.HttpApi;
import unnamed.OrderDetailLoadHandler;
import unnamed.OrderDetailsBroadcaster;
import unnamed.OrderDetailsDelayedRefresh;
import unnamed.OrderRefreshBroadcaster;
import unnamed.OrderStatusCheckHandler;
import unnamed.ReasonSelectListener;
import unnamed.ReceiveOrderHandler;
import unnamed.StringUtil;
import unnamed.StringUtils;
import unnamed.UserSession;
import unnamed.AppInfoUtils;

/**
 * 订单详情页
 */
public class OrderDetailsActivity extends BaseActivity {

    private ListView goodsList;
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    private ScrollView scrollView;
    private TextView tagView;
    private TextView sendTimeView;
    private TextView sellerNameView;
    private TextView distanceView;
    private TextView distanceUnitView;
    private ImageView shopPicView;
    private TextView sellerPhoneView;
    private Button callButton;

    /**
     * The views from here to operateButton are all looked up once in bindViews. The fields are
     * null until then, so nothing may touch them before onCreate has run bindViews.
     */
    private TextView countView;
    private TextView moneyView;
    private RelativeLayout buyerLayout1;
    private RelativeLayout buyerLayout2;
    private RelativeLayout sellerLayout1;
    private RelativeLayout sellerLayout2;
    private TextView buyerWords1;
    private TextView buyerWords2;
    private TextView sellerWords1;
    private TextView sellerWords2;
    private TextView orderNumView;
    private TextView orderTimeView;
    private Button operateButton;
    private GoodsAdapter goodsAdapter;
    /**
     * Set from the intent in readIntent and replaceable through setOrder. fillData,
     * loadOrderDetail and onClick all read it.
     */
    private OrderModel order;
    public static final int REQUEST_CODE = 1;
    /**
     * Stays null until showRefuseWindow runs for the first time, so getRefuseWindow can return
     * null before then.
     */
    private SelectRefuseReasonWindow refuseWindow;
    public String remark = "";

    // 买卖家留言
    public ArrayList<String> words;
    // 该订单包含的所有商品集合
    public ArrayList<ProductModel> products;

    /**
     * Public and set from outside the class. fillData fills the seller section only when it is
     * non-null, and the call button does nothing while it is null.
     */
    public ShopModel shop;
    private TextView payInfoView;
    private TextView payMoneyView;

    /**
     * Steps run in a fixed order: the order is read before the views are bound, and the background
     * refresh starts last. fillData is not called here; the screen is filled only when refreshView
     * is invoked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadTitle("订单详情");
        setContentView(R.layout.activity_order_details);
        readIntent();
        bindViews();
        scheduleRefresh();
    }

    private void scheduleRefresh() {
        // Runs OrderDetailsDelayedRefresh on a new background thread, handing it this activity.
        new Thread(new OrderDetailsDelayedRefresh(this)).start();

    }

    /**
     * Asks the server for this order's details, using the order's trade id and the member id from
     * UserSession. If order is null, the handler is created but no request is sent.
     */
    private void loadOrderDetail() {

        // 从服务器加载订单详情

        OrderDetailLoadHandler loadHandler = new OrderDetailLoadHandler(this, context, true);
        if (order != null) {
            HttpApi.queryTradeDetailInfo(loadHandler, order.getTradeId(), UserSession.getMemberId(context));
        }
    }



    private void readIntent() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The activity must be started with extras; otherwise getExtras returns null and this line
        // throws. A missing "OrderModel" entry leaves order null, which loadOrderDetail tolerates
        // but onClick does not.
        order = (OrderModel) extras.getSerializable("OrderModel");
    }

    private void bindViews() {
        goodsList = (ListView) findViewById(R.id.lv_goods);
        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        addressView = (TextView) findViewById(R.id.tv_address);
        scrollView = (ScrollView) findViewById(R.id.sv);
        tagView = (TextView) findViewById(R.id.tv_tag);
        sendTimeView = (TextView) findViewById(R.id.tv_send_time);
        sellerNameView = (TextView) findViewById(R.id.tv_seller_name);
        distanceView = (TextView) findViewById(R.id.tv_distance);
        distanceUnitView = (TextView) findViewById(R.id.tv_distanceUnit);
        shopPicView = (ImageView) findViewById(R.id.iv_shop_pic);
        sellerPhoneView = (TextView) findViewById(R.id.tv_seller_phone);
        callButton = (Button) findViewById(R.id.btn_call);
        countView = (TextView) findViewById(R.id.tv_count);
        moneyView = (TextView) findViewById(R.id.tv_money);
        buyerLayout1 = (RelativeLayout) findViewById(R.id.ll_buyer1);
        buyerLayout2 = (RelativeLayout) findViewById(R.id.ll_buyer2);
        sellerLayout1 = (RelativeLayout) findViewById(R.id.ll_seller1);
        sellerLayout2 = (RelativeLayout) findViewById(R.id.ll_seller2);
        buyerWords1 = (TextView) buyerLayout1.findViewById(R.id.tv_buyer_words);
        buyerWords2 = (TextView) buyerLayout2.findViewById(R.id.tv_buyer_words);
        sellerWords1 = (TextView) sellerLayout1.findViewById(R.id.tv_seller_words);
        sellerWords2 = (TextView) sellerLayout2.findViewById(R.id.tv_seller_words);
        orderNumView = (TextView) findViewById(R.id.tv_order_num);
        orderTimeView = (TextView) findViewById(R.id.tv_order_time);
        payInfoView = (TextView) findViewById(R.id.tv_pay_info);
        payMoneyView = (TextView) findViewById(R.id.tv_pay_money);
        operateButton = (Button) findViewById(R.id.btn_operate);
        // Nudges the scroll view 20 pixels down from the top after binding.
        scrollView.smoothScrollTo(0, 20);

        // The listeners are attached only after bindViews has found both buttons, because
        // setListeners dereferences them.
        setListeners();
    }

    /**
     * Both buttons route to this activity's onClick. There, the view id and, for the operate
     * button, its current label decide the action.
     */
    private void setListeners() {
        callButton.setOnClickListener(this);
        operateButton.setOnClickListener(this);
    }

    /**
     * Requires order and products to be non-null. The adapter's getCount calls products.size(),
     * and every later line dereferences order. words and shop may be null.
     */
    private void fillData() {
        goodsAdapter = new GoodsAdapter(context, products);
        goodsList.setAdapter(goodsAdapter);
        // The list sits inside a ScrollView, so its height is fixed to the sum of its rows right
        // after the adapter is set.
        setListViewHeight(goodsList);
        nameView.setText(order.getConsigneeName());
        phoneView.setText(order.getConsigneePhone());
        // Town name and street address are joined with no separator.
        addressView.setText(order.getConsigneeTownName() + order.getConsigneeAddress());
        // The trade status picks the tag text, whether the payment rows show, and the label of the
        // operate button. Status 0 hides the button and offers cancelling in the title bar. Status 1
        // offers payment. Statuses 2, 3 and
        // any other value offer deletion.
        if (order.getTradeStatus() == OrderModel.TRADE_STATUS_WAIT_SENT) {
            tagView.setText("待发货");
            tagView.setTextColor(getResources().getColor(R.color.red_listview));
            payInfoView.setVisibility(View.GONE);
            payMoneyView.setVisibility(View.GONE);
            operateButton.setVisibility(View.GONE);
            setRightText("取消订单");
        } else if (order.getTradeStatus() == OrderModel.TRADE_STATUS_SENDING) {
            tagView.setText("待收货");
            tagView.setTextColor(getResources().getColor(R.color.red_listview));
            payInfoView.setVisibility(View.GONE);
            payMoneyView.setVisibility(View.GONE);
            operateButton.setText("付款");
            operateButton.setVisibility(View.VISIBLE);
            operateButton.setTextColor(getResources().getColor(R.color.white));
            operateButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn_public));
        } else if (order.getTradeStatus() == OrderModel.TRADE_STATUS_FINISH) {
            tagView.setText("已完成");
            tagView.setTextColor(getResources().getColor(R.color.light_gray));
            showPaymentInfo();
            operateButton.setText("删除订单");
            operateButton.setVisibility(View.VISIBLE);
            operateButton.setTextColor(getResources().getColor(R.color.white));
            operateButton.setBackgroundColor(getResources().getColor(R.color.gray_listview));
        } else if (order.getTradeStatus() == OrderModel.TRADE_STATUS_CANCEL) {
            tagView.setText("已取消");
            showPaymentInfo();
            operateButton.setText("删除订单");
            operateButton.setVisibility(View.VISIBLE);
            operateButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            tagView.setText("未知状态");
            showPaymentInfo();
            operateButton.setText("删除订单");
            operateButton.setVisibility(View.VISIBLE);
            operateButton.setTextColor(getResources().getColor(R.color.white));
            
        }

        // Delivery time must be a string that Long.parseLong accepts; otherwise a
        // NumberFormatException ends fillData before the remaining fields are set.
        String sendTimeFormat = DateHelper.formatTime(Long.parseLong(order.getDeliveryTime()), "MM月dd日  HH:mm");
        sendTimeView.setText(sendTimeFormat);
        if (shop != null) {
            sellerNameView.setText(shop.getShopName());
            // Distance comes from the order, but it is only written when shop is non-null.
            distanceView.setText(order.getDistanceNumber());
            distanceUnitView.setText(order.getDistanceUnit());
            sellerPhoneView.setText(shop.getShopAddress());
            ImageLoader2.getInstance(context, "userHead").displayImage(shopPicView,shop.getShopHeadImgUrl(), R.drawable.img_list_start);
        }
        int goodsCount = order.getGoodsNum();
        countView.setText(String.valueOf(goodsCount));
        // The discounted price string must parse as a double. It is shown through
        // StringUtils.formatDecimal.
        moneyView.setText(StringUtils.formatDecimal(Double.parseDouble(order.getFavorablePrice())));
        showBuyerSellerWords();
        orderNumView.setText(order.getTradeNum());
        String orderTimeFormat = DateHelper.formatTime(Long.parseLong(order.getCreatedTime()), "yyyy.MM.dd HH:mm");
        orderTimeView.setText(orderTimeFormat);
    }

   
    /**
     * PaymentStatus 0 无支付信息 1 有支付信息
     */
    private void showPaymentInfo() {
        // Any payment status other than "0" or "1" leaves both payment views as they already are.
        if ("0".equals(order.getPaymentStatus())) {
            payInfoView.setVisibility(View.VISIBLE);
            payMoneyView.setVisibility(View.GONE);
            payInfoView.setText("无支付信息");
        } else if ("1".equals(order.getPaymentStatus())) {
            payInfoView.setVisibility(View.VISIBLE);
            payMoneyView.setVisibility(View.VISIBLE);
            payInfoView.setText("实付款：");
            // The amount shown after the money_character string is "0.00" when paymentAmount is
            // empty. Otherwise it is parsed and passed to StringUtil.formatTwoDecimals, so a
            // non-numeric amount throws.
            payMoneyView.setText(getResources().getString(R.string.money_character) + (TextUtils.isEmpty(order.getPaymentAmount())? "0.00": StringUtil.formatTwoDecimals(Double.valueOf(Double.parseDouble(order.getPaymentAmount())))));

        }
    }

   

    /**
     * Messages alternate by index: even indexes go to buyer rows and odd ones to seller rows,
     * filling buyer1, seller1, buyer2, seller2 in that order. Rows beyond the message count are
     * hidden. The first row's tv_1 and the last shown row's tv_2 are hidden. With size 3, for
     * example, buyer1 tv_1 and buyer2 tv_2 go away and seller2 is hidden. A null list, an empty
     * list or more than four entries change nothing.
     */
    private void showBuyerSellerWords() {
        if (words != null) {
            if (words.size() == 1) {
                buyerWords1.setText(words.get(0));
                buyerLayout1.findViewById(R.id.tv_1).setVisibility(View.GONE);
                buyerLayout1.findViewById(R.id.tv_2).setVisibility(View.GONE);
                sellerLayout1.setVisibility(View.GONE);
                buyerLayout2.setVisibility(View.GONE);
                sellerLayout2.setVisibility(View.GONE);
            } else if (words.size() == 2) {
                buyerWords1.setText(words.get(0));
                sellerWords1.setText(words.get(1));
                buyerLayout1.findViewById(R.id.tv_1).setVisibility(View.GONE);
                sellerLayout1.findViewById(R.id.tv_2).setVisibility(View.GONE);
                buyerLayout2.setVisibility(View.GONE);
                sellerLayout2.setVisibility(View.GONE);
            } else if (words.size() == 3) {
                buyerWords1.setText(words.get(0));
                sellerWords1.setText(words.get(1));
                buyerWords2.setText(words.get(2));
                buyerLayout1.findViewById(R.id.tv_1).setVisibility(View.GONE);
                buyerLayout2.findViewById(R.id.tv_2).setVisibility(View.GONE);
                sellerLayout2.setVisibility(View.GONE);
            } else if (words.size() == 4) {
                buyerWords1.setText(words.get(0));
                sellerWords1.setText(words.get(1));
                buyerWords2.setText(words.get(2));
                sellerWords2.setText(words.get(3));
                buyerLayout1.findViewById(R.id.tv_1).setVisibility(View.GONE);
                sellerLayout2.findViewById(R.id.tv_2).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 重新计算ListView的高度，解决ScrollView和ListView两个View都有滚动的事件冲突
     * 
     * @param listView
     */
    public static void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // A list with no adapter keeps its layout height unchanged.
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
                // Each row is inflated fresh, with no recycled view, just to be measured.
                View listItem = listAdapter.getView(i, null, listView);
                // Passing 0 for both specs means UNSPECIFIED mode, so each row reports its natural
                // height.
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Row heights plus dividers between rows. For example, three rows of 100 px with a 2
            // px divider give 300 + 2 × 2 = 304. With zero rows the row sum is 0 and the divider
            // term becomes minus one divider height.
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        }
    }
  
    @Override
    public void onClick(View v) {
        // The base class handles clicks first; this switch then adds the screen's own actions.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_call:
            // 打电话
            if (shop != null) {
                // The mobile number is preferred, then the landline. If both are empty, callPhone
                // is still called, with an empty string.
                if (!TextUtils.isEmpty(shop.getShopMobile())) {
                    AppInfoUtils.callPhone(context, shop.getShopMobile());
                } else if (!TextUtils.isEmpty(shop.getShopPhone())) {
                    AppInfoUtils.callPhone(context, shop.getShopPhone());
                } else {
                    AppInfoUtils.callPhone(context, "");
                }
            }
            
            break;
        case R.id.btn_operate:
            // 处理订单
            if ("付款".equals(operateButton.getText().toString())) {
                // 付款
                Intent in = new Intent(this, PayOrderActivity.class);
                System.out.println("========orderModel.btn_operate==========" + order.getShopName());
                in.putExtra("OrderModel", order);
                in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // PayOrderActivity.MAX_RETRY_COUNT serves as the request code here, and
                // onActivityResult matches the same constant to reload the order after a
                // successful payment.
                startActivityForResult(in, PayOrderActivity.MAX_RETRY_COUNT);
            } else if ("删除订单".equals(operateButton.getText().toString())) {
                // 删除订单
                updateTradeStatus(order.getTradeId(), 2);
           
            } else if ("取消订单".equals(operateButton.getText().toString())) {
                // 取消订单
                updateTradeStatus(order.getTradeId(), 0);

            }
            
            break;
        // The title bar's right text, which fillData sets to 取消订单 for status 0, sends the same
        // cancel op type as the operate button.
        case R.id.head_right:
            // 取消订单
            updateTradeStatus(order.getTradeId(), 0);
           
            break;
        }
    }
    
    /**
     * Builds a confirm dialog whose positive button gets a CancelOrderConfirmListener and whose
     * negative button gets a DialogDismissListener, each given this activity and the dialog.
     */
    private void showDeleteDialog() {
        MyCommonDialog deleteDialog = new MyCommonDialog(context);
        deleteDialog.setMessage("确认删除订单？");
        deleteDialog.setMessage2("删除之后将无法恢复");
        deleteDialog.setPositiveButton("确定", new CancelOrderConfirmListener(this, deleteDialog));
        deleteDialog.setNagativeButton("取消", new DialogDismissListener(this, deleteDialog));
    }
    
    /**
     * Created with the activity instance and handed to every SelectRefuseReasonWindow that
     * showRefuseWindow builds.
     */
    private View.OnClickListener refuseReasonListener = new ReasonSelectListener(this);
    
    private void showRefuseWindow() {
        refuseWindow = new SelectRefuseReasonWindow(this, refuseReasonListener);
        // The popup is anchored to the scroll view and placed at the bottom centre with no offset.
        refuseWindow.showAtLocation((View) this.findViewById(R.id.sv), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the payment screen started by onClick returns RESULT_OK. Other results
        // and request codes are ignored.
        if(resultCode == Activity.RESULT_OK && requestCode == PayOrderActivity.MAX_RETRY_COUNT){
            loadOrderDetail();
        }
    }
    
    /**
     * Feeds the goods list from the product list given at construction. Each row shows name, unit
     * price, quantity, line total and picture. getItem and getItemId return null and 0 for every
     * position, so only getCount and getView carry data.
     */
    class GoodsAdapter extends BaseAdapter {

        private List<ProductModel> products;
        private Context context;
        /**
         * Shared across getView calls and overwritten on each one. bindItem reads the holder back
         * from the row's tag instead of relying on this field.
         */
        private ViewHolder holder;

        private String tag = GoodsAdapter.class.getSimpleName();

        public GoodsAdapter(Context context, List<ProductModel> products) {
            this.products = products;
            this.context = context;
        }

        @Override
        public int getCount() {
            return this.products.size();
        }

        @Override
        public Object getItem(int position) {
            return getCartItem(position);
        }

        public ShoppingCartModel getCartItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ProductModel item = products.get(position);

            // A new row is inflated and its holder stored as the view's tag. A recycled row reuses
            // the holder already in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_order_goods, arg2, false);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
                holder.numberView = (TextView) convertView.findViewById(R.id.tv_number);
                holder.sumPriceView = (TextView) convertView.findViewById(R.id.tv_sum_price);
                holder.picView = (ImageView) convertView.findViewById(R.id.iv_pic);
                holder.picLayout = (LinearLayout) convertView.findViewById(R.id.ll_pic);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            bindItem(item, convertView);

            return convertView;
        }

        private void bindItem(ProductModel selectItem, View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // 商品名称
            holder.nameView.setText(selectItem.getProductName());
            double d = Double.parseDouble(selectItem.getSalesPrice());
            // 商品单价
            holder.priceView.setText(StringUtils.formatDecimal(d));
            // 商品数量
            holder.numberView.setText(String.valueOf(selectItem.getProductNum()));
            // 购买的商品数量
            int count = selectItem.getProductNum();
            // The line total comes from StringUtil.multiply, applied to the unit price and the
            // purchased count.
            Double sum = StringUtil.multiply(Double.valueOf(StringUtil.toDouble(selectItem.getSalesPrice())).doubleValue(), count);
            // 商品总价
            holder.sumPriceView.setText(StringUtils.formatDecimal(sum.doubleValue()));

            // The picture area is forced visible on every bind, so a recycled row never keeps a
            // hidden state.
            holder.picLayout.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance(context, "goodsPic").displayImage(holder.picView,selectItem.getPicUrl(), R.drawable.img_list_start);
        }

        class ViewHolder {
            public TextView nameView;
            public TextView priceView;
            public TextView numberView;
            public TextView sumPriceView;
            public ImageView picView;
            public LinearLayout picLayout;
        }
    }

    
    @Override
    public void onBackPressed() {
        
        // new Handler() binds to the calling thread's looper, so the broadcaster runs on that
        // thread 100 ms later, after the activity has started finishing.
        new Handler().postDelayed(new OrderRefreshBroadcaster(OrderDetailsActivity.this), 100);
        super.onBackPressed();
    }
    
    
    @Override
    public void goBack(View v) {
        // The title-bar back path posts OrderDetailsBroadcaster, while the hardware back key posts
        // OrderRefreshBroadcaster; both use the same 100 ms delay.
        new Handler().postDelayed(new OrderDetailsBroadcaster(OrderDetailsActivity.this), 100);
        super.goBack(v);
    }
    
    public static OrderModel setOrder(OrderDetailsActivity singleOrderActivity, OrderModel order) {
        // Assigns the activity's order and returns the value just stored.
        return singleOrderActivity.order = order;
    }
    
    public static void reloadOrder(OrderDetailsActivity singleOrderActivity) {
        // Lets outside code, such as the delayed refresh started in onCreate, trigger the server
        // reload.
        singleOrderActivity.loadOrderDetail();
    }

    /**
     * This ends in HttpApi.deleteTrade, through requestTradeInfo.
     */
    public static void fetchTradeInfo(OrderDetailsActivity singleOrderActivity, String orderId) {
        singleOrderActivity.requestTradeInfo(orderId);
    }
    
    /**
     * tradeStatus is passed through sendDelivery as the reason argument of HttpApi.cancelTrade.
     */
    public static void updateDelivery(OrderDetailsActivity singleOrderActivity, String orderId, String tradeStatus) {
        singleOrderActivity.sendDelivery(orderId, tradeStatus);
    }
    
    public static OrderModel getOrder(OrderDetailsActivity singleOrderActivity) {
        return singleOrderActivity.order;
    }
    
    public static void refreshView(OrderDetailsActivity singleOrderActivity) {
        // This is the only path in this class that calls fillData, so the screen shows data only
        // after outside code invokes it.
        singleOrderActivity.fillData();
    }
    
    public static SelectRefuseReasonWindow getRefuseWindow(OrderDetailsActivity singleOrderActivity) {
        return singleOrderActivity.refuseWindow;
    }
    
    public static void openRefuseWindow(OrderDetailsActivity singleOrderActivity) {
        singleOrderActivity.showRefuseWindow();
    }
    
    public static void openDeleteDialog(OrderDetailsActivity singleOrderActivity) {
        singleOrderActivity.showDeleteDialog();
    }
    
    private void confirmReceipt(String orderId) {
        // Sends HttpApi.confirmReceipt for the given order id, with a ReceiveOrderHandler bound to
        // this activity.
        ReceiveOrderHandler receiveOrderHandler = new ReceiveOrderHandler(this, context, true);
        HttpApi.confirmReceipt(receiveOrderHandler, orderId);
    }
    
    private void sendDelivery(String tradeId, String reason) {
        CancelOrderHandler cancelOrderHandler = new CancelOrderHandler(this, context, true);
        // Issues HttpApi.cancelTrade with the trade id and reason string, handled by a
        // CancelOrderHandler bound to this activity.
        HttpApi.cancelTrade(cancelOrderHandler, tradeId, reason);
    }

    private void requestTradeInfo(String tradeId) {
        DeleteOrderHandler deleteOrderHandler = new DeleteOrderHandler(this, context, true);
        HttpApi.deleteTrade(deleteOrderHandler, tradeId);
    }

    private void updateTradeStatus(String tradeId, int opType) {
        // Cancel and delete both start with a trade-status query rather than the action itself.
        // The op type is stored in OrderStatusCheckHandler together with this activity.
        OrderStatusCheckHandler statusCheckHandler = new OrderStatusCheckHandler(this, context, true, opType);
        HttpApi.queryTradeStatus(statusCheckHandler, tradeId);
    }
    
}
