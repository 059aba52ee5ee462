/*
 * Edits one shipping address on a map screen. onCreate reads the "editType" extra to choose new or
 * edit mode and fills the form: new mode uses the session phone, edit mode uses a serialized
 * model. It then starts Baidu location updates and sets up the map. Each time autoLocate is set,
 * the next location fix draws the user's position; in new mode that fix is stored and
 * reverse-looked-up into an address, and in edit mode a draggable marker is placed at the stored
 * coordinates. saveAddress checks the phone, then calls the add or edit API. Static accessors let
 * the separate listener and response-handler classes read and change this screen's fields.
 */
package com.renlarel.ilife.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.ShoppingAddressModel;
import com.renlarel.ilife.view.ClearEditText;
import com.renlarel.ilife.view.RemindDialog;

import unnamed.AddAddressResponseHandler;
import unnamed.AddressLengthWatcher;
import unnamed.DeleteAddressResponseHandler;
import unnamed.EditAddressResponseHandler;
import unnamed.ExpressApi;
import unnamed.HttpApi;
import unnamed.ProvinceLengthWatcher;
import unnamed.ShoppingAddressDetailHandler;
import unnamed.ShoppingAddressExitListener;
import unnamed.ShoppingAddressMapListener;
import unnamed.ShoppingAddressSaveListener;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.LogUtil;

/**
 * 收货地址管理
 */
public class ShoppingAddressActivity extends BaseActivity {

    /**
     * Set to null in onDestroy; LocationReceiver returns early while it is null, so a fix that
     * arrives after teardown is dropped.
     */
    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    private LocationReceiver locationReceiver = new LocationReceiver();
    /**
     * One-shot flag: while true, the next location fix recenters the map and draws overlays, and
     * the receiver clears it. Tapping the locate icon sets it again.
     */
    public boolean autoLocate = true;
    /**
     * Recycled in onDestroy.
     */
    public BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
    /**
     * Assigned only in edit mode, on the first fix after autoLocate is set.
     */
    public Marker positionMarker;

    private ImageView locateIcon;
    private ClearEditText consigneeEdit;
    private ClearEditText phoneEdit;
    private TextView cityText;
    private ClearEditText houseNumberEdit;
    private TextView deleteText;

    public static final int MODE_NEW = 0;
    public static final int MODE_EDIT = 1;
    /**
     * Defaults to MODE_NEW and is overwritten from the "editType" extra; any other value leaves
     * the title and fields unset, and onBackPressed just finishes.
     */
    private int mode = 0;
    private String memberId;
    /**
     * Stays empty until a district is picked or an edit-mode model supplies it; it is sent to the
     * server as is.
     */
    private String townId = "";
    private String townName = "";
    private String houseNumber = "";
    /**
     * Empty unless the default button sets it to "0"; only the edit request sends it.
     */
    private String defaultMark = "";
    /**
     * Coordinates kept as strings: in new mode they come from the first fix, in edit mode from the
     * model, and they can also be changed through the static setters.
     */
    private String longitude;
    private String latitude;

    private RelativeLayout defaultView;
    private Button defaultButton;
    private ShoppingAddressModel address;

    /**
     * Snapshot of the edit-mode values that onBackPressed compares against; these fields are set
     * only in edit mode.
     */
    private String originalName;
    private String originalPhone;
    private String originalTown;
    private String originalAddress;

    /**
     * Holds whichever confirmation was created last (exit or delete); getRemindDialog returns it.
     */
    private RemindDialog remindDialog;

