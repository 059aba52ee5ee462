/*
 * Robolectric tests that drive the app through price inquiries, shop quotes, choosing a shop,
 * ordering straight from a shop and cancelling, against a local backend started for each test.
 * Each test signs in through AppDriver, puts data in place by posting to backend endpoints or by
 * changing backend records directly, then taps screens and checks both what is shown and what the
 * backend recorded. The static backend field is set in startBackend and read by every helper, so
 * helpers work only between startBackend and stopBackend. The helpers call the home page's
 * JavaScript bridge by reflection and read or tap list rows built fresh from their adapters.
 */
package com.renlarel.ilife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.ilife.activity.base.MainActivity;
import com.renlarel.ilife.activity.home.MyInquiryListActivity;
import com.renlarel.ilife.activity.home.NearShopActivity;
import com.renlarel.ilife.activity.home.OfferDetailsActivity;
import com.renlarel.ilife.activity.home.InquiryIdDetailsActivity;
import com.renlarel.ilife.activity.home.ProductClassListActivity;
import com.renlarel.ilife.activity.home.SelectQuoteShopActivity;
import com.renlarel.ilife.activity.shoppingtrolley.OrderConfirmActivity;
import com.renlarel.ilife.service.BackGroudService;
import com.renlarel.ilife.view.RecommendShopDialog;
import com.renlarel.ilife.view.RemindDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.apache.mina.core.service.IoConnector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Orders;
import backend.Shops;
import unnamed.UserSession;

@RunWith(RobolectricTestRunner.class)
public class InquiryTest {

    static Backend backend;

    /**
     * Each test has its own backend and begins signed out and unconnected. The app's push service
     * keeps its socket, its reconnect thread and a static "connected" flag after a test ends, so
     * the services left by earlier tests are stopped first: else one of them reconnects for this
     * test's member and shows the pushes from a dead screen.
     */
    @Before
    public void startBackend() throws Exception {
        stopLeftoverPushServices();
        backend = Backend.start(8480, 8481);
        // Removing the stored user makes every test's first launch start signed out, whatever the
        // previous test left behind.
        UserSession.removeUser(RuntimeEnvironment.getApplication());
        BackGroudService.PUSH_SERVER_CONNECT = false;
    }

    @After
    public void stopBackend() throws Exception {
        // Leftover services are stopped again here, so no thread started during this test keeps
        // running against a backend that is about to stop.
        stopLeftoverPushServices();
        backend.stop();
    }

