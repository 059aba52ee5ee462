/*
 * Lists the member's shipping addresses and routes address actions to the server. onResume reloads
 * the list through HttpApi.getAddressInfo, and an AddressListResponseHandler receives the reply.
 * The static accessors and setters let code outside the class, given only the activity, read and
 * replace the list, adapter and ids kept in the fields. The header's plus icon opens
 * ShoppingAddressActivity. The static wrappers forward edit and default-address requests to
 * HttpApi, using handlers that are built with the address id.
 */
package com.renlarel.ilife.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.ShoppingAddressModel;

import java.util.List;

import unnamed.AddressDeleteResponseHandler;
import unnamed.AddressEditResponseHandler;
import unnamed.AddressListResponseHandler;
import unnamed.ManagementAddressItemClickListener;
import unnamed.ManagementAddressLongClickListener;
import unnamed.HttpApi;
import unnamed.ShippingAddressAdapter;
import unnamed.UserSession;

public class ManagementAddressActivity extends BaseActivity {

    /**
     * Mode passed in the "type" extra; a missing extra counts as TYPE_ADD.
     */
    public static final int TYPE_ADD = 0;
    public static final int TYPE_EDIT = 1;

    private ListView listView;
    private ShippingAddressAdapter adapter;
    private List<ShoppingAddressModel> addressList;
    private String memberId;
    private int type;
    /**
     * Only TYPE_EDIT loads this from the "id" extra; in add mode it stays null.
     */
    private String addressId;

    public static int getType(ManagementAddressActivity instance) {
        return instance.type;
    }

    /**
     * These setters return the value just stored, so a caller can assign it and use it in one
     * expression.
     */
    public static List<ShoppingAddressModel> setAddressList(ManagementAddressActivity instance,
            List<ShoppingAddressModel> list) {
        instance.addressList = list;
        return instance.addressList;
    }

    public static ShippingAddressAdapter setAdapter(
            ManagementAddressActivity instance, ShippingAddressAdapter adapter) {
        instance.adapter = adapter;
        return instance.adapter;
    }

    /**
     * Static wrappers let outside classes start the private requests below on a given instance.
     */
    public static void refreshAddressList(ManagementAddressActivity instance,
            String memberId) {
        instance.requestAddressList(memberId);
    }

    public static void setDefaultAddressFor(ManagementAddressActivity instance,
            String memberId, String addrId) {
        instance.setDefaultAddress(memberId, addrId);
    }

    public static void saveAddressFor(ManagementAddressActivity instance,
            String memberId, String addrId, String consignee, String mobile,
            String province, String city, String district, String town,
            String address, String zipcode) {
        instance.submitAddress(memberId, addrId, consignee, mobile, province,
                city, district, town, address, zipcode);
    }

    public static List<ShoppingAddressModel> getAddressList(ManagementAddressActivity instance) {
        return instance.addressList;
    }

    public static String getMemberId(ManagementAddressActivity instance) {
        return instance.memberId;
    }

    public static ShippingAddressAdapter getAdapter(
            ManagementAddressActivity instance) {
        return instance.adapter;
    }

    public static ListView getListView(ManagementAddressActivity instance) {
        return instance.listView;
    }

    public static String getAddressId(ManagementAddressActivity instance) {
        return instance.addressId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadTitle("管理收货地址");
        setRightIcon(R.drawable.me_plus);
        // initViews runs first because the listeners below need listView. memberId is set here,
        // before onResume, which needs it for the first request.
        initViews();
        type = getIntent().getIntExtra("type", TYPE_ADD);
        if (type == TYPE_EDIT) {
            addressId = getIntent().getStringExtra("id");
        }
        memberId = UserSession.getMemberId(context);
        listView.setOnItemClickListener(new ManagementAddressItemClickListener(
                this));
        listView.setOnItemLongClickListener(new ManagementAddressLongClickListener(
                this));
    }

    private void initViews() {
        setContentView(R.layout.activity_management_address);
        listView = (ListView) findViewById(R.id.lv_address);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, including coming back from
        // ShoppingAddressActivity, so the list shows fresh server data.
        requestAddressList(memberId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_right:
                startActivity(new Intent(context, ShoppingAddressActivity.class));
                break;
        }
    }

    private void requestAddressList(String memberId) {
        HttpApi.getAddressInfo(new AddressListResponseHandler(this, context,
                true), memberId);
    }

    private void submitAddress(String memberId, String addrId,
            String consignee, String mobile, String province, String city,
            String district, String town, String address, String zipcode) {
        // The handler is built with addrId as well as the activity and context; the remaining
        // fields go to the request unchanged.
        HttpApi.editAddressInfo(new AddressEditResponseHandler(this, context,
                true, addrId), memberId, addrId, consignee, mobile, province,
                city, district, town, address, zipcode);
    }

    private void setDefaultAddress(String memberId, String addressId) {
        // Sends memberId and addressId through HttpApi.deleteAddressInfo, with a handler that is
        // also given both ids.
        HttpApi.deleteAddressInfo(new AddressDeleteResponseHandler(this,
                context, true, addressId, memberId), memberId, addressId);
    }
}