    // These static helpers give other classes access to this screen's state and calls.
    // deleteAddressFor passes (memberId, addrId) on in order, which is the order deleteAddressInfo takes.
    public static void deleteAddressFor(ShoppingAddressActivity a, String memberId, String addrId) { a.deleteAddress(memberId, addrId); }
    public static void queryAddressFor(ShoppingAddressActivity a, String lat, String lng) { a.queryAddressInfo(lat, lng); }
    public static RemindDialog getRemindDialog(ShoppingAddressActivity a) { return a.remindDialog; }
    public static String getMemberId(ShoppingAddressActivity a) { return a.memberId; }
    public static ShoppingAddressModel getAddress(ShoppingAddressActivity a) { return a.address; }
    public static BaiduMap getBaiduMap(ShoppingAddressActivity a) { return a.baiduMap; }
    public static TextView getCityText(ShoppingAddressActivity a) { return a.cityText; }
    public static ClearEditText getHouseNumberEdit(ShoppingAddressActivity a) { return a.houseNumberEdit; }
    public static ClearEditText getConsigneeEdit(ShoppingAddressActivity a) { return a.consigneeEdit; }
    public static String getLatitude(ShoppingAddressActivity a) { return a.latitude; }
    public static void setLatitude(ShoppingAddressActivity a, String latitude) { a.latitude = latitude; }
    public static String getLongitude(ShoppingAddressActivity a) { return a.longitude; }
    public static void setLongitude(ShoppingAddressActivity a, String longitude) { a.longitude = longitude; }
    public static String getTownName(ShoppingAddressActivity a) { return a.townName; }
    public static void setTownName(ShoppingAddressActivity a, String townName) { a.townName = townName; }
    public static void setTownId(ShoppingAddressActivity a, String townId) { a.townId = townId; }
    public static String getHouseNumber(ShoppingAddressActivity a) { return a.houseNumber; }
    public static void setHouseNumber(ShoppingAddressActivity a, String houseNumber) { a.houseNumber = houseNumber; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extra means MODE_NEW.
        mode = getIntent().getIntExtra("editType", MODE_NEW);
        bindViews();

        // New mode prefills the phone from the session and hides the delete link and the default
        // row, since there is no saved address yet.
        if (mode == MODE_NEW) {
            setHeadTitle("新建收货信息");
            phoneEdit.setText(UserSession.getUserPhone(context));
            deleteText.setVisibility(View.GONE);
            defaultView.setVisibility(View.GONE);
        } else if (mode == MODE_EDIT) {
            setHeadTitle("编辑收货地址");
            // Edit mode expects a ShoppingAddressModel under "model" and copies its fields into
            // the form and the coordinate fields.
            address = (ShoppingAddressModel) getIntent().getSerializableExtra("model");
            consigneeEdit.setText(address.getAddresseeName());
            phoneEdit.setText(address.getAddresseePhone());
            cityText.setText(address.getAddresseeTownName());
            houseNumberEdit.setText(address.getAddresseeAddress());

            townId = address.getAddresseeTownId();
            longitude = address.getLongitude();
            latitude = address.getLatitude();

            // A mark of "0" hides the default row. The default button itself sends "0", so the row
            // is hidden for an address that already carries that value.
            if (address.getDefaultMark().equals("0")) {
                defaultView.setVisibility(View.GONE);
            }

            originalName = address.getAddresseeName();
            originalPhone = address.getAddresseePhone();
            originalTown = address.getAddresseeTownName();
            originalAddress = address.getAddresseeAddress();
        }

        // 设置右侧文字
        setRightText("保存");
        // Runs after the edit-mode setText calls, whose FormWatcher callbacks may already have
        // enabled saving. Save therefore stays off until the user types in one of the three
        // watched fields.
        setRightEnabled(false);
        // Used by the add, update and delete requests.
        memberId = UserSession.getMemberId(context);

        // 定位服务
        initLocation();
        mapView = (MapView) findViewById(R.id.mapview);
        baiduMap = mapView.getMap();
        initMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the marker bitmap and stops location updates before the map view is destroyed.
        markerIcon.recycle();
        locationClient.stop();

        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;

        super.onDestroy();
    }

    private void bindViews() {
        setContentView(R.layout.activity_new_shopping_address);
        consigneeEdit = (ClearEditText) findViewById(R.id.et_consignee);
        phoneEdit = (ClearEditText) findViewById(R.id.et_phone);
        cityText = (TextView) findViewById(R.id.tv_city);
        houseNumberEdit = (ClearEditText) findViewById(R.id.et_house_number);
        locateIcon = (ImageView) findViewById(R.id.iv_positioning);
        deleteText = (TextView) findViewById(R.id.tv_delete_address);
        defaultView = (RelativeLayout) findViewById(R.id.rl_default_view);
        defaultButton = (Button) findViewById(R.id.btn_default);

        cityText.setOnClickListener(this);
        locateIcon.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        defaultButton.setOnClickListener(this);

        // The length watchers are added before the FormWatchers, so they run first on each change.
        consigneeEdit.addTextChangedListener(new ProvinceLengthWatcher(this));
        houseNumberEdit.addTextChangedListener(new AddressLengthWatcher(this));

        // Each FormWatcher rechecks all three fields. cityText is not watched, so a city is not
        // needed to enable saving.
        consigneeEdit.addTextChangedListener(new FormWatcher());
        phoneEdit.addTextChangedListener(new FormWatcher());
        houseNumberEdit.addTextChangedListener(new FormWatcher());
    }

