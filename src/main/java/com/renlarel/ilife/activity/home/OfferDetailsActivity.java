/*
 * Shows one shop's quote for an inquiry and lets the buyer choose that shop as sender. onCreate
 * sets the layout, builds the list header and footer, reads shopId and inquiryId from the intent
 * and requests the quote detail with an OfferDetailsLoadHandler. The static setters let outside
 * code store shop, price, buyer, seller and product data on the activity, and refreshViewsFor then
 * renders it all through showOffer. The delivery button submits the trimmed buyer message with
 * chooseSender, and the shop area of the header opens ShopDetailsActivity.
 */
package com.renlarel.ilife.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.ProductModel;
import com.renlarel.ilife.view.ClearEditText;

import java.util.List;

import unnamed.BookingSuccessHandler;
import unnamed.GoodsListAdapter;
import unnamed.ImageLoader2;
import unnamed.OfferDetailsLoadHandler;
import unnamed.HttpApi;
import unnamed.StringUtils;
import unnamed.TextLengthLimitWatcher;
import unnamed.UserSession;

/**
 * The header and footer are inflated with a null parent; ListView gives them layout params when
 * they are added.
 */
@SuppressLint("InflateParams")
public class OfferDetailsActivity extends BaseActivity {

    private ListView listView;
    private List<ProductModel> products;
    private GoodsListAdapter offerAdapter;
    private View headerView;
    private View footerView;
    private TextView buyerView;
    private TextView sellerView;
    private ClearEditText messageInput;
    private Button deliveryButton;

    private TextView shopNameView;
    private TextView goodsNumView;
    private TextView totalPriceView;
    private TextView shopAddressView;
    /**
     * These strings are filled by the static setters and read only by showOffer.
     */
    private String shopAddress;
    private String shopName;
    private String goodsCount;
    private String buyerName;
    private String sellerName;
    private String totalPriceText;

    private LayoutInflater inflater;
    /**
     * userId, inquiryId and shopId are set once in onCreate and reused by every delivery
     * submission.
     */
    private String userId;
    private String inquiryId;
    private String shopId;
    private String sellerTel;
    private String sellerNote;
    private View shopInfoView;
    private ImageView shopPicView;
    private ImageLoader2 imageLoader;
    private String picUrl;
    private String shopTel;

    // Private Methods  -----------------------------------------------------------------------------------------------

    private void initViews() {
        // Binds the list, inflates the header and footer, and routes their clicks to this
        // activity. It needs setContentView and inflater to be set first, and it must run before
        // showOffer, which fills these views.
        listView = (ListView) findViewById(R.id.lv_offer_details);
        headerView = inflater.inflate(R.layout.list_offer_details_head, null);
        shopInfoView = headerView.findViewById(R.id.rl_shop_info);
        shopPicView = (ImageView) headerView.findViewById(R.id.iv_pic);

        shopNameView = (TextView) headerView.findViewById(R.id.tv_shop_name);
        shopAddressView = (TextView) headerView.findViewById(R.id.tv_shop_address);
        goodsNumView = (TextView) headerView.findViewById(R.id.tv_goods_num);
        totalPriceView = (TextView) headerView.findViewById(R.id.tv_goods_total_price);
        shopInfoView.setOnClickListener(this);

        footerView = inflater.inflate(R.layout.list_offer_details_footer, null);
        buyerView = (TextView) footerView.findViewById(R.id.tv_buyer);
        sellerView = (TextView) footerView.findViewById(R.id.tv_seller);
        messageInput = (ClearEditText) footerView.findViewById(R.id.et_buyer_message);
        deliveryButton = (Button) footerView.findViewById(R.id.btn_delivery);
        messageInput.addTextChangedListener(new TextLengthLimitWatcher(this));
        deliveryButton.setOnClickListener(this);
    }

