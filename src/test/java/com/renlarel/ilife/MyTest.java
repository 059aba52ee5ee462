package com.renlarel.ilife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.ilife.activity.base.MainActivity;
import com.renlarel.ilife.activity.my.AboutActivity;
import com.renlarel.ilife.activity.my.DeclareActivity;
import com.renlarel.ilife.activity.my.EditUserNameActivity;
import com.renlarel.ilife.activity.my.FeedbackActivity;
import com.renlarel.ilife.activity.my.InvitationActivity;
import com.renlarel.ilife.activity.my.InviteDetailsActivity;
import com.renlarel.ilife.activity.my.MyCollectActivity;
import com.renlarel.ilife.activity.my.ManagementAddressActivity;
import com.renlarel.ilife.activity.my.SelectAddrListActivity;
import com.renlarel.ilife.activity.my.ShoppingAddressActivity;
import com.renlarel.ilife.activity.my.UserInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Members;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import unnamed.UserSession;

/** The My tab and the screens behind it: profile, addresses, feedback, invitation, collections, about. */
public class MyTest extends AppCase {

    /**
     * The application instance that UserSession reads and that Robolectric's popup record belongs
     * to.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Fails with a ClassCastException if the id names a view that is not a TextView, and with a
     * NullPointerException if the current screen has no view with that id.
     */
    static String text(AppDriver driver, int id) {
        return ((TextView) driver.current.findViewById(id)).getText().toString();
    }

    /** Launches, signs in with the phone and opens the profile screen from the My tab. */
    static AppDriver openProfile(String phone) throws Exception {
        AppDriver driver = signedIn(phone);
        // Once signed in, the rl_info row opens UserInfoActivity rather than the login screen.
        driver.click(R.id.rl_info);
        assertTrue(driver.runUntilScreen(UserInfoActivity.class, 5000));
        return driver;
    }

    /** Signed in with the phone, the address list's add button opens a new address. */
    static AppDriver newAddress(String phone) throws Exception {
        AppDriver driver = openProfile(phone);
        driver.click(R.id.rl_shipping_address);
        assertTrue(driver.runUntilScreen(ManagementAddressActivity.class, 5000));
        // head_right on the address list is the add button, and it opens ShoppingAddressActivity
        // in new-address mode.
        driver.click(R.id.head_right);
        assertTrue(driver.runUntilScreen(ShoppingAddressActivity.class, 5000));
        return driver;
    }