    @Override
    public void onBackPressed() {
        // New mode asks for confirmation if any field, including the city, has text; otherwise it
        // closes at once.
        if (mode == MODE_NEW) {
            if (consigneeEdit.getText().length() > 0 || phoneEdit.getText().length() > 0
                    || houseNumberEdit.getText().length() > 0 || cityText.getText().length() > 0) {
                confirmExit();
            } else {
                finish();
            }
        } else if (mode == MODE_EDIT) {
            // Edit mode compares trimmed text with the originals, so a name changed only by a
            // trailing space counts as unchanged and the screen closes without asking.
            if (originalName.equals(consigneeEdit.getText().toString().trim()) &&
                    originalPhone.equals(phoneEdit.getText().toString().trim()) &&
                    originalTown.equals(cityText.getText().toString().trim()) &&
                    originalAddress.equals(houseNumberEdit.getText().toString().trim())) {
                finish();
            } else {
                confirmExit();
            }
        } else {
            finish();
        }
    }

    private void confirmExit() {
        remindDialog = new RemindDialog(context);
        remindDialog.setContent("您确认要放弃保存？");
        remindDialog.setButtonNo("取消");
        remindDialog.setButtonYes("确认");
        // ShoppingAddressExitListener receives this activity and handles the dialog's buttons.
        remindDialog.setDialogOnClickListener(new ShoppingAddressExitListener(this));
        remindDialog.show();
    }

    private void initMap() {
        // 普通模式
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        // Long presses on the map go to ShoppingAddressMapListener.
        baiduMap.setOnMapLongClickListener(new ShoppingAddressMapListener(this));
    }

