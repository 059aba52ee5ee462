/*
 * Drives the parcel screens end to end under Robolectric through AppDriver. Each test starts the
 * app with start() and enters a flow from the home page's JavaScript bridge or by starting an
 * activity. It then waits with runUntil or runUntilScreen for the lists and screens the replies
 * fill, and asserts rows, dialogs, toasts and the records in the backend inherited from AppCase.
 * The tests also write to that backend directly, to seed broadcasts, addresses and task states,
 * holding the lock of backend.state() around those writes. Helpers build a camera frame holding a
 * barcode and the broadcast JSON the send screen would post.
 */
package com.renlarel.ilife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.ilife.activity.express.query.ExpressDynamicDetailActivity;
import com.renlarel.ilife.activity.express.query.InputCourierNumberActivity;
import com.renlarel.ilife.activity.express.query.QueryExpressActivity;
import com.renlarel.ilife.activity.express.query.SelectNetListActivity;
import com.renlarel.ilife.activity.express.send.CallCourierListActivity;
import com.renlarel.ilife.activity.express.send.CourierBroadcastDetailsActivity;
import com.renlarel.ilife.activity.home.SendExpressActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Parcels;

public class ParcelTest extends AppCase {

    /** Starts the app; the system's sticky connectivity broadcast is there, as on a device. */
    private static AppDriver start() throws Exception {
        // The connectivity intent is sent as sticky before launch, so any receiver the app
        // registers for CONNECTIVITY_ACTION gets it at once on registering, as on a device where
        // the system keeps that broadcast; without it such a receiver would see no connectivity
        // state at all.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return launch();
    }

    /** Presses a button of the home page: the page calls the app's JavaScript bridge "Android". */
    private static void homePage(AppDriver driver, String method) throws Exception {
        // The home page is a WebView, and the bridge object is taken from the interfaces its
        // shadow holds under the name Android; the named method is then called by reflection with
        // no arguments, as the page's script would. getMethod finds only public methods, so a
        // renamed or non-public bridge method fails the test with NoSuchMethodException.
        WebView web = (WebView) driver.current.findViewById(R.id.wv_main);
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        bridge.getClass().getMethod(method).invoke(bridge);
    }

    /**
     * A missing view gives a NullPointerException and a view that is not a TextView a
     * ClassCastException, so either fails the test at the read.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** 发快递: the couriers near the set location, nearest first; the call icon dials the courier. */
    @Test
    public void callNearbyCourier() throws Exception {
        AppDriver driver = start();
        homePage(driver, "toCourier");
        assertTrue(driver.runUntilScreen(SendExpressActivity.class, 5000));
        ListView list = (ListView) driver.current.findViewById(R.id.lv_express_and_site);
        // The couriers arrive from the backend after the screen opens, so the adapter may be null
        // or empty at first; the wait polls for up to ten seconds until it is set and has a row,
        // and only then are the exact count and the nearest courier's row checked.
        assertTrue(driver.runUntil(d -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000));
        assertEquals(2, list.getAdapter().getCount());
        // getView with a null convertView builds a fresh row for the position, so rows are read
        // whether or not the list has laid them out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王师傅", text(row, R.id.tv_express_name));
        assertEquals("顺丰速运", text(row, R.id.tv_netName));
        assertEquals("m", text(row, R.id.tv_unit));

        // The call icon opens a confirm dialog first; the number shows in its message, and only
        // the OK button starts the ACTION_DIAL intent, which the activity shadow hands back as its
        // next started activity.
        row.findViewById(R.id.iv_call).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("13911110001", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.btn_popup_ok).performClick();
        Intent dial = shadowOf(driver.current).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13911110001", dial.getDataString());

        // The nearby-site tab reloads the same ListView with sites instead of couriers, so the
        // wait is for the count to become exactly one rather than for a new adapter.
        driver.click(R.id.tv_near_site);
        assertTrue(driver.runUntil(d -> list.getAdapter().getCount() == 1, 10000));
        assertEquals("圆通速递东单网点", text(list.getAdapter().getView(0, null, list), R.id.tv_site_name));
    }