    static boolean toast(AppDriver driver, String text) throws Exception {
        // Returns whether the latest toast equalled the text within 5000 ms. A matching toast that
        // a later one has replaced is not seen.
        return driver.runUntil(d -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** The member sets a nickname; the profile and the My tab show it. */
    @Test
    public void editNickname() throws Exception {
        AppDriver driver = openProfile("13800000301");
        // A member with no nickname shows this placeholder.
        assertEquals("未填写", text(driver, R.id.tv_name));
        driver.click(R.id.rl_edit_name);
        assertTrue(driver.runUntilScreen(EditUserNameActivity.class, 5000));
        driver.type(R.id.et_name, "小明");
        // head_right saves the nickname, and success returns to the profile.
        driver.click(R.id.head_right);
        assertTrue(driver.runUntilScreen(UserInfoActivity.class, 5000));
        assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明", text(driver, R.id.tv_name));
        // The nickname is stored as realname on the backend member.
        assertEquals("小明", backend.members().memberByPhone("13800000301").realname);
        driver.click(R.id.head_left);
        assertTrue(driver.runUntilScreen(MainActivity.class, 5000));
        // The My tab also shows the new name after going back.
        assertEquals("小明", text(driver, R.id.tv_name));
    }

    /** A nickname with a symbol is refused on the screen and never sent. */
    @Test
    public void nicknameWithSymbolRefused() throws Exception {
        AppDriver driver = openProfile("13800000302");
        driver.click(R.id.rl_edit_name);
        assertTrue(driver.runUntilScreen(EditUserNameActivity.class, 5000));
        driver.type(R.id.et_name, "a@b");
        driver.click(R.id.head_right);
        // The toast is read right after the click, without running the driver, so the symbol check
        // happens on the screen.
        assertEquals("昵称不能包含符号", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current instanceof EditUserNameActivity);
        // realname is still null on the backend, so nothing was saved.
        assertEquals(null, backend.members().memberByPhone("13800000302").realname);
    }

    /** The member picks a picture from the gallery; the cropped head is uploaded and kept. */
    @Test
    public void uploadAvatar() throws Exception {
        AppDriver driver = openProfile("13800000303");
        UserInfoActivity info = (UserInfoActivity) driver.current;
        // The shadow records the activities the profile screen starts and lets the test deliver
        // their results.
        ShadowActivity shadow = shadowOf(info);
        info.findViewById(R.id.rl_personal_icon).performClick();
        // getPhotoPopup exposes the profile's photo popup so that its select-pictures button can
        // be clicked.
        UserInfoActivity.getPhotoPopup(info).getContentView().findViewById(R.id.btn_select_pictures).performClick();
        shadow.getNextStartedActivity(); // the gallery and crop screens are outside the app: answered here
        // Only the launch taken from the for-result queue can be answered with receiveResult,
        // which routes the result back to the profile screen.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick with a media-store image URI; the profile screen reacts by starting the
        // crop.
        shadow.receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        // Takes the crop launch off the plain started-activity queue, as was done before the pick.
        shadow.getNextStartedActivity();
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries the head image as a bitmap under the "data" extra.
        Bitmap head = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        head.eraseColor(Color.RED);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", head));
        // The upload completes asynchronously, so the success toast is awaited rather than read at
        // once.
        assertTrue(toast(driver, "上传成功"));
        Members.Member m = backend.members().memberByPhone("13800000303");
        // The backend keeps the uploaded head at its upload URL with an id query, and the session
        // stores the same URL.
        assertTrue(m.imgUrl.startsWith("http://127.0.0.1:8480/okdi/upload/head.png?id="));
        assertEquals(m.imgUrl, UserSession.getImageUrl(app()));
    }

    /** Logging out after confirming leaves the My tab signed out. */
    @Test
    public void logout() throws Exception {
        AppDriver driver = openProfile("13800000304");
        driver.click(R.id.btn_logout);
        // The logout confirmation shows its question in tv_dialog_title.
        assertEquals("您确定要退出登录吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(driver.runUntilScreen(MainActivity.class, 5000));
        assertFalse(UserSession.isLoggedIn(app()));
        // After logout the My tab falls back to the signed-out label.
        assertEquals("未登录", text(driver, R.id.tv_name));
    }

    /** The texts of the list's rows (each row's name, phone and address, joined). */
    static String rows(ListView list) {
        // For each row, appends the name, a space, the address text, " 默认" when tv_default is
        // visible, and then ';'. For example, a default row gives "张三 北京市东城区东华门街道东长安街1号 默认;". With
        // no adapter, the loop never runs and the result is empty.
        StringBuilder b = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Passes no view to reuse, so the adapter builds each row from its current data.
            android.view.View row = list.getAdapter().getView(i, null, list);
            b.append(((TextView) row.findViewById(R.id.tv_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tv_address)).getText())
                    .append(row.findViewById(R.id.tv_default).getVisibility() == android.view.View.VISIBLE ? " 默认" : "")
                    .append(';');
        }
        return b.toString();
    }

    static Members.Address address(String memberId, String name, String townId, String town, String street, String mark) {
        // Adds the address with a backend-issued id straight into the backend's address list,
        // without going through the app. Every seeded address gets the same phone and coordinates,
        // and mark is stored unchanged in defaultMark.
        Members.Address a = new Members.Address(backend.state().nextId(), memberId);
        a.addresseeName = name;
        a.addresseePhone = "13900001111";
        a.addresseeTownId = townId;
        a.addresseeTownName = town;
        a.addresseeAddress = street;
        a.latitude = "39.915";
        a.longitude = "116.404";
        a.defaultMark = mark;
        backend.members().addresses.add(a);
        return a;
    }

    /**
     * A new address: the map's position fills in the town and street, the member adds a name and
     * house number and saves; the list shows it as the default.
     */
    @Test
    public void addAddress() throws Exception {
        AppDriver driver = newAddress("13800000305");
        assertEquals("新建收货信息", text(driver, R.id.head_title));
        // The phone field starts out filled with the signed-in member's phone.
        assertEquals("13800000305", text(driver, R.id.et_phone));
        // Town and street are filled in only after the map position is resolved, so the test waits
        // for tv_city to become non-empty.
        assertTrue(driver.runUntil(d -> text(d, R.id.tv_city).length() > 0, 10000));
        assertEquals("北京市东城区东华门街道", text(driver, R.id.tv_city));
        // The resolved street prefills the house-number field, which is then overwritten with the
        // street plus the number.
        assertEquals("东长安街", text(driver, R.id.et_house_number));
        driver.type(R.id.et_consignee, "张三");
        driver.type(R.id.et_house_number, "东长安街1号");
        driver.click(R.id.head_right);
        assertTrue(driver.runUntilScreen(ManagementAddressActivity.class, 5000));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) driver.current.findViewById(R.id.lv_address);
        // The list reloads after saving; the wait ends once it holds the one new address.
        assertTrue(driver.runUntil(d -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000));
        // The address text is the town followed by the house-number field: 北京市东城区东华门街道 plus
        // 东长安街1号.
        assertEquals("张三 北京市东城区东华门街道东长安街1号 默认;", rows(list));
        String memberId = backend.members().memberByPhone("13800000305").memberId;
        Members.Address a = backend.members().addressesOf(memberId).get(0);
        // The town id and coordinates come from the resolved position, not from anything typed.
        assertEquals("110101001", a.addresseeTownId);
        assertEquals("39.915", a.latitude);
        assertEquals("116.404", a.longitude);
    }

    /** A short phone is refused before anything is sent. */
    @Test
    public void addAddressShortPhoneRefused() throws Exception {
        AppDriver driver = newAddress("13800000306");
        driver.type(R.id.et_consignee, "李四");
        // 1380000 has 7 digits, fewer than the 11 required.
        driver.type(R.id.et_phone, "1380000");
        driver.type(R.id.et_house_number, "1号");
        driver.click(R.id.head_right);
        // Read at once, without running the driver, so the refusal happens on the screen and no
        // address reaches the backend.
        assertEquals("手机号不少于11位", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current instanceof ShoppingAddressActivity);
        assertTrue(backend.members().addressesOf(backend.members().memberByPhone("13800000306").memberId).isEmpty());
    }

    /** Clicks the grid entry with the name on the region picker. */
    static void pick(AppDriver driver, String name) throws Exception {
        // The picker's current level is shown in the gv_addr_list grid.
        AdapterView<?> grid = (AdapterView<?>) driver.current.findViewById(R.id.gv_addr_list);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            android.view.View item = grid.getAdapter().getView(i, null, grid);
            if (((TextView) item.findViewById(R.id.tv_addr)).getText().toString().equals(name)) {
                // Clicks with both position and id set to i. The 300 ms run gives the picker time
                // to load the next level or to close.
                grid.performItemClick(item, i, i);
                driver.runUntil(d -> false, 300);
                return;
            }
        }
        // If no entry matches, the error lists every name on the grid, each followed by a comma,
        // then the current activity, for example "no X on the picker: A,B, " and the activity.
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            seen.append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_addr)).getText()).append(',');
        }
        throw new AssertionError("no " + name + " on the picker: " + seen + " " + driver.current);
    }

    /**
     * Editing an address: the member picks another district on the region picker (the shipped
     * life data) and makes it the default; the list shows it first, as the only default.
     */
    @Test
    public void editAddressWithRegionPicker() throws Exception {
        AppDriver driver = openProfile("13800000307");
        // Both addresses are seeded on the backend before the list screen opens, so the screen
        // loads both.
        String memberId = backend.members().memberByPhone("13800000307").memberId;
        address(memberId, "王五", "110101001", "北京市东城区东华门街道", "东长安街1号", "0");
        Members.Address other = address(memberId, "赵六", "110101002", "北京市东城区景山街道", "景山前街2号", "1");
        driver.click(R.id.rl_shipping_address);
        assertTrue(driver.runUntilScreen(ManagementAddressActivity.class, 5000));
        // list belongs to this list screen. Later waits read it after the edit screen closes, so
        // they depend on returning to this same instance and on it reloading.
        ListView list = (ListView) driver.current.findViewById(R.id.lv_address);
        assertTrue(driver.runUntil(d -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 5000));
        // Position 1 holds 赵六, as the consignee check on the edit screen confirms.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(driver.runUntilScreen(ShoppingAddressActivity.class, 5000));
        ShoppingAddressActivity edit = (ShoppingAddressActivity) driver.current;
        // Opened from a row, ShoppingAddressActivity is in edit mode and has a different title
        // from a new address.
        assertEquals("编辑收货地址", text(driver, R.id.head_title));
        assertEquals("赵六", text(driver, R.id.et_consignee));

        driver.click(R.id.tv_city);
        assertTrue(driver.runUntilScreen(SelectAddrListActivity.class, 5000));
        SelectAddrListActivity picker = (SelectAddrListActivity) driver.current;
        // For this municipality the picker takes three picks, city then district then town, and
        // then returns to the edit screen by itself.
        pick(driver, "北京市");
        pick(driver, "东城区");
        pick(driver, "东华门街道");
        assertTrue(driver.runUntilScreen(ShoppingAddressActivity.class, 5000));
        assertEquals("北京市东城区东华门街道", text(driver, R.id.tv_city));
        driver.type(R.id.et_house_number, "金融街3号");
        // btn_default saves the edit and makes it the default in one step, returning to the list.
        driver.click(R.id.btn_default);
        assertTrue(driver.runUntilScreen(ManagementAddressActivity.class, 5000));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Waits for the reload to put the edited address first.
        assertTrue(driver.runUntil(d -> rows(list).startsWith("赵六"), 5000));
        assertEquals("赵六 北京市东城区东华门街道金融街3号 默认;王五 北京市东城区东华门街道东长安街1号;", rows(list));
        // other is the very object this test added to the backend, so its new town id shows the
        // record was updated in place.
        assertEquals("110101001", other.addresseeTownId);
    }

    /** Outside the municipalities the picker goes province, city, district, town; the town's id is saved. */
    @Test
    public void regionPickerDownToTown() throws Exception {
        AppDriver driver = newAddress("13800000316");
        driver.click(R.id.tv_city);
        assertTrue(driver.runUntilScreen(SelectAddrListActivity.class, 5000));
        // Outside the municipalities it takes four picks: province, city, district, then town.
        pick(driver, "浙江省");
        pick(driver, "宁波市");
        pick(driver, "海曙区");
        pick(driver, "南门街道");
        assertTrue(driver.runUntilScreen(ShoppingAddressActivity.class, 5000));
        assertEquals("浙江省宁波市海曙区南门街道", text(driver, R.id.tv_city));
        driver.type(R.id.et_consignee, "孙七");
        driver.type(R.id.et_house_number, "中山西路1号");
        driver.click(R.id.head_right);
        assertTrue(driver.runUntilScreen(ManagementAddressActivity.class, 5000));
        String memberId = backend.members().memberByPhone("13800000316").memberId;
        // The saved id belongs to the picked town, not to its district.
        assertEquals("330203001", backend.members().addressesOf(memberId).get(0).addresseeTownId);
    }

    /** Long press on an address: make it the default, then delete the other one after confirming. */
    @Test
    public void addressLongPressDefaultAndDelete() throws Exception {
        AppDriver driver = openProfile("13800000308");
        String memberId = backend.members().memberByPhone("13800000308").memberId;
        Members.Address first = address(memberId, "王五", "110101001", "北京市东城区东华门街道", "东长安街1号", "0");
        address(memberId, "赵六", "110101002", "北京市东城区景山街道", "景山前街2号", "1");
        driver.click(R.id.rl_shipping_address);
        assertTrue(driver.runUntilScreen(ManagementAddressActivity.class, 5000));
        ListView list = (ListView) driver.current.findViewById(R.id.lv_address);
        assertTrue(driver.runUntil(d -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 5000));

        // The long-click listener is called directly, with a null view, for position 1 (the second
        // row).
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 设为默认
        // Making 赵六 the default moves it to the top and drops the mark from 王五.
        assertTrue(driver.runUntil(d -> rows(list).startsWith("赵六"), 5000));
        assertEquals("赵六 北京市东城区景山街道景山前街2号 默认;王五 北京市东城区东华门街道东长安街1号;", rows(list));

        // After the reorder, position 1 holds 王五, so the delete below removes the address that was
        // seeded first.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 删除
        // Deletion asks for confirmation in a dialog before anything is removed.
        assertEquals("您确认要删除该收货地址吗", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // The list reloads once the delete is confirmed.
        assertTrue(driver.runUntil(d -> list.getAdapter().getCount() == 1, 5000));
        assertEquals("赵六 北京市东城区景山街道景山前街2号 默认;", rows(list));
        List<Members.Address> left = backend.members().addressesOf(memberId);
        assertEquals(1, left.size());
        // Only 赵六's address remains on the backend; first, the exact object seeded, is gone.
        assertFalse(left.contains(first));
    }

    /** The member writes feedback; the counter shows what is left of 70 and the backend keeps it. */
    @Test
    public void feedback() throws Exception {
        AppDriver driver = signedIn("13800000309");
        driver.click(R.id.rl_feedback);
        assertTrue(driver.runUntilScreen(FeedbackActivity.class, 5000));
        // The counter starts at 70, and the submit button stays disabled while the text is empty.
        assertEquals("70", text(driver, R.id.tv_feedback));
        assertFalse(driver.current.findViewById(R.id.btn_submit).isEnabled());
        driver.type(R.id.et_feedback, "配送很快，希望多些水果");
        // The text is 11 characters long, so the counter shows 70 - 11 = 59.
        assertEquals("59", text(driver, R.id.tv_feedback));
        driver.click(R.id.btn_submit);
        // A successful submit returns to the main screen.
        assertTrue(driver.runUntilScreen(MainActivity.class, 5000));
        assertEquals("意见反馈成功", ShadowToast.getTextOfLatestToast());
        String memberId = backend.members().memberByPhone("13800000309").memberId;
        // The backend records feedback as the memberId, a space, the phone, a colon and a space,
        // then the text.
        assertTrue(backend.members().feedback.contains(memberId + " 13800000309: 配送很快，希望多些水果"));
    }

    /** Inviting friends: the row opens the member's invitation page, whose share button shows the share board. */
    @Test
    public void invitation() throws Exception {
        AppDriver driver = signedIn("13800000310");
        driver.click(R.id.rl_invitation);
        assertTrue(driver.runUntilScreen(InvitationActivity.class, 5000));
        driver.click(R.id.rl_invite_life);
        assertTrue(driver.runUntilScreen(InviteDetailsActivity.class, 5000));
        assertEquals("邀请好友", text(driver, R.id.head_title));
        String memberId = backend.members().memberByPhone("13800000310").memberId;
        WebView web = (WebView) driver.current.findViewById(R.id.wview);
        // The invite URL is built from the member id plus fixed productType and memberSrc
        // parameters.
        assertEquals("http://127.0.0.1:8480/invite/lgrg/scan.jsp?memberId=" + memberId + "&productType=2&memberSrc=2",
                shadowOf(web).getLastLoadedUrl());
        ((InviteDetailsActivity.ShareJsBridge) shadowOf(web).getJavascriptInterface("Android")).toShare();
        // The page's bridge registered as "Android" is called directly, and its toShare must leave
        // a popup window showing.
        assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());
    }

    /**
     * Signed out, the My tab asks for a login before feedback (the quick login dialog) and opens
     * nothing; no update is offered; About shows the version and dials the service phone; the
     * agreement page is the shipped declare.html.
     */
    @Test
    public void hubSignedOutAboutAndDeclare() throws Exception {
        AppDriver driver = launch();
        driver.click(R.id.radio_my);
        assertEquals("未登录", text(driver, R.id.tv_name));
        driver.click(R.id.rl_feedback);
        // The feedback row raises a dialog with the quick login's continue button, and the screen
        // stays on MainActivity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue) != null);
        // Dismissing it lets the next check see a fresh dialog from the collections row.
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(driver.current instanceof MainActivity);
        driver.click(R.id.rl_my_collect); // the same login dialog, and no login screen besides it
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue) != null);
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(driver.current instanceof MainActivity);

        driver.click(R.id.rl_check_update);
        // The update check answers at once with a toast saying the version is current.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        driver.click(R.id.rl_about);
        assertTrue(driver.runUntilScreen(AboutActivity.class, 5000));
        assertEquals("Version 1.0", text(driver, R.id.about_version));
        driver.current.findViewById(R.id.textView_Phone).performClick();
        // Clicking the service phone starts a dial intent whose tel: URI is built from the number
        // shown.
        Intent dial = shadowOf(driver.current).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + text(driver, R.id.textView_Phone), dial.getDataString());
        // head_left returns to the main screen.
        driver.click(R.id.head_left);
        assertTrue(driver.runUntilScreen(MainActivity.class, 5000));

        // While signed out, rl_info opens the login screen, whose tv_sms_agreement link opens
        // DeclareActivity.
        driver.click(R.id.rl_info);
        driver.click(R.id.tv_sms_agreement);
        assertTrue(driver.runUntilScreen(DeclareActivity.class, 5000));
        assertEquals("版权与声明", text(driver, R.id.head_title));
        // The declare page is loaded from the app's assets through a file URL.
        assertEquals("file:///android_asset/declare.html", shadowOf((WebView) driver.current.findViewById(R.id.wv)).getLastLoadedUrl());
        // The asset is read directly to check its title, so the page content is covered as well as
        // the URL.
        try (InputStream in = driver.current.getAssets().open("declare.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>版权与声明</title>"));
        }
    }

    /** Collects a good (type 0) or shop (1) for the member through the backend's own endpoint. */
    static void collect(String memberId, int type, String shopId, String goodsId) throws Exception {
        // Posts straight to the backend's collection endpoint, without going through the app, so
        // the data is in place before the screens load it.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:8480/okdi/collection/addMyCollectionInfo").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The form body carries memberId, collectionType, shopId and goodsId, and goodsId is empty
        // for a shop. For example: memberId=…&collectionType=1&shopId=2003&goodsId=.
        c.getOutputStream().write(("memberId=" + memberId + "&collectionType=" + type + "&shopId=" + shopId
                + "&goodsId=" + goodsId).getBytes(StandardCharsets.UTF_8));
        // Reading the reply sends the request; a reply without "success":true fails the test.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"success\":true"));
    }

    static String listTexts(ListView list, int... ids) {
        // For each row, appends each given id's text followed by a space, then ';'. For example,
        // name and price give "花生油1.8L ¥32.50 ;". With no adapter, the result is empty.
        StringBuilder b = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            for (int id : ids) {
                b.append(((TextView) row.findViewById(id)).getText()).append(' ');
            }
            b.append(';');
        }
        return b.toString();
    }

    /** My collections: the goods tab lists the collected good, the shops tab the shops, nearest first. */
    @Test
    public void collections() throws Exception {
        AppDriver driver = signedIn("13800000311");
        String memberId = backend.members().memberByPhone("13800000311").memberId;
        collect(memberId, 0, "2001", "3002");
        // Shop 2003 is collected before shop 2001.
        collect(memberId, 1, "2003", "");
        collect(memberId, 1, "2001", "");
        driver.click(R.id.rl_my_collect);
        assertTrue(driver.runUntilScreen(MyCollectActivity.class, 5000));
        assertEquals("喜欢", text(driver, R.id.head_title));
        ListView goods = (ListView) driver.current.findViewById(R.id.lv_left);
        ListView shops = (ListView) driver.current.findViewById(R.id.lv_right);
        assertTrue(driver.runUntil(d -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1, 5000));
        // The goods tab holds only the good; shop collections do not appear in it.
        assertEquals("花生油1.8L ¥32.50 ;", listTexts(goods, R.id.tv_goods_or_shop, R.id.tv_price));
        assertEquals(android.view.View.VISIBLE, goods.getVisibility());
        assertEquals(android.view.View.GONE, shops.getVisibility());

        // btn_right switches to the shops tab and hides the goods list.
        driver.click(R.id.btn_right);
        assertTrue(driver.runUntil(d -> shops.getAdapter() != null && shops.getAdapter().getCount() == 2, 5000));
        assertEquals(android.view.View.VISIBLE, shops.getVisibility());
        assertEquals(android.view.View.GONE, goods.getVisibility());
        String rows = listTexts(shops, R.id.tv_goods_or_shop, R.id.tv_addr);
        // 2001 comes first even though it was collected last, so the list is not in collection
        // order.
        assertEquals("便民超市 东长安街1号 ;老王杂货铺 南池子大街20号 ;", rows);
        shops.performItemClick(shops.getAdapter().getView(0, null, shops), 0, 0);
        assertTrue(driver.runUntilScreen(com.renlarel.ilife.activity.home.ProductClassListActivity.class, 5000));
        // Tapping a shop opens its product list, with the shop's id in the "shopId" extra.
        assertEquals("2001", driver.current.getIntent().getStringExtra("shopId"));
    }

    /** Nothing collected: each tab shows its empty note instead of a list. */
    @Test
    public void collectionsEmpty() throws Exception {
        AppDriver driver = signedIn("13800000312");
        driver.click(R.id.rl_my_collect);
        assertTrue(driver.runUntilScreen(MyCollectActivity.class, 5000));
        // With nothing collected, the goods tab shows its empty note after loading and hides its
        // list.
        assertTrue(driver.runUntil(d -> d.current.findViewById(R.id.ll_no_love_product).getVisibility() == android.view.View.VISIBLE, 5000));
        assertEquals(android.view.View.GONE, driver.current.findViewById(R.id.lv_left).getVisibility());
        driver.click(R.id.btn_right);
        // On the shops tab the shop note shows, and the goods note is hidden.
        assertTrue(driver.runUntil(d -> d.current.findViewById(R.id.ll_no_love_shop).getVisibility() == android.view.View.VISIBLE, 5000));
        assertEquals(android.view.View.GONE, driver.current.findViewById(R.id.ll_no_love_product).getVisibility());
        assertEquals(android.view.View.GONE, driver.current.findViewById(R.id.lv_right).getVisibility());
    }

    /** Un-collecting a good in its details dialog reloads the goods tab without it. */
    @Test
    public void uncollectGood() throws Exception {
        AppDriver driver = signedIn("13800000313");
        String memberId = backend.members().memberByPhone("13800000313").memberId;
        collect(memberId, 0, "2001", "3001");
        collect(memberId, 0, "2001", "3003");
        driver.click(R.id.rl_my_collect);
        assertTrue(driver.runUntilScreen(MyCollectActivity.class, 5000));
        ListView goods = (ListView) driver.current.findViewById(R.id.lv_left);
        assertTrue(driver.runUntil(d -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2, 5000));
        // Row 0 is good 3001, the one the backend check below finds removed.
        goods.performItemClick(goods.getAdapter().getView(0, null, goods), 0, 0);
        android.app.Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("东北大米5kg", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        // On an already collected good, btn_collect in the details dialog removes the collection.
        details.findViewById(R.id.btn_collect).performClick();
        assertTrue(driver.runUntil(d -> goods.getAdapter().getCount() == 1, 5000));
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        // The dialog closes, and the goods tab reloads with only 3003 left while staying the
        // visible tab.
        assertFalse(details.isShowing());
        assertEquals("生抽500ml ¥8.80 ;", listTexts(goods, R.id.tv_goods_or_shop, R.id.tv_price));
        assertEquals(android.view.View.VISIBLE, goods.getVisibility());
        assertEquals(android.view.View.GONE, driver.current.findViewById(R.id.lv_right).getVisibility());
        // The backend holds no collection of good 3001 for this member any more.
        assertEquals(null, backend.shops().collection(memberId, 0, "3001"));
    }

    /** A collected good goes into the cart from its details dialog, under its own shop. */
    @Test
    public void collectedGoodIntoCart() throws Exception {
        AppDriver driver = signedIn("13800000314");
        String memberId = backend.members().memberByPhone("13800000314").memberId;
        collect(memberId, 0, "2001", "3002");
        driver.click(R.id.rl_my_collect);
        assertTrue(driver.runUntilScreen(MyCollectActivity.class, 5000));
        ListView goods = (ListView) driver.current.findViewById(R.id.lv_left);
        assertTrue(driver.runUntil(d -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1, 5000));
        goods.performItemClick(goods.getAdapter().getView(0, null, goods), 0, 0);
        android.app.Dialog details = ShadowDialog.getLatestDialog();
        // btn_buy adds the good to the cart. The wait needs both the + button enabled and a cart
        // line on the backend.
        details.findViewById(R.id.btn_buy).performClick();
        assertTrue(driver.runUntil(d -> details.findViewById(R.id.btn_jia).isEnabled()
                && !backend.orders().cart(memberId).isEmpty(), 5000));
        // + raises the same cart line to 2 instead of adding a second line.
        details.findViewById(R.id.btn_jia).performClick();
        assertTrue(driver.runUntil(d -> backend.orders().cart(memberId).get(0).num == 2, 5000));
        assertEquals(1, backend.orders().cart(memberId).size());
        // The line carries the good's own shop id and product id.
        assertEquals("2001", backend.orders().cart(memberId).get(0).shopId);
        assertEquals("3002", backend.orders().cart(memberId).get(0).productId);
    }

    /** Deleting an address from its edit screen, after confirming, leaves the list without it. */
    @Test
    public void deleteAddressFromEditScreen() throws Exception {
        AppDriver driver = openProfile("13800000315");
        String memberId = backend.members().memberByPhone("13800000315").memberId;
        address(memberId, "王五", "110101001", "北京市东城区东华门街道", "东长安街1号", "0");
        driver.click(R.id.rl_shipping_address);
        assertTrue(driver.runUntilScreen(ManagementAddressActivity.class, 5000));
        ListView list = (ListView) driver.current.findViewById(R.id.lv_address);
        assertTrue(driver.runUntil(d -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000));
        // Tapping the only row opens that address in edit mode.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(driver.runUntilScreen(ShoppingAddressActivity.class, 5000));
        driver.click(R.id.tv_delete_address);
        // The edit screen's delete also asks for confirmation, with wording of its own.
        assertEquals("您确定要删除该收货地址吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(driver.runUntilScreen(ManagementAddressActivity.class, 5000));
        // list comes from the list screen opened earlier, which reloads to empty once the edit
        // screen closes.
        assertTrue(driver.runUntil(d -> list.getAdapter().getCount() == 0, 5000));
        assertTrue(backend.members().addressesOf(memberId).isEmpty());
    }
}