    private void initLocation() {
        locationClient = new LocationClient(this);

        // 注册监听函数
        locationClient.registerLocationListener(locationReceiver);

        // 可选，设置定位参数
        LocationClientOption option = new LocationClientOption();

        // 高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        // 打开gps
        option.setOpenGps(true);

        // 设置返回的定位结果坐标系
        option.setCoorType("bd09ll");

        // 定位间隔
        option.setScanSpan(3000);
        locationClient.setLocOption(option);

        // 开启定位
        locationClient.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_city:
                // Opens the district picker with request code 0, which onActivityResult handles.
                Intent districtIntent = new Intent(context, SelectAddrListActivity.class);
                districtIntent.putExtra("parentId", 10L);
                districtIntent.putExtra("addLevel", 2);
                districtIntent.putExtra("finishLevel", 5);
                startActivityForResult(districtIntent, 0);
                break;

            case R.id.iv_positioning:
                // Re-arms the one-shot flag: the next fix recenters the map, adds another dot and
                // circle without removing earlier ones, and in new mode queries the address again.
                autoLocate = true;
                break;

            case R.id.tv_delete_address:
                remindDialog = new RemindDialog(context);
                remindDialog.setContent("您确定要删除该收货地址吗？");
                remindDialog.setButtonNo("取消");
                remindDialog.setButtonYes("删除");
                // The delete confirmation uses ShoppingAddressSaveListener, which receives this
                // activity.
                remindDialog.setDialogOnClickListener(new ShoppingAddressSaveListener(this));
                remindDialog.show();
                break;

            case R.id.btn_default:
                // Sets the mark and saves immediately. The default row is hidden in new mode,
                // where addAddress ignores defaultMark.
                defaultMark = "0";
                saveAddress();
                break;

            // Header save action from BaseActivity.
            case R.id.head_right: // 保存
                saveAddress();
                break;
        }
    }

    private void saveAddress() {
        String name = consigneeEdit.getText().toString();
        String phone = phoneEdit.getText().toString();

        // The length check runs first: a 10-digit number stops here with the "不少于11位" toast, and
        // only 11 or more characters reach isMobileNumber.
        if (phone.length() < 11) {
            ToastUtil.show(context, "手机号不少于11位");
            return;
        }

        // Name and house number are not checked here. FormWatcher only gates the header save
        // action, and the default button calls this method directly.
        if (!StringUtils.isMobileNumber(phone)) {
            ToastUtil.show(context, "手机号码格式不正确");
            return;
        }

        // townName and houseNumber are reread from the views into fields before sending; townId
        // comes from the last picker result or the model.
        townName = cityText.getText().toString();
        houseNumber = houseNumberEdit.getText().toString();

        // A mode other than MODE_NEW or MODE_EDIT sends nothing.
        if (mode == MODE_NEW) {
            addAddress(memberId, name, phone, houseNumber, townId, townName, longitude, latitude);
        } else if (mode == MODE_EDIT) {
            updateAddress(address.getId(), memberId, name, phone,
                    houseNumber, townId, townName, longitude, latitude, defaultMark);
        }
    }

    /**
     * 选择地址回传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any non-null result for request 0 replaces the town. A
        // missing "id" makes getLongExtra return 0, which gives townId "0".
        if (data != null) {
            switch (requestCode) {
                case 0:
                    townId = String.valueOf(data.getLongExtra("id", 0));
                    townName = data.getStringExtra("name");
                    cityText.setText(townName);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // This runs for every fix, about every 3 s.
            if (location == null || mapView == null) {
                return;
            }
            // The my-location layer is refreshed on every fix, with a fixed direction of 100.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())

                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);

            LogUtil.log("BAIDU", "444:" + location.getLatitude() + "##"
                    + location.getLongitude());

            // Cleared at once so that later fixes only update the location layer.
            if (autoLocate) {
                autoLocate = false;

                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());

                // 显示光标
                DotOptions dotOptions = new DotOptions().center(ll);
                baiduMap.addOverlay(dotOptions);

                // 精度圆
                CircleOptions lngOptions = new CircleOptions().center(ll)
                        .fillColor(Color.argb(120, 64, 192, 255)).radius(1200);
                baiduMap.addOverlay(lngOptions);

                // Centers the map on the fix at zoom 14.
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, (float) 14.0);
                baiduMap.animateMapStatus(u);

                if (mode != MODE_EDIT) {
                    // New mode adopts this fix as the address coordinates and starts a reverse
                    // address lookup.
                    latitude = String.valueOf(location.getLatitude());
                    longitude = String.valueOf(location.getLongitude());
                    queryAddressInfo(latitude, longitude);
                } else {
                    // parseDouble throws if the stored strings are null or not numeric.
                    LatLng position = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                    MarkerOptions options = new MarkerOptions().position(position)
                            .icon(markerIcon).zIndex(9).draggable(true);
                    positionMarker = (Marker) (baiduMap.addOverlay(options));
                    // A second animation moves the center from the device's fix to the stored
                    // address.
                    u = MapStatusUpdateFactory.newLatLng(position);
                    baiduMap.animateMapStatus(u);
                }
            }
        }

        public void handleLocation(BDLocation location) {

        }
    }

    private void queryAddressInfo(String lat, String lng) {
        // The lat argument comes before lng, matching the order parseAddress is called with.
        ExpressApi.parseAddress(new ShoppingAddressDetailHandler(ShoppingAddressActivity.this, context, false), lat, lng);
    }

    /**
     * 添加收货地址
     */
    private void addAddress(String memberId, String conName,
                            String phone, String address, String townId, String townName,
                            String lon, String lat) {
        // Save is disabled before the add request is sent; updateAddress does not do this.
        setRightEnabled(false);
        // In this call the longitude comes before the latitude.
        HttpApi.addAddressInfo(new AddAddressResponseHandler(
                        ShoppingAddressActivity.this, context, true),
                memberId, conName, phone, address, townId, townName, lon, lat);
    }

    /**
     * 更新收货地址
     */
    private void updateAddress(String receiveAddressId, String memberId,
                               String name, String mobilePhone, String addr,
                               String addrId, String addrDesc, String lng,
                               String lat, String defaultMark) {
        // addr, addrId and addrDesc receive the house number, town id and town name from
        // saveAddress.
        HttpApi.editAddressInfo(new EditAddressResponseHandler(
                        ShoppingAddressActivity.this, context, true),
                receiveAddressId, memberId, name, mobilePhone,
                addr, addrId, addrDesc, lng, lat, defaultMark);
    }

    /**
     * 删除收货地址
     */
    private void deleteAddress(String memberId, String receiveAddressId) {
        // memberId comes before the address id.
        HttpApi.deleteAddressInfo(new DeleteAddressResponseHandler(
                        ShoppingAddressActivity.this, context, true),
                memberId, receiveAddressId);
    }

    class FormWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only length is checked, so text made of spaces still enables saving.
            if (consigneeEdit.getText().length() > 0 && phoneEdit.getText().length() > 0
                    && houseNumberEdit.getText().length() > 0) {
                setRightEnabled(true);
            } else {
                setRightEnabled(false);
            }
        }
    }
}
