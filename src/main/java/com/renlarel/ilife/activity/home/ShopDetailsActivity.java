/*
 * Shows one shop's details and lets a logged-in user add the shop to their collection or remove
 * it. onCreate reads the shopId extra and sends a shop query through HttpApi with a
 * ShopDetailsHandler. The shop field is assigned only through setShop, and refreshShop copies it
 * into the views. Clicks on the dial icons and on the header's right icon use that stored shop.
 * Leaving through the header's left button or through Back sets result code 1.
 */
package com.renlarel.ilife.activity.home;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.ShopModel;
import com.renlarel.ilife.view.LoginDialog;

import unnamed.AppInfoUtils;
import unnamed.ImageLoader2;
import unnamed.HttpApi;
import unnamed.ShopCancelCollectHandler;
import unnamed.ShopCollectHandler;
import unnamed.ShopDetailsHandler;
import unnamed.UserSession;

/**
 *
 * 功能介绍：店铺详情
 */
@TargetApi(16)
public class ShopDetailsActivity extends BaseActivity{

    private ImageView shopBgImage;
    private ImageView shopPicImage;
    private TextView shopNameText;
    private TextView operatingStatusText;
    private TextView timeText;
    private TextView phoneText;
    private ImageView phoneDialImage;
    private LinearLayout telLayout;
    private TextView telText;
    private ImageView telDialImage;
    private TextView addrText;
    private TextView noteText;
    private LinearLayout accountLayout;