    private void showOffer() {
        imageLoader.displayImage(shopPicView, picUrl, R.drawable.img_list_start);
        shopNameView.setText(shopName);
        shopAddressView.setText(shopAddress);
        // Example: goodsCount "3" shows as 共3件; a count never set shows the text null in its
        // place.
        goodsNumView.setText("共" + goodsCount + "件");
        // totalPriceText must be a numeric string: parseDouble throws NumberFormatException on
        // non-numeric text and NullPointerException if setTotalPrice never ran, and then the
        // buyer, seller and list views are left unset.
        totalPriceView.setText("共计：¥" + StringUtils.formatDecimal(Double.parseDouble(totalPriceText)));

        buyerView.setText(buyerName);
        sellerView.setText(sellerName);

        // A new adapter is built from the current products on each call, so setProducts has to run
        // first.
        offerAdapter = new GoodsListAdapter(context, products);

        // Header and footer are attached before setAdapter, which older Android versions require
        // for ListView.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setAdapter(offerAdapter);
    }

    private void loadOfferDetails(String shopId, String inquiryId) {
        OfferDetailsLoadHandler handler = new OfferDetailsLoadHandler(this, context, true);
        HttpApi.queryQuoteDetail(handler, shopId, inquiryId);
    }

    private void submitOffer(String shopId, String message, String userId, String inquiryId) {
        BookingSuccessHandler handler = new BookingSuccessHandler(this, context, true);
        // TextUtils.isEmpty also treats null as empty; because onClick trims the input, a message
        // of only spaces gets the fixed text as well.
        message = TextUtils.isEmpty(message) ? "未留言" : message;
        HttpApi.chooseSender(handler, shopId, message, userId, inquiryId);
    }

    public static String setPicUrl(OfferDetailsActivity act, String picUrl) {
        act.picUrl = picUrl;
        return picUrl;
    }

    public static ClearEditText getMessageInput(OfferDetailsActivity act) {
        return act.messageInput;
    }

    /**
     * Renders whatever the setters have stored, so call it after all of them; showOffer reads
     * every field at once.
     */
    public static void refreshViewsFor(OfferDetailsActivity act) {
        act.showOffer();
    }

    public static List setProducts(OfferDetailsActivity act, List products) {
        act.products = products;
        return products;
    }

    public static List getProducts(OfferDetailsActivity act) {
        return act.products;
    }

    // Protected Methods ----------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadTitle("报价详情");
        setContentView(R.layout.activity_offer_details_list);
        // inflater must exist before initViews, which inflates the header and footer with it.
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader2.getInstance(context, "userHead");

        initViews();
        // A missing extra leaves inquiryId or shopId null, and that null goes on to the detail
        // query and to later clicks.
        inquiryId = getIntent().getStringExtra("inquiryId");
        shopId = getIntent().getStringExtra("shopId");
        userId = UserSession.getMemberId(context);
        loadOfferDetails(shopId, inquiryId);
    }

    @Override
    public void onClick(View v) {
        // rl_shop_info and btn_delivery were registered in initViews; super.onClick is not called,
        // so head_left is handled here by finishing.
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.btn_delivery:
                // Trimmed here, so leading and trailing spaces never reach chooseSender.
                String message = messageInput.getText().toString().trim();
                submitOffer(shopId, message, userId, inquiryId);
                break;
            case R.id.rl_shop_info:
                //进入商家
                Intent intent = new Intent(context, ShopDetailsActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Each setter below stores its value on the given activity and returns it unchanged.
     */
    public static String setSellerName(OfferDetailsActivity act, String sellerName) {
        act.sellerName = sellerName;
        return sellerName;
    }

    public static String setBuyerName(OfferDetailsActivity act, String buyerName) {
        act.buyerName = buyerName;
        return buyerName;
    }

    public static String setSellerNote(OfferDetailsActivity act, String sellerNote) {
        act.sellerNote = sellerNote;
        return sellerNote;
    }

    public static String setSellerTel(OfferDetailsActivity act, String sellerTel) {
        act.sellerTel = sellerTel;
        return sellerTel;
    }

    public static String setShopName(OfferDetailsActivity act, String shopName) {
        act.shopName = shopName;
        return shopName;
    }

    public static String setGoodsCount(OfferDetailsActivity act, String goodsCount) {
        act.goodsCount = goodsCount;
        return goodsCount;
    }

    public static String setTotalPrice(OfferDetailsActivity act, String totalPrice) {
        act.totalPriceText = totalPrice;
        return totalPrice;
    }

    public static String setShopAddress(OfferDetailsActivity act, String shopAddress) {
        act.shopAddress = shopAddress;
        return shopAddress;
    }

    public static String setShopTel(OfferDetailsActivity act, String tel) {
        act.shopTel = tel;
        return tel;
    }
}