    /** Clicks the list row whose view holds the text (the footer and headers count as rows). */
    private static void clickRow(AppDriver driver, ListView list, int textId, String text) throws Exception {
        // Each position is built with getView, so rows beyond the visible area are searched too; a
        // row whose view lacks textId is passed over, and the first whose text matches exactly is
        // clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView t = (TextView) row.findViewById(textId);
            if (t != null && text.equals(t.getText().toString())) {
                // The click uses the row's position and its adapter id, as a real tap would report
                // them. The wait after it has a condition that never holds, so it lasts its whole
                // 300 ms and gives the click's posted work and any started screen time to run.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                driver.runUntil(d -> false, 300);
                return;
            }
        }
        // Reached only when no row holds the text.
        throw new AssertionError("no row " + text);
    }

    /** 查快递: the bill number matches the express companies; the chosen one shows the parcel's trace. */
    @Test
    public void queryParcelTrace() throws Exception {
        AppDriver driver = start();
        homePage(driver, "toSearch");
        assertTrue(driver.runUntilScreen(QueryExpressActivity.class, 5000));
        driver.click(R.id.tv_bill_no);
        assertTrue(driver.runUntilScreen(InputCourierNumberActivity.class, 5000));
        // Typing the number makes the input screen list the companies matching it in
        // lv_search_net; the expected company must be among them or clickRow fails.
        driver.type(R.id.edtBillNo, "612345678901");
        ListView nets = (ListView) driver.current.findViewById(R.id.lv_search_net);
        clickRow(driver, nets, R.id.tv_net_name, "顺丰速运");
        assertTrue(driver.runUntilScreen(ExpressDynamicDetailActivity.class, 5000));
        ListView trace = (ListView) driver.current.findViewById(R.id.listview);
        // A count above one means at least one trace step has come besides the footer row.
        assertTrue(driver.runUntil(d -> trace.getAdapter() != null && trace.getAdapter().getCount() > 1, 10000));
        assertEquals("顺丰速运", text(driver.current.getWindow().getDecorView(), R.id.tvNetName));
        assertEquals("在途", text(driver.current.getWindow().getDecorView(), R.id.tv_state));
        assertEquals(3 + 1, trace.getAdapter().getCount()); // three steps and the footer
        assertEquals("【上海】已到达 上海转运中心", text(trace.getAdapter().getView(0, null, trace), R.id.action));

        // Back on the query screen, the bill queried a moment ago is listed as the first child of
        // group 0 of the packages list.
        driver.current.onBackPressed();
        assertTrue(driver.runUntilScreen(QueryExpressActivity.class, 5000));
        android.widget.ExpandableListView packages =
                (android.widget.ExpandableListView) driver.current.findViewById(R.id.elv_express_packages);
        // The refreshed list may arrive after the screen is back, hence the wait for exactly one
        // child.
        assertTrue(driver.runUntil(d -> packages.getExpandableListAdapter().getChildrenCount(0) == 1, 5000));
        View child = packages.getExpandableListAdapter().getChildView(0, 0, false, null, packages);
        assertEquals("612345678901", text(child, R.id.tvBillNo));

        // In the flat positions of the expandable list the group header is position 0, so position
        // 1 is its first child; the long click opens a confirm dialog whose positive button
        // deletes the bill.
        packages.getOnItemLongClickListener().onItemLongClick(packages, child, 1, 0); // row 1: the first bill
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        driver.runUntil(d -> false, 300);
        assertEquals(0, packages.getExpandableListAdapter().getChildrenCount(0));
        // The delete must also reach the local database: the DAO finds no stored trace record left
        // for member id 1.
        assertEquals(0, new unnamed.ExpressDynamicDao(driver.current).queryByMemberId("1").size());
        driver.current.onBackPressed(); // the closed screen keeps no receiver
        assertTrue(driver.runUntilScreen(com.renlarel.ilife.activity.base.MainActivity.class, 5000));
        // Counted after the query screen is closed; zero shows it unregistered its refresh
        // receiver on the way out.
        assertEquals(0, registered(unnamed.RefreshListReceiver.class));
    }

    /**
     * A camera frame (NV21, as the camera hands it over: the scene turned 90 degrees) showing a
     * Code 128 barcode of the text across the middle.
     */
    private static byte[] frameWithBarcode(String text, int width, int height) throws Exception {
        // the scene as the user holds the phone: height wide, width high
        com.google.zxing.common.BitMatrix code = new com.google.zxing.oned.Code128Writer()
                .encode(text, com.google.zxing.BarcodeFormat.CODE_128, height * 3 / 4, width / 4);
        // NV21 keeps a full-size Y plane of width*height bytes followed by an interleaved V/U
        // plane of half that size: a 640x480 preview needs 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Luma 255 makes every pixel white and chroma 128 is the neutral value, so the scene has
        // no colour and only the bars written below are dark.
        java.util.Arrays.fill(frame, 0, width * height, (byte) 255);
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        // The code, asked for at height*3/4 by width/4 in the upright scene, is centred in it. The
        // offsets use the matrix's own size, which can exceed the size asked for. For 640x480 and
        // a 360 by 160 code, left = (480 - 360) / 2 = 60 and top = (640 - 160) / 2 = 240.
        int left = (height - code.getWidth()) / 2;
        int top = (width - code.getHeight()) / 2;
        for (int row = 0; row < code.getHeight(); row++) {
            for (int col = 0; col < code.getWidth(); col++) {
                // BitMatrix.get takes the column first and the row second; a set bit is a bar.
                if (code.get(col, row)) {
                    // scene pixel (left + col, top + row) lies at x = row, y = height - 1 - col in the frame
                    int x = top + row;
                    int y = height - 1 - (left + col);
                    // Only the Y plane is written, at index x + y * width; 0 is black.
                    frame[x + y * width] = 0;
                }
            }
        }
        return frame;
    }

    /** 扫一扫: the camera sees a parcel's barcode; its number goes to the number screen, matched. */
    @Test
    public void scanBillNumber() throws Exception {
        AppDriver driver = start();
        homePage(driver, "toSearch");
        assertTrue(driver.runUntilScreen(QueryExpressActivity.class, 5000));
        driver.click(R.id.btnScanCode);
        assertTrue(driver.runUntilScreen(com.renlarel.ilife.zbar.CaptureActivity.class, 5000));
        // The preview SurfaceView is the first child of capture_preview.
        android.view.SurfaceView preview = (android.view.SurfaceView)
                ((android.view.ViewGroup) driver.current.findViewById(R.id.capture_preview)).getChildAt(0);
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric creates no surfaces by itself, so surfaceCreated is called on every callback
        // the capture screen registered, as a device would when the preview surface appears.
        for (android.view.SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder); // the device makes the preview surface
        }
        // The frame is sized from the camera's own preview size, so its length matches the NV21
        // buffer the preview callback gets on a device.
        android.hardware.Camera camera = com.renlarel.ilife.zbar.CaptureActivity
                .getCamera((com.renlarel.ilife.zbar.CaptureActivity) driver.current);
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        // invokePreviewCallback hands the bytes to the preview callback set on the camera, as one
        // frame.
        shadowOf(camera).invokePreviewCallback(frameWithBarcode("612345678901", size.width, size.height));

        // A decoded number takes the app to the number input screen with the number filled in and
        // the companies matched.
        assertTrue(driver.runUntilScreen(InputCourierNumberActivity.class, 5000));
        assertEquals("612345678901", text(driver.current.getWindow().getDecorView(), R.id.edtBillNo));
        ListView nets = (ListView) driver.current.findViewById(R.id.lv_search_net);
        assertEquals("圆通速递", text(nets.getAdapter().getView(0, null, nets), R.id.tv_net_name));
    }

    /**
     * 手动匹配: the company is picked from the synced list. A signed parcel shows 已签; a number the
     * company does not know shows 暂无 and the company's phone instead of a trace.
     */
    @Test
    public void pickCompanyByHand() throws Exception {
        AppDriver driver = start();
        homePage(driver, "toSearch");
        assertTrue(driver.runUntilScreen(QueryExpressActivity.class, 5000));
        // Each case pairs a bill number with the state text its detail screen must show; the loop
        // runs the same path for both and returns to the query screen each time.
        String[][] cases = { { "Y12345678901", "已签" }, { "Y12345678902", "暂无" } };
        for (String[] c : cases) {
            driver.click(R.id.tv_bill_no);
            assertTrue(driver.runUntilScreen(InputCourierNumberActivity.class, 5000));
            driver.type(R.id.edtBillNo, c[0]);
            ListView nets = (ListView) driver.current.findViewById(R.id.lv_search_net);
            // The last adapter position is the footer row that leads to the full company list; it
            // is clicked with its position also as its id.
            int footer = nets.getAdapter().getCount() - 1;
            nets.performItemClick(nets.getAdapter().getView(footer, null, nets), footer, footer);
            assertTrue(driver.runUntilScreen(SelectNetListActivity.class, 5000));
            // The company is picked by its title in the synced list on the select screen.
            clickRow(driver, (ListView) driver.current.findViewById(R.id.country_lvcountry), R.id.title, "圆通速递");
            assertTrue(driver.runUntilScreen(ExpressDynamicDetailActivity.class, 5000));
            View screen = driver.current.getWindow().getDecorView();
            ListView trace = (ListView) screen.findViewById(R.id.listview);
            assertTrue(driver.runUntil(d -> trace.getAdapter() != null, 10000)); // the trace has come
            assertEquals(c[1], text(screen, R.id.tv_state));
            driver.current.onBackPressed();
            assertTrue(driver.runUntilScreen(QueryExpressActivity.class, 5000));
        }
        // screens is read from its end: its last entry is the second case's detail screen, which
        // these checks need even though the query screen is current again.
        View screen = driver.screens.get(driver.screens.size() - 1).getWindow().getDecorView();
        // For the number the company does not know, the no-trace layout shows and the phone field
        // holds the company's service number.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_express_dynamic).getVisibility());
        assertEquals("95554", text(screen, R.id.tv_phone));
    }

    /** Far from every courier: a notice, and the synced companies' service lines instead. */
    @Test
    public void noCourierNearby() throws Exception {
        // Set before start() and cleared in finally, so later tests in the same JVM do not run
        // with this location.
        System.setProperty("location_lat", "45.75"); // Harbin
        System.setProperty("location_lng", "126.63");
        try {
            AppDriver driver = start();
            homePage(driver, "toCourier");
            assertTrue(driver.runUntilScreen(SendExpressActivity.class, 5000));
            ListView nets = (ListView) driver.current.findViewById(R.id.lv_sortListView);
            // The list shown instead of couriers is lv_sortListView; its adapter being set means
            // the fallback has loaded.
            assertTrue(driver.runUntil(d -> nets.getAdapter() != null, 10000));
            assertEquals("附近暂无收派员，我们为您提供了快递公司的客服电话",
                    org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, driver.current.findViewById(R.id.fl_net).getVisibility());
            // One row for each company the local NetDao returns with a courier code, so the count
            // equals that query's size.
            assertEquals(new unnamed.NetDao(driver.current).findAllWithKuaiCode().size(), nets.getAdapter().getCount());
        } finally {
            System.clearProperty("location_lat");
            System.clearProperty("location_lng");
        }
    }

    /** A broadcast of the member's, as the send screen builds it: one parcel a weight, sent from near the set location. */
    private static Parcels.Broadcast broadcast(String memberId, long createTime, String... weights) {
        // Each weight becomes one parcel object, and the comma goes only before the second and
        // later ones, so the array has no leading separator. Weights "2.5" and "1" give two
        // parcels and totalCount 2.
        StringBuilder parcels = new StringBuilder();
        for (String w : weights) {
            parcels.append(parcels.length() == 0 ? "" : ",").append("{\"addresseeAddressId\":\"110105\",")
                    .append("\"addresseeAddress\":\"北京市朝阳区|建国路88号\",\"chareWeightForsender\":\"").append(w)
                    .append("\",\"addresseeName\":\"张三\",\"addresseeMobile\":\"13700000001\"}");
        }
        // The JSON is built by hand, so the values used must not hold quotes or backslashes.
        // totalCount is written as a number and the other values as strings, and the sender
        // position is fixed near the set location.
        String json = "{\"parcelValues\":[" + parcels + "],\"senderAddressName\":\"北京市东城区|东长安街1号\","
                + "\"senderAddressId\":\"110101\",\"broadcastRemark\":\"半小时之内取件\",\"loginMemberId\":\"" + memberId
                + "\",\"senderLatitude\":\"39.915\",\"senderLongitude\":\"116.404\",\"senderMobile\":\"13800000701\","
                + "\"senderName\":\"李四\",\"totalCount\":" + weights.length + "}";
        // Taken on backend.state(), the same monitor the other backend writes in these tests hold,
        // so adding the broadcast does not interleave with them.
        synchronized (backend.state()) {
            return backend.parcels().addBroadcast(json, createTime);
        }
    }

    /** Opens the send screen (nothing in the app opens it: see the report) and its list. */
    private static void openCourierList(AppDriver driver) throws Exception {
        // Started as an explicit intent from the current screen; the send screen's head_right then
        // opens the courier list.
        driver.current.startActivity(new Intent(driver.current,
                com.renlarel.ilife.activity.express.send.SendExpressActivity.class));
        assertTrue(driver.runUntilScreen(com.renlarel.ilife.activity.express.send.SendExpressActivity.class, 5000));
        driver.click(R.id.head_right);
        assertTrue(driver.runUntilScreen(CallCourierListActivity.class, 5000));
    }

    /** 叫快递列表 → 广播中: the couriers nearby have quoted; the member picks one, who gets the task. */
    @Test
    public void chooseCourierQuote() throws Exception {
        AppDriver driver = start();
        driver.signIn(backend, "13800000701");
        // Created with the current time, so it is still inside its broadcast window, and before
        // the list opens, so the list's first load already holds it.
        Parcels.Broadcast b = broadcast(backend.members().memberByPhone("13800000701").memberId,
                System.currentTimeMillis(), "2.5");
        openCourierList(driver);
        ListView list = (ListView) driver.current.findViewById(R.id.lv_courier);
        assertTrue(driver.runUntil(d -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("寄往:北京市朝阳区", text(row, R.id.tv_address));
        // The new-offer mark shows because couriers have quoted on this broadcast.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_new_offer).getVisibility());
        list.performItemClick(row, 0, 0);

        assertTrue(driver.runUntilScreen(CourierBroadcastDetailsActivity.class, 5000));
        ListView rows = (ListView) driver.current.findViewById(R.id.lv_parcel);
        assertTrue(driver.runUntil(d -> rows.getAdapter() != null, 10000));
        assertEquals(1 + 2, rows.getAdapter().getCount()); // the parcel and the two couriers within reach
        View quote = rows.getAdapter().getView(1, null, rows);
        assertEquals("2人报价", text(quote, R.id.tv_num));
        assertEquals("王师傅", text(quote, R.id.tv_name));
        assertEquals("14元", text(quote, R.id.tv_price)); // 10 for the first kilogram, 2 for each further one begun
        // Selecting a quote opens a dialog whose phone field starts with the signed-in member's
        // number.
        quote.findViewById(R.id.btn_select).performClick();
        android.app.Dialog phone = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView phoneNum = (TextView) phone.findViewById(R.id.et_phone);
        assertEquals("13800000701", phoneNum.getText().toString());
        // Each pair is a text typed in the phone field and the toast it must raise: an empty
        // field, then eleven digits the app does not take as a mobile number.
        String[][] wrong = { { "", "请输入手机号" }, { "12800000701", "手机号格式不正确" } };
        for (String[] w : wrong) { // the dialog stays until the number is a mobile number
            phoneNum.setText(w[0]);
            phone.findViewById(R.id.btn_yes).performClick();
            assertEquals(w[1], org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertTrue(phone.isShowing());
        }
        phoneNum.setText("13800000701");
        phone.findViewById(R.id.btn_yes).performClick();
        // After a valid number the app shows a result dialog, and its btn is pressed to return to
        // the list.
        driver.dialogWith(R.id.btn).findViewById(R.id.btn).performClick();

        assertTrue(driver.runUntilScreen(CallCourierListActivity.class, 5000));
        // The stored status of the broadcast is now chosen, and every task the backend made for it
        // points at this broadcast and the quote of courier c1.
        assertEquals(Parcels.CHOSEN, b.status);
        for (Parcels.Task t : backend.parcels().tasks) {
            assertEquals(b, t.broadcast);
            assertEquals("c1", t.quote.courier.memberId);
        }
        // The list reloads with the chosen state, and the address cell then shows the company name
        // instead of the destination.
        assertTrue(driver.runUntil(d -> list.getAdapter().getCount() == 1
                && "顺丰速运".equals(text(list.getAdapter().getView(0, null, list), R.id.tv_address)), 10000));

        // the courier hands the task on (cause 10 and above): a reason without the colon shows whole
        Parcels.Task task = backend.parcels().tasks.get(0);
        // Status 3 with transmit cause 12, at or above 10, is the hand-on case. The fields are set
        // straight on the backend's task, and the ACTION_UPDATE broadcast below makes the open
        // list reload so the reason shows.
        task.taskStatus = 3;
        task.transmitCause = "12";
        task.processDesc = "快递员临时有事";
        driver.current.sendBroadcast(new Intent(CallCourierListActivity.ACTION_UPDATE));
        assertTrue(driver.runUntil(d -> "原因:快递员临时有事".equals(text(list.getAdapter().getView(0, null, list), R.id.tv_time_name)), 10000));
    }

    /** Answers the latest dialog (RemindDialog) with yes. */
    private static void yes(AppDriver driver) throws Exception {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // The wait lets the confirmed request and the return to the list run.
        driver.runUntil(d -> false, 300);
    }

    /**
     * A broadcast past its three hours shows as timed out: published again it runs anew; a running
     * one is cancelled and leaves the list; a timed-out one is deleted.
     */
    @Test
    public void republishCancelDeleteBroadcast() throws Exception {
        AppDriver driver = start();
        driver.signIn(backend, "13800000702");
        String memberId = backend.members().memberByPhone("13800000702").memberId;
        // Four hours is past the three-hour window, so the broadcast reads as timed out: 4 * 3600
        // * 1000 = 14,400,000 ms, computed as long and subtracted from now.
        long fourHoursAgo = System.currentTimeMillis() - 4 * 3600 * 1000L;
        Parcels.Broadcast old = broadcast(memberId, fourHoursAgo, "1");
        openCourierList(driver);
        ListView list = (ListView) driver.current.findViewById(R.id.lv_courier);
        assertTrue(driver.runUntil(d -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(driver.runUntilScreen(CourierBroadcastDetailsActivity.class, 5000));
        assertEquals("已超时", text(driver.current.getWindow().getDecorView(), R.id.head_title));
        // Republishing asks for confirmation in a dialog, answered by yes().
        driver.click(R.id.btn_resend);
        yes(driver);
        assertTrue(driver.runUntilScreen(CallCourierListActivity.class, 5000));
        assertEquals("重新发布成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // status(now) works the state out from the given time; broadcasting at the present time
        // shows the republish restarted its window.
        assertEquals(Parcels.BROADCASTING, old.status(System.currentTimeMillis()));

        // The row's time label turns to the countdown once the list has reloaded the running
        // broadcast.
        assertTrue(driver.runUntil(d -> "倒计时".equals(text(list.getAdapter().getView(0, null, list), R.id.tv_time_name)), 10000));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(driver.runUntilScreen(CourierBroadcastDetailsActivity.class, 5000));
        assertEquals("广播中", text(driver.current.getWindow().getDecorView(), R.id.head_title));
        driver.click(R.id.head_right); // 取消发布
        yes(driver);
        assertTrue(driver.runUntilScreen(CallCourierListActivity.class, 5000));
        assertEquals("取消发布成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Here the stored status field is checked, which the cancel sets directly.
        assertEquals(Parcels.CANCELLED, old.status);
        // With its only broadcast cancelled, the list empties and the no-data view shows.
        assertTrue(driver.runUntil(d -> list.getAdapter().getCount() == 0, 10000));
        assertEquals(View.VISIBLE, driver.current.findViewById(R.id.ll_callNoData).getVisibility());

        // A second timed-out broadcast, added while the list is open; the list is closed and
        // reopened below so that a fresh load shows it.
        Parcels.Broadcast other = broadcast(memberId, fourHoursAgo, "3");
        driver.current.onBackPressed();
        assertTrue(driver.runUntilScreen(com.renlarel.ilife.activity.express.send.SendExpressActivity.class, 5000));
        driver.click(R.id.head_right);
        assertTrue(driver.runUntilScreen(CallCourierListActivity.class, 5000));
        // the closed list keeps no receiver: only the open one's is registered
        assertEquals(1, registered(Class.forName(CallCourierListActivity.class.getName() + "$CourierUpdateReceiver")));
        // The reopened list is a new activity, so its ListView is looked up again; the old one
        // belongs to the finished screen.
        ListView list2 = (ListView) driver.current.findViewById(R.id.lv_courier);
        assertTrue(driver.runUntil(d -> list2.getAdapter() != null && list2.getAdapter().getCount() == 1, 10000));
        list2.performItemClick(list2.getAdapter().getView(0, null, list2), 0, 0);
        assertTrue(driver.runUntilScreen(CourierBroadcastDetailsActivity.class, 5000));
        driver.click(R.id.btn_delete);
        yes(driver);
        assertTrue(driver.runUntilScreen(CallCourierListActivity.class, 5000));
        assertEquals("删除成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Deleting the timed-out broadcast sets its stored status to deleted.
        assertEquals(Parcels.DELETED, other.status);
    }

    /** 我要寄件: sender from the saved addresses, a recipient with the weight, a note; sent as a broadcast. */
    @Test
    public void sendParcelBroadcast() throws Exception {
        AppDriver driver = start();
        driver.signIn(backend, "13800000703");
        String memberId = backend.members().memberByPhone("13800000703").memberId;
        // The saved address is put straight into the backend's address list under its lock, so the
        // address screen lists exactly this one.
        backend.Members.Address home = new backend.Members.Address("A703", memberId);
        home.addresseeName = "李四";
        home.addresseePhone = "13800000703";
        home.addresseeTownId = "110101";
        home.addresseeTownName = "北京市东城区";
        home.addresseeAddress = "东长安街1号";
        home.latitude = "39.915";
        home.longitude = "116.404";
        synchronized (backend.state()) {
            backend.members().addresses.add(home);
        }
        Class<com.renlarel.ilife.activity.express.send.SendExpressActivity> send =
                com.renlarel.ilife.activity.express.send.SendExpressActivity.class;
        driver.current.startActivity(new Intent(driver.current, send));
        assertTrue(driver.runUntilScreen(send, 5000));
        ListView form = (ListView) driver.current.findViewById(R.id.list);

        // getChildAt returns laid-out children, not adapter positions: child 0 is the sender row,
        // 1 the recipient row and 2 the note row, so the form must be laid out when these run.
        form.performItemClick(form.getChildAt(0), 0, 0); // the sender row
        assertTrue(driver.runUntilScreen(com.renlarel.ilife.activity.my.ManagementAddressActivity.class, 5000));
        ListView addresses = (ListView) driver.current.findViewById(R.id.lv_address);
        assertTrue(driver.runUntil(d -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 1, 10000));
        android.app.Activity picker = driver.current;
        addresses.performItemClick(addresses.getAdapter().getView(0, null, addresses), 0, 0);
        assertTrue(driver.runUntilScreen(send, 5000));
        // Choosing the address returns to the send screen and fills the sender row with the
        // address's town name.
        assertEquals("北京市东城区", text(form.getChildAt(0), R.id.tv_send_city));

        View recipient = form.getChildAt(1);
        recipient.findViewById(R.id.rl_receipt_addre).performClick();
        driver.type(R.id.et_recipient, "张三");
        driver.type(R.id.et_recipient_phone, "13700000001");
        driver.type(R.id.et_recStreet, "建国路88号");
        driver.click(R.id.btn_save);
        TextView weight = (TextView) form.getChildAt(1).findViewById(R.id.et_weight);
        weight.setText("2.5");
        // The weight is taken when the field loses focus, so its focus listener is called with
        // false by hand.
        weight.getOnFocusChangeListener().onFocusChange(weight, false); // the user moves on

        form.getChildAt(2).findViewById(R.id.rl_message).performClick();
        driver.runUntil(d -> false, 300);
        assertTrue(driver.runUntilScreen(com.renlarel.ilife.activity.express.send.InputNoteActivity.class, 5000));
        // btn_1 picks the preset note that the broadcast's remark is checked against below, and
        // head_right confirms it.
        driver.click(R.id.btn_1);
        android.app.Activity note = driver.current;
        driver.click(R.id.head_right);
        assertTrue(driver.runUntilScreen(send, 5000));

        driver.click(R.id.btn_send);
        // Sending runs asynchronously. The wait ends when the backend holds a broadcast of this
        // member, since broadcasts of other members may already be there.
        assertTrue(driver.runUntil(d -> !backend.parcels().broadcasts.isEmpty()
                && backend.parcels().broadcasts.values().stream().anyMatch(b -> b.memberId.equals(memberId)), 10000));
        Parcels.Broadcast b = backend.parcels().broadcasts.values().stream()
                .filter(x -> x.memberId.equals(memberId)).findFirst().get();
        assertEquals("半小时之内取件", b.remark);
        // The sender address is the town name and the street joined with a bar.
        assertEquals("北京市东城区|东长安街1号", b.senderAddress);
        assertEquals("2.5", b.parcels.get(0).weight);
        assertEquals("张三", b.parcels.get(0).name);
        // The backend attached two quotes to the new broadcast at once.
        assertEquals(2, b.quotes.size());

        driver.click(R.id.head_right); // 列表
        assertTrue(driver.runUntilScreen(CallCourierListActivity.class, 5000));
        ListView list = (ListView) driver.current.findViewById(R.id.lv_courier);
        assertTrue(driver.runUntil(d -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10000));
        // The list row counts the parcels of the broadcast, one here.
        assertEquals("1个包裹", text(list.getAdapter().getView(0, null, list), R.id.tv_parcel_num));
    }
}