    private static void stopLeftoverPushServices() throws Exception {
        // getAllStackTraces gives a snapshot of the live threads; a thread started after the
        // snapshot is not seen. Only threads whose class is nested in BackGroudService (its name
        // starts with that class name and "$") are handled.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith(BackGroudService.class.getName() + "$")) {
                // this$0 is the field through which an inner class refers to its enclosing
                // instance; a matching thread class without that field makes getDeclaredField
                // throw and fails the setup.
                Field outer = t.getClass().getDeclaredField("this$0");
                outer.setAccessible(true);
                BackGroudService service = (BackGroudService) outer.get(t);
                // The service's private running field is set to false; the connector is disposed
                // only when it is not null.
                Field running = BackGroudService.class.getDeclaredField("running");
                running.setAccessible(true);
                running.set(service, false);
                Field connector = BackGroudService.class.getDeclaredField("connector");
                connector.setAccessible(true);
                if (connector.get(service) != null) {
                    ((IoConnector) connector.get(service)).dispose();
                }
            }
        }
    }

    private static AppDriver launch() throws Exception {
        AppDriver driver = new AppDriver(false);
        driver.launch();
        assertTrue(driver.runUntilScreen(MainActivity.class, 30000));
        return driver;
    }

    /** Signs in a new member who already has a default address near the shops (made on the backend, as the address screen would). */
    private static AppDriver signedIn(String phone) throws Exception {
        AppDriver driver = launch();
        driver.signIn(backend, phone);
        // The member id is read from the backend after signIn, so the sign-in must be complete
        // before this call. post asserts that the reply reports success, so a rejected address
        // fails the test here rather than later.
        post("okdi/address/addAddressInfo", "memberId=" + backend.members().memberByPhone(phone).memberId
                + "&addresseeName=张三&addresseePhone=" + phone + "&addresseeTownId=110101&addresseeTownName=东城区"
                + "&addresseeAddress=东长安街2号&longitude=116.404&latitude=39.915");
        return driver;
    }

    /** Posts the form (plain values joined by & and =) to the backend as the app's HTTP client does; the reply must be a success. */
    private static String post(String path, String form) throws Exception {
        StringBuilder body = new StringBuilder();
        // Each pair is split at its first '=' only, so a value may contain '='; a value must not
        // contain '&', and a pair without '=' makes kv[1] throw. Only values are URL-encoded, so
        // "a=x y&b=1" becomes "a=x+y&b=1".
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            body.append(body.length() == 0 ? "" : "&").append(kv[0]).append('=').append(URLEncoder.encode(kv[1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url(path)).openConnection();
        // With output enabled, writing to getOutputStream makes HttpURLConnection send a POST
        // instead of a GET.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // For a status of 400 or above getInputStream throws, so an HTTP error fails the test
        // before the success check.
        try (InputStream in = c.getInputStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The check is a substring match on the raw JSON text, and the whole reply becomes the
            // failure message.
            assertTrue(reply, reply.contains("\"success\":true"));
            return reply;
        }
    }

    /** Calls the home page's bridge method as its link does (Robolectric's WebView runs no JavaScript). */
    private static void bridge(AppDriver driver, String method, String arg) throws Exception {
        Object bridge = shadowOf((WebView) driver.current.findViewById(R.id.wv_main)).getJavascriptInterface("Android");
        // Only a public method taking a single String is found; a method of the bridge that takes
        // no argument has to be looked up without parameter types, as shopGoodsOrderedAtOnce does
        // for toShop.
        bridge.getClass().getMethod(method, String.class).invoke(bridge, arg);
        // The condition is never true, so runUntil spends the whole 300 ms letting the app react
        // to the call.
        driver.runUntil(d -> false, 300);
    }

    private static void tapRow(AppDriver driver, ListView list, int row, int id) throws Exception {
        // getView with a null convertView inflates a new row, and the click reaches that row's
        // listeners, not a view on screen; rowText reads text from such a new row in the same way.
        list.getAdapter().getView(row, null, list).findViewById(id).performClick();
        driver.runUntil(d -> false, 300);
    }

    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** Lets ActivityManager report the driver's screen as the top of the task, as Android does (Robolectric reports no tasks). */
    private static void reportTop(AppDriver driver) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The top activity is captured from driver.current at the time of the call, and the task
        // list is replaced with this single task, so reportTop must be called again after the
        // screen changes.
        task.topActivity = driver.current.getComponentName();
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** Asks for the price of goods picked by category: the inquiry waits for shops (派单中). */
    private static Shops.Inquiry inquire(AppDriver driver, String memberId) throws Exception {
        bridge(driver, "gClass", "1 粮油调味");
        assertTrue(driver.runUntilScreen(ProductClassListActivity.class, 10000));
        ListView goods = (ListView) driver.current.findViewById(R.id.lv_goods);
        assertTrue(driver.runUntil(d -> goods.getAdapter() != null && goods.getAdapter().getCount() > 1, 10000));
        // Two taps on row 0 and one on row 2 put three units of two goods in the cart, which is
        // why the cart holds 2 entries; at 39.90 and 8.80 this gives 2 x 39.90 + 8.80 = 88.60.
        tapRow(driver, goods, 0, R.id.btn_jia);
        tapRow(driver, goods, 0, R.id.btn_jia);
        tapRow(driver, goods, 2, R.id.btn_jia);
        assertTrue(driver.runUntil(d -> backend.orders().cart(memberId).size() == 2, 10000));
        driver.click(R.id.btn_select);
        assertTrue(driver.runUntilScreen(OrderConfirmActivity.class, 10000));
        // Send is clicked only after the confirm screen has enabled its send button.
        assertTrue(driver.runUntil(d -> d.current.findViewById(R.id.btn_send).isEnabled(), 10000));
        driver.click(R.id.btn_send);
        assertTrue(driver.runUntilScreen(InquiryIdDetailsActivity.class, 10000));
        // The inquiry id is taken from the details screen that opened; the tests read q.status
        // again later without fetching the inquiry a second time.
        Shops.Inquiry q = backend.shops().inquiry(InquiryIdDetailsActivity.getInquiryId((InquiryIdDetailsActivity) driver.current));
        assertEquals(memberId, q.memberId);
        return q;
    }

    /**
     * Goods picked by category go out as a price inquiry; a shop quotes, the app is told by push and
     * shows the quote; choosing that shop makes the order at the quoted price.
     */
    @Test
    public void inquiryQuotedAndShopChosen() throws Exception {
        AppDriver driver = signedIn("13800000401");
        String memberId = backend.members().memberByPhone("13800000401").memberId;
        Shops.Inquiry q = inquire(driver, memberId);
        assertEquals(Shops.OPEN, q.status);
        assertEquals("88.60", q.productAmount); // 2 x 39.90 + 8.80

        // The quote is made only after the member's push connection is up, so that the push
        // announcing it reaches the app.
        assertTrue(driver.runUntil(d -> backend.pushConnectedPhones().contains("13800000401"), 20000));
        assertTrue(backend.shops().quote(q.inquiryId, "2002", "马上送到") != null);
        // The backend returns null for a repeat quote by the same shop and for a quote from a
        // closed shop, so only shop 2002's quote counts.
        assertTrue(backend.shops().quote(q.inquiryId, "2002", "") == null); // once per shop
        assertTrue(backend.shops().quote(q.inquiryId, "2004", "") == null); // closed
        // the push shows "好邻居便利店报价84.18元"; 查看 opens the quotes
        assertTrue(driver.runUntil(d -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
        assertEquals("好邻居便利店报价84.18元", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(driver.runUntilScreen(SelectQuoteShopActivity.class, 15000));
        ListView shops = (ListView) driver.current.findViewById(R.id.lv_shop_list);
        // The quote list holds exactly one row, since only one quote was accepted.
        assertTrue(driver.runUntil(d -> shops.getAdapter() != null && shops.getAdapter().getCount() == 1, 10000));
        assertEquals("1家", ((TextView) driver.current.findViewById(R.id.tv_quote_num)).getText().toString());
        assertEquals("好邻居便利店", rowText(shops, 0, R.id.tv_shop_name));

        tapRow(driver, shops, 0, R.id.btn_select_shop);
        // Choosing the quoting shop moves the inquiry to CHOSEN and makes a trade at the quoted
        // amount, not at the original 88.60.
        assertTrue(driver.runUntil(d -> "预约成功，等待商家联系".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(Shops.CHOSEN, q.status);
        Orders.Trade t = backend.orders().trade(q.tradeId);
        assertEquals("2002", t.shopId);
        assertEquals("84.18", t.amount().toPlainString()); // 37.91 x 2 + 8.36: 95% of each price
    }

    /**
     * While an inquiry waits, the shops near the address that have not quoted are recommended after
     * 30 s and a call to one is recorded; 不买了 then cancels the inquiry.
     */
    @Test
    public void waitingInquiryRecommendsShopsAndIsCancelled() throws Exception {
        AppDriver driver = signedIn("13800000402");
        String memberId = backend.members().memberByPhone("13800000402").memberId;
        Shops.Inquiry q = inquire(driver, memberId);
        // Called right after inquire, so the reported top of the task is the inquiry details
        // screen.
        reportTop(driver);

        assertTrue(driver.runUntil(d -> ShadowDialog.getLatestDialog() instanceof RecommendShopDialog, 20000));
        ListView shops = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_prompt);
        assertEquals(4, shops.getAdapter().getCount()); // 西山超市 is too far
        assertEquals("好邻居便利店", rowText(shops, 1, R.id.tv_shop_name));
        // The phone icon of row 1 starts a dial intent; getNextStartedActivity takes it from the
        // shadow's queue of started activities.
        shops.getAdapter().getView(1, null, shops).findViewById(R.id.id_iphone).performClick();
        Intent dial = shadowOf(driver.current).getNextStartedActivity();
        assertEquals("tel:13900000002", dial.getDataString());
        // The recorded call must match the inquiry, the member and the shop together, so a call
        // recorded for another shop does not satisfy the wait.
        assertTrue(driver.runUntil(d -> backend.shops().userActions.stream().anyMatch(a -> q.inquiryId.equals(a.get("inquiryId"))
                && memberId.equals(a.get("memberId")) && "2002".equals(a.get("shopId"))), 10000));

        driver.click(R.id.head_right); // 不买了
        assertTrue(driver.runUntil(d -> ShadowDialog.getLatestDialog() instanceof RemindDialog, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(driver.runUntil(d -> q.status == Shops.CANCELLED, 10000));
        assertTrue(driver.runUntilScreen(MainActivity.class, 10000)); // no inquiry left: the list closes on the cart tab
    }

    /**
     * On the next start the home page shows the inquiry button; 我的报价 lists the waiting inquiry
     * with its quote; the quote's details show its goods, and 确认配送 books that shop with a message.
     */
    @Test
    public void inquiryListAndOfferDetails() throws Exception {
        AppDriver driver = signedIn("13800000403");
        String memberId = backend.members().memberByPhone("13800000403").memberId;
        Shops.Inquiry q = inquire(driver, memberId);
        // The quote is made before the next start, so the list then shows the inquiry as quoted.
        backend.shops().quote(q.inquiryId, "2001", "今天有货");

        // A second launch stands for the next start of the app; the member stays signed in because
        // nothing clears the stored user between the two launches.
        AppDriver next = launch();
        assertTrue(next.runUntil(d -> d.current.findViewById(R.id.fl_push).isShown(), 10000));
        next.click(R.id.ib_push);
        assertTrue(next.runUntilScreen(MyInquiryListActivity.class, 10000));
        ListView list = (ListView) next.current.findViewById(R.id.lv_broadcast);
        assertTrue(next.runUntil(d -> list.getAdapter() != null, 10000));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("有人报价", rowText(list, 0, R.id.tv_quotation_count));
        // 共3件 counts units, not goods: two of the first and one of the second.
        assertEquals("共3件", rowText(list, 0, R.id.tv_goods_num));

        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(next.runUntilScreen(SelectQuoteShopActivity.class, 10000));
        ListView shops = (ListView) next.current.findViewById(R.id.lv_shop_list);
        assertTrue(next.runUntil(d -> shops.getAdapter() != null, 10000));
        tapRow(next, shops, 0, R.id.ll_item);
        assertTrue(next.runUntilScreen(OfferDetailsActivity.class, 10000));
        ListView goods = (ListView) next.current.findViewById(R.id.lv_offer_details);
        assertTrue(next.runUntil(d -> goods.getAdapter() != null, 10000));
        assertEquals(2 + 2, goods.getAdapter().getCount()); // header, 大米 x2, 生抽, footer
        assertEquals("共计：¥88.60", ((TextView) goods.findViewById(R.id.tv_goods_total_price)).getText().toString());
        assertEquals("今天有货", ((TextView) goods.findViewById(R.id.tv_seller)).getText().toString());

        ((TextView) goods.findViewById(R.id.et_buyer_message)).setText("放门口");
        goods.findViewById(R.id.btn_delivery).performClick();
        assertTrue(next.runUntil(d -> "预约成功，请等待商家联系您".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Orders.Trade t = backend.orders().trade(q.tradeId);
        assertEquals("2001", t.shopId);
        assertEquals("放门口", t.buyerMessage);
        assertEquals("88.60", t.amount().toPlainString());
    }

    /** Goods of a shop are ordered at once at its prices; while the shop is closed the order is refused with the reason. */
    @Test
    public void shopGoodsOrderedAtOnce() throws Exception {
        AppDriver driver = signedIn("13800000404");
        String memberId = backend.members().memberByPhone("13800000404").memberId;
        Object bridge = shadowOf((WebView) driver.current.findViewById(R.id.wv_main)).getJavascriptInterface("Android");
        // toShop takes no argument, so it is looked up and invoked without parameter types instead
        // of through the bridge helper.
        bridge.getClass().getMethod("toShop").invoke(bridge);
        assertTrue(driver.runUntilScreen(NearShopActivity.class, 10000));
        ListView shops = (ListView) driver.current.findViewById(R.id.lv_shop);
        assertTrue(driver.runUntil(d -> shops.getAdapter() != null, 10000));
        tapRow(driver, shops, 1, R.id.ll_list_item); // 好邻居便利店
        assertTrue(driver.runUntilScreen(ProductClassListActivity.class, 10000));
        ListView goods = (ListView) driver.current.findViewById(R.id.lv_goods);
        assertTrue(driver.runUntil(d -> goods.getAdapter() != null && goods.getAdapter().getCount() > 1, 10000));
        tapRow(driver, goods, 0, R.id.btn_jia);
        tapRow(driver, goods, 0, R.id.btn_jia);
        // Two taps on the same good give one cart entry holding two units.
        assertTrue(driver.runUntil(d -> backend.orders().cart(memberId).size() == 1, 10000));
        driver.click(R.id.btn_select);
        assertTrue(driver.runUntilScreen(OrderConfirmActivity.class, 10000));
        assertTrue(driver.runUntil(d -> d.current.findViewById(R.id.btn_send).isEnabled(), 10000));

        // The shop is closed only after the confirm screen is ready, so the refusal comes from the
        // send itself; operatingStatus 1 gives the closed toast, and 0 lets the order through.
        backend.shops().shop("2002").operatingStatus = 1;
        driver.click(R.id.btn_send);
        assertTrue(driver.runUntil(d -> "该店铺已打烊".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A refused order creates no trade.
        assertTrue(backend.orders().tradesOf(memberId).isEmpty());

        backend.shops().shop("2002").operatingStatus = 0;
        driver.click(R.id.btn_send);
        assertTrue(driver.runUntil(d -> "预约成功，等待商家接单".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Orders.Trade t = backend.orders().tradesOf(memberId).get(0);
        assertEquals("2002", t.shopId);
        assertEquals("9.00", t.amount().toPlainString()); // 2 x 红烧牛肉面 4.50
        assertEquals(78, backend.shops().product("3007").stock);
    }

    /**
     * In 我的报价 an inquiry whose state changed elsewhere cannot be cancelled (the list reloads); a
     * waiting one is cancelled with 不买了, and the list closes once none is left.
     */
    @Test
    public void inquiriesCancelledFromTheList() throws Exception {
        signedIn("13800000405");
        String memberId = backend.members().memberByPhone("13800000405").memberId;
        // One good in a quantity of 6; both inquiries below are made from this same form, so they
        // differ only in their ids.
        String items = "[{\"productId\":\"3004\",\"productNum\":\"6\"}]";
        String form = "memberId=" + memberId + "&shopId=-1&jsonProductItemInfo=" + items
                + "&addresseeName=张三&addresseePhone=13800000405&addresseeAddress=东长安街2号&longitude=116.404&latitude=39.915"
                + "&deliveryTime=2026-12-16 12:00:00&inquiryType=0";
        // The regex keeps only the inquiryId value; if the reply has no inquiryId, replaceAll
        // finds no match and returns the whole reply unchanged.
        String first = post("okdi/inquiryInfo/createInquiryInfo", form).replaceAll(".*\"inquiryId\":\"(\\d+)\".*", "$1");
        String second = post("okdi/inquiryInfo/createInquiryInfo", form).replaceAll(".*\"inquiryId\":\"(\\d+)\".*", "$1");

        AppDriver driver = launch();
        assertTrue(driver.runUntil(d -> d.current.findViewById(R.id.fl_push).isShown(), 10000));
        driver.click(R.id.ib_push);
        assertTrue(driver.runUntilScreen(MyInquiryListActivity.class, 10000));
        ListView list = (ListView) driver.current.findViewById(R.id.lv_broadcast);
        assertTrue(driver.runUntil(d -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));

        // Only the backend record changes, so the app still lists the inquiry as waiting until its
        // cancel is refused and the list reloads.
        backend.shops().inquiry(second).status = Shops.CHOSEN; // chosen on another phone meanwhile
        tapRow(driver, list, 0, R.id.btn_cancel); // newest first
        assertTrue(driver.runUntil(d -> "该广播状态已变更".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(driver.runUntil(d -> list.getAdapter().getCount() == 1, 10000));

        // After the reload the remaining row 0 is the first inquiry, the one still waiting.
        tapRow(driver, list, 0, R.id.btn_cancel);
        assertTrue(driver.runUntil(d -> ShadowDialog.getLatestDialog() instanceof RemindDialog, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(driver.runUntil(d -> backend.shops().inquiry(first).status == Shops.CANCELLED, 10000));
        // With the last inquiry cancelled, no inquiry is left and the app returns to the main
        // screen.
        assertTrue(driver.runUntilScreen(MainActivity.class, 10000));
    }

    /** 不买了 on the quotes of an inquiry cancels it even though a shop has quoted. */
    @Test
    public void quotedInquiryCancelledFromItsQuotes() throws Exception {
        signedIn("13800000406");
        String memberId = backend.members().memberByPhone("13800000406").memberId;
        String id = post("okdi/inquiryInfo/createInquiryInfo", "memberId=" + memberId + "&shopId=-1"
                + "&jsonProductItemInfo=[{\"productId\":\"3009\",\"productNum\":\"12\"}]&addresseeName=张三"
                + "&addresseePhone=13800000406&addresseeAddress=东长安街2号&longitude=116.404&latitude=39.915&inquiryType=0")
                .replaceAll(".*\"inquiryId\":\"(\\d+)\".*", "$1");
        // The quote has an empty message; what matters is only that a shop has quoted before
        // cancelling.
        backend.shops().quote(id, "2001", "");

        AppDriver driver = launch();
        assertTrue(driver.runUntil(d -> d.current.findViewById(R.id.fl_push).isShown(), 10000));
        driver.click(R.id.ib_push);
        assertTrue(driver.runUntilScreen(MyInquiryListActivity.class, 10000));
        ListView list = (ListView) driver.current.findViewById(R.id.lv_broadcast);
        assertTrue(driver.runUntil(d -> list.getAdapter() != null, 10000));
        // The item click is made with a null view, by position alone.
        list.performItemClick(null, 0, 0);
        assertTrue(driver.runUntilScreen(SelectQuoteShopActivity.class, 10000));
        driver.click(R.id.head_right); // 不买了
        assertTrue(driver.runUntil(d -> ShadowDialog.getLatestDialog() instanceof RemindDialog, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(driver.runUntil(d -> backend.shops().inquiry(id).status == Shops.CANCELLED, 10000));
        assertTrue(driver.runUntilScreen(MainActivity.class, 10000));
        // Cancelling a quoted inquiry leaves the member with no trade.
        assertTrue(backend.orders().tradesOf(memberId).isEmpty());
    }
}