    private ImageLoader2 imageLoader;
    /**
     * Null until setShop is called; onClick relies on this to ignore taps that need shop data.
     */
    private ShopModel shop;

    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadTitle("店铺详情");
        // Starts with the not-collected icon; showShop swaps it to collection2 once the shop
        // reports a nonzero collection id.
        setRightIcon(R.drawable.collection);
        initViews();
        imageLoader = ImageLoader2.getInstance(context);
        // May be null if the extra is absent; it is passed to the query as is.
        shopId = getIntent().getStringExtra("shopId");
        loadShop(shopId);
    }

    private void initViews() {
        setContentView(R.layout.activity_shop_details);
        shopBgImage = (ImageView) findViewById(R.id.iv_shop_bg);
        shopPicImage = (ImageView) findViewById(R.id.iv_shop_pic);
        shopNameText = (TextView) findViewById(R.id.tv_shop_name);
        operatingStatusText = (TextView) findViewById(R.id.tv_operating_status);
        timeText = (TextView) findViewById(R.id.tv_time);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        phoneDialImage = (ImageView) findViewById(R.id.iv_phone_dial);
        telLayout = (LinearLayout) findViewById(R.id.ll_tel);
        telText = (TextView) findViewById(R.id.tv_tel);
        telDialImage = (ImageView) findViewById(R.id.iv_tel_dial);
        addrText = (TextView) findViewById(R.id.tv_addr);
        noteText = (TextView) findViewById(R.id.tv_note);
        accountLayout = (LinearLayout) findViewById(R.id.fu_layout);

        // Only the two dial icons get this activity as their click listener here.
        phoneDialImage.setOnClickListener(this);
        telDialImage.setOnClickListener(this);
    }

    /**
     * Copies the stored shop into the views; it is reached through refreshShop, and shop must
     * already be set because every line reads from it.
     */
    private void showShop() {
        setHeadTitle(shop.getShopName());
        imageLoader.display(shopBgImage, shop.getShopBackgroundUrl(), R.drawable.img_more_shopimg);
        imageLoader.display(shopPicImage, shop.getShopHeadImgUrl(), R.drawable.img_list_start);
        Log.i("sampletag",shop.getShopName()+shop.getShopHeadImgUrl());
        shopNameText.setText(shop.getShopName());
        // Status 1 shows the shop_off text in black; any other value leaves the layout's default
        // text and color.
        if (shop.getOperatingStatus() == 1){
            operatingStatusText.setText(getResources().getString(R.string.shop_off));
            operatingStatusText.setTextColor(getResources().getColor(R.color.black_new));
        }
        // Joins start and end with 至, e.g. 09:00 and 21:00 give 09:00至21:00.
        timeText.setText(shop.getBusinessHoursStart() + "至" + shop.getBusinessHoursEnd());
        phoneText.setText(shop.getShopMobile());

        // The landline row is only ever made visible here, never hidden, so it keeps the layout's
        // initial visibility when the number is empty.
        if (!TextUtils.isEmpty(shop.getShopPhone())){
            telLayout.setVisibility(View.VISIBLE);
            telText.setText(shop.getShopPhone());
        }
        // Town name and address are joined with no separator.
        addrText.setText(shop.getShopTowmName() + shop.getShopAddress());

        // A collection id of 0 means the shop is not in the user's collection; the same test in
        // onClick chooses between add and cancel.
        if (shop.getCollectionId()==(0)) {
            setRightIcon(R.drawable.collection);
        } else {
            setRightIcon(R.drawable.collection2);
        }

        noteText.setText(shop.getRemark());

        // Only 1 and 0 are handled; any other value leaves accountLayout as it was.
        if (shop.getIsHaveAccount() == 1){
            accountLayout.setVisibility(View.VISIBLE);
        } else if (shop.getIsHaveAccount() == 0){
            accountLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Before the shop has loaded, every click except the header's left button is ignored, so
        // the cases below can use shop without a null check.
        if (shop == null && v.getId() != R.id.head_left) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_phone_dial:
                AppInfoUtils.callPhone(context, shop.getShopMobile());
                break;
            case R.id.iv_tel_dial:
                AppInfoUtils.callPhone(context, shop.getShopPhone());
                break;
            case R.id.head_left:
                // Result code 1 is returned on both exit paths, this one and onBackPressed.
                setResult(1);
                finish();
                break;
            case R.id.head_right:
                // Without a login, the collect toggle only opens a LoginDialog and sends no
                // request.
                if (UserSession.isLoggedIn(context)){
                    if (shop.getCollectionId()!=(0)) {
                        cancelCollection();
                    } else {
                        addCollection();
                    }
                } else {
                    new LoginDialog(context).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
	public void onBackPressed() {
		// the result must be set before the activity finishes
		setResult(1);
		super.onBackPressed();
        finish();
	}

    private void addCollection() {
        // Sends the add request with the current member id and shop id; the 1 and the empty string
        // are passed as given, and ShopCollectHandler receives this activity.
        HttpApi.addMyCollectionInfo(new ShopCollectHandler(this, context, true),
                UserSession.getMemberId(context), 1, shop.getShopId(), "");
    }

    private void cancelCollection() {
        // Removal needs the existing collection id as well as the shop id, so onClick only reaches
        // this when that id is nonzero.
        HttpApi.deleteMyCollectionInfo(new ShopCancelCollectHandler(this, context, true),
                UserSession.getMemberId(context), 1, shop.getCollectionId(), shop.getShopId(), "");
    }

    private void loadShop(String shopId) {
        // Asynchronous: nothing is returned here, and the result goes to ShopDetailsHandler, which
        // is handed this activity.
        HttpApi.queryShopInfo(new ShopDetailsHandler(ShopDetailsActivity.this, context, true), shopId, UserSession.getMemberId(context));
    }

    /**
     * These static helpers give the shop handlers access to the shown shop.
     */
    public static ShopModel getShop(ShopDetailsActivity act) {
        return act.shop;
    }

    /**
     * Stores the shop on the given activity and returns that same object.
     */
    public static ShopModel setShop(ShopDetailsActivity act, ShopModel shop) {
        act.shop = shop;
        return shop;
    }

    /**
     * Redraws the given activity from its stored shop, so setShop must come first.
     */
    public static void refreshShop(ShopDetailsActivity act) {
        act.showShop();
    }

}
