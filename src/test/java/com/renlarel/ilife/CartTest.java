/*
 * Drives the cart through the app's own screens against the test backend. Each test either signs
 * in a fresh phone and seeds that member's server cart under the lock on backend.state(), or stays
 * signed out with a row in the phone's local cart. It then taps rows, checkboxes and the +/-
 * buttons, and checks both the on-screen totals and the backend's cart and trades. Rows are found
 * by their visible text in the expandable list, so the product and shop names shown on screen must
 * match the strings used here.
 */
package com.renlarel.ilife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlarel.ilife.activity.base.MainActivity;
import com.renlarel.ilife.activity.shoppingtrolley.OrderConfirmActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Orders;

/**
 * Extends AppCase, so one backend serves every test in this class and each test starts signed out.
 */
public class CartTest extends AppCase {

    /** The shops send orders out only when a test says so. */
    @Override
    protected int shipSeconds() {
        // AppCase reads this only when it first starts the backend, before the first test of the
        // class.
        return 0;
    }

    /** Signs in with a new phone and gives the member the goods (productId, shopId, count) in the server cart. */
    private AppDriver signedIn(String phone, Object... goods) throws Exception {
        // Qualified with AppCase so that the call goes to the inherited sign-in and not back into
        // this varargs overload.
        AppDriver driver = AppCase.signedIn(phone);
        // The member is looked up only after sign-in, when the backend holds a member for that
        // phone.
        String memberId = backend.members().memberByPhone(phone).memberId;
        // All seeded edits are made while holding the lock on backend.state(), so they go in as
        // one step with respect to other code that locks it.
        synchronized (backend.state()) {
            // goods is read in triples. For example ("3001", "2001", 2) puts 2 of product 3001
            // from shop 2001 in the cart. A length that is not a multiple of 3 fails with an index
            // error.
            for (int i = 0; i < goods.length; i += 3) {
                // Each seeded line must make setCartNum return null, so a refused line fails the
                // test during setup.
                assertNull(backend.orders().setCartNum(memberId, (String) goods[i], (String) goods[i + 1], (Integer) goods[i + 2]));
            }
        }
        return driver;
    }

    /** The row of the cart list (a group or a product) that shows the text. */
    private static View row(AppDriver driver, String text) {
        // Only the rows the list currently has as child views are searched. The method returns
        // null when none shows the text, and the runUntil conditions use this to wait for a row to
        // appear or to go.
        ViewGroup list = (ViewGroup) driver.current.findViewById(R.id.expandablelistview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose whole text equals text. A partial match does not
     * count, so "¥32.50" never matches "32.5".
     */
    private static boolean find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (find(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(AppDriver driver, int id) {
        // If the current screen lacks the id, getText throws a NullPointerException; if the view
        // is not a TextView, the cast fails.
        return ((TextView) driver.current.findViewById(id)).getText().toString();
    }

    /**
     * The count comes from the backend's cart. A product missing from the cart reads as 0, so a
     * removed line and a line set to 0 look the same here.
     */
    private static int cartNum(String memberId, String productId) {
        for (Orders.Item i : backend.orders().cart(memberId)) {
            if (i.productId.equals(productId)) {
                return i.num;
            }
        }
        return 0;
    }

    /**
     * Checkout takes one shop at a time: two shops checked give the tip; one shop opens the order
     * confirmation with the default address, and sending it places the order and shows the orders tab.
     */
    @Test
    public void checkoutOneShopPlacesOrder() throws Exception {
        // Two shops are seeded: 2 of 3001 in shop 2001 and 3 of 3009 in shop 2002. Checking both
        // groups therefore gives 2 + 3 = 5 goods.
        AppDriver driver = signedIn("13800000202", "3001", "2001", 2, "3009", "2002", 3);
        String memberId = backend.members().memberByPhone("13800000202").memberId;
        synchronized (backend.state()) {
            // The confirmation below expects this address to be shown, so it must be stored before
            // the order button is tapped.
            backend.members().addresses.add(address(memberId));
        }
        driver.click(R.id.radio_shelves);
        // The cart list fills in asynchronously, so both shop group rows must exist before their
        // checkboxes can be clicked.
        assertTrue(driver.runUntil(d -> row(d, "便民超市") != null && row(d, "好邻居便利店") != null, 10000));
        row(driver, "便民超市").findViewById(R.id.cb_group).performClick();
        row(driver, "好邻居便利店").findViewById(R.id.cb_group).performClick();
        // A condition that never holds just lets 300 ms pass on the looper and in real time, after
        // which the call returns false.
        driver.runUntil(d -> false, 300);
        assertEquals("下单(5)", text(driver, R.id.btn_order));
        driver.click(R.id.btn_order);
        // With two shops checked, the order button shows a tip dialog instead of opening the
        // confirmation screen.
        assertEquals("亲，每次只可结算一个店铺的商品哦~",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        // The tip is dismissed with its middle button before the test goes on.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_popup_middle).performClick();

        // Unchecking the second shop leaves only shop 2001's 2 goods checked.
        row(driver, "好邻居便利店").findViewById(R.id.cb_group).performClick();
        driver.click(R.id.btn_order);
        // The district name is removed before comparing, so the check holds whether or not the
        // screen puts 海淀区 before the street.
        assertTrue(driver.runUntil(d -> d.current instanceof OrderConfirmActivity
                && "中关村大街27号".equals(text(d, R.id.tv_receive_addr).replace("海淀区", "")), 10000));
        assertEquals("李四", text(driver, R.id.tv_receive_name));
        // 2 units of 3001 at 39.90 each give 79.8, the same price behind ¥79.80 in
        // serverCartChangeAndDelete.
        assertTrue(text(driver, R.id.tv_sum_money).contains("79.8"));
        assertTrue(driver.current.findViewById(R.id.btn_send).isEnabled());
        driver.type(R.id.et_leave_words, "放门口");
        driver.click(R.id.btn_send);
        // Sending the order returns to the main screen; the toast is read only after that.
        assertTrue(driver.runUntilScreen(MainActivity.class, 10000));
        assertEquals("预约成功，等待商家接单", ShadowToast.getTextOfLatestToast());
        // The tab is polled because the switch to tab 2 can come after the main screen has
        // resumed.
        assertTrue(driver.runUntil(d -> MainActivity.getCurrentTab((MainActivity) d.current) == 2, 5000));

        // With shipSeconds at 0, the trade stays as placed. Its count() must equal the 2 units of
        // 3001 checked out.
        Orders.Trade t = backend.orders().tradesOf(memberId).get(0);
        assertEquals("2001", t.shopId);
        assertEquals(2, t.count());
        assertEquals("放门口", t.buyerMessage);
        assertEquals("李四", t.consigneeName);
        // Only the checked shop's goods leave the server cart: 3001 drops to 0, while 3009 from
        // the other shop keeps its 3.
        assertEquals(0, cartNum(memberId, "3001"));
        assertEquals(3, cartNum(memberId, "3009"));
    }

    /**
     * Signed out, the cart tab shows the phone's local cart and + changes it there; signing in
     * uploads it to the member's server cart and empties the local one; the tab then shows the server cart.
     */
    @Test
    public void localCartUploadedAtLogin() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        unnamed.UserSession.removeUser(app);
        // ProductDao holds the phone's local cart. The row is written before launch so that the
        // cart tab has something to show while signed out.
        unnamed.ProductDao local = new unnamed.ProductDao(app);
        com.renlarel.ilife.ahibernate.model.ProductModel oil = new com.renlarel.ilife.ahibernate.model.ProductModel();
        oil.setProductId("3002");
        oil.setProductName("花生油1.8L");
        oil.setSalesPrice("32.50");
        // Two units are stored locally; the single + below makes 3.
        oil.setProductNum(2);
        oil.setShopId("2001");
        oil.setShopName("便民超市");
        local.updateProduct(oil);

        AppDriver driver = launch();
        driver.click(R.id.radio_shelves);
        assertTrue(driver.runUntil(d -> row(d, "花生油1.8L") != null && row(d, "便民超市") != null, 10000));
        // While signed out, + changes the local row and not the server, so 2 becomes 3.
        row(driver, "花生油1.8L").findViewById(R.id.btn_jia).performClick();
        driver.runUntil(d -> false, 300);
        assertEquals(3, local.findByProductId("3002").getProductNum());

        // Signing in with a new phone must upload those 3 units to that member's cart.
        driver.signIn(backend, "13800000203");
        String memberId = backend.members().memberByPhone("13800000203").memberId;
        // The test waits for the upload on the backend side; only after it arrives must the local
        // table be empty.
        assertTrue(driver.runUntil(d -> cartNum(memberId, "3002") == 3, 10000));
        assertTrue(local.findAll().isEmpty());
        synchronized (backend.state()) {
            // A server-only item added after sign-in shows that the tab now reads the server cart
            // rather than the local rows.
            backend.orders().setCartNum(memberId, "3004", "2001", 1);
        }
        driver.click(R.id.radio_shelves);
        // Both the server-added water and the uploaded oil with its count of 3 must appear.
        assertTrue(driver.runUntil(d -> row(d, "矿泉水550ml") != null && row(d, "花生油1.8L") != null
                && "3".equals(((TextView) row(d, "花生油1.8L").findViewById(R.id.et_number)).getText().toString()), 10000));
    }

    /**
     * Checkout needs a member: signed out, the order button asks to sign in; signing in there
     * uploads the local cart and the tab shows it from the server.
     */
    @Test
    public void checkoutSignedOutAsksLogin() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        unnamed.UserSession.removeUser(app);
        unnamed.ProductDao local = new unnamed.ProductDao(app);
        com.renlarel.ilife.ahibernate.model.ProductModel beer = new com.renlarel.ilife.ahibernate.model.ProductModel();
        beer.setProductId("3009");
        beer.setProductName("青岛啤酒500ml");
        beer.setSalesPrice("5.00");
        // These 4 local units should arrive unchanged in the server cart after the login below.
        beer.setProductNum(4);
        beer.setShopId("2002");
        beer.setShopName("好邻居便利店");
        local.updateProduct(beer);

        AppDriver driver = launch();
        driver.click(R.id.radio_shelves);
        assertTrue(driver.runUntil(d -> row(d, "青岛啤酒500ml") != null, 10000));
        // Checking the shop group and ordering while signed out opens LoginDialog instead of the
        // confirmation screen.
        row(driver, "好邻居便利店").findViewById(R.id.cb_group).performClick();
        driver.click(R.id.btn_order);
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof com.renlarel.ilife.view.LoginDialog && login.isShowing());
        ((TextView) login.findViewById(R.id.et_phone)).setText("13800000206");
        // tv_validation requests the SMS code; smsCode then waits until the backend logs a code
        // for this phone.
        login.findViewById(R.id.tv_validation).performClick();
        ((TextView) login.findViewById(R.id.et_code)).setText(driver.smsCode(backend, "13800000206"));
        login.findViewById(R.id.btn_continue).performClick();
        // The dialog closing marks the login as finished; the cart checks below rely on it.
        assertTrue(driver.runUntil(d -> !login.isShowing(), 10000));
        String memberId = backend.members().memberByPhone("13800000206").memberId;
        // A count of 4 shows that the upload copied the local quantity as it was.
        assertEquals(4, cartNum(memberId, "3009"));
        assertTrue(local.findAll().isEmpty());
        assertTrue(driver.runUntil(d -> row(d, "青岛啤酒500ml") != null
                && "4".equals(((TextView) row(d, "青岛啤酒500ml").findViewById(R.id.et_number)).getText().toString()), 10000));
    }

    /** Taps the link with the label on the home page (its JS bridge call), as the user does. */
    private static void tapPage(AppDriver driver, String label) throws Exception {
        android.webkit.WebView web = (android.webkit.WebView) driver.current.findViewById(R.id.wv_main);
        String page;
        // The link is found in the page source fetched again from the URL the WebView last loaded,
        // not by clicking inside the view.
        try (java.io.InputStream in = new java.net.URL(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        // Matches onclick="Android.method('arg')">label<, capturing the bridge method name and its
        // one string argument. The label is quoted so that its characters match literally.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("onclick=\"Android\\.(\\w+)\\('([^']*)'\\)\">"
                + java.util.regex.Pattern.quote(label) + "<").matcher(page);
        assertTrue(m.find());
        Object bridge = org.robolectric.Shadows.shadowOf(web).getJavascriptInterface("Android");
        // The object registered under "Android" is called by reflection with that argument, as the
        // page's script would call it.
        bridge.getClass().getMethod(m.group(1), String.class).invoke(bridge, m.group(2));
        driver.runUntil(d -> false, 300);
    }

    /**
     * The cart badge of a goods list opens the cart page: it shows the server cart, + changes it
     * there, and deleting the checked goods takes them out of it.
     */
    @Test
    public void cartPageFromGoodsList() throws Exception {
        // Shop id "-1" puts 3002 in the cart without a shop, and the list shows such goods under
        // the 无店铺 group.
        AppDriver driver = signedIn("13800000205", "3002", "-1", 1, "3007", "2002", 2);
        String memberId = backend.members().memberByPhone("13800000205").memberId;
        driver.click(R.id.radio_rob);
        tapPage(driver, "粮油调味");
        assertTrue(driver.runUntilScreen(com.renlarel.ilife.activity.home.ProductClassListActivity.class, 10000));
        assertTrue(driver.runUntil(d -> "1".equals(text(d, R.id.btn_num)), 10000)); // goods put in from the lists, without a shop
        driver.click(R.id.fl_shopingcart);
        assertTrue(driver.runUntilScreen(com.renlarel.ilife.activity.shoppingtrolley.ShoppingTrolleyActivity.class, 10000));
        assertTrue(driver.runUntil(d -> row(d, "花生油1.8L") != null && row(d, "红烧牛肉面") != null, 10000));
        assertTrue(row(driver, "无店铺") != null && row(driver, "好邻居便利店") != null);
        // + on 3007 raises the server count from the seeded 2 to 3.
        row(driver, "红烧牛肉面").findViewById(R.id.btn_jia).performClick();
        assertTrue(driver.runUntil(d -> cartNum(memberId, "3007") == 3, 10000));
        assertTrue(driver.runUntil(d -> "3".equals(((TextView) row(d, "红烧牛肉面").findViewById(R.id.et_number)).getText().toString()), 10000));

        // Only the oil row is checked, so 1 × 32.50 gives the sum ¥32.50.
        row(driver, "花生油1.8L").findViewById(R.id.cb_child).performClick();
        driver.runUntil(d -> false, 300);
        assertEquals("¥32.50", text(driver, R.id.tv_sum_price));
        driver.click(R.id.tv_delete);
        // Confirming the dialog deletes the checked goods.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_popup_ok).performClick();
        assertTrue(driver.runUntil(d -> row(d, "花生油1.8L") == null, 10000));
        assertEquals(0, cartNum(memberId, "3002"));
        // Only the checked oil goes; the noodles keep their 3.
        assertEquals(3, cartNum(memberId, "3007"));
    }

    /** + past what the shop has is refused with the server's message, and the count stays. */
    @Test
    public void increaseBeyondStockRefused() throws Exception {
        // 20 units of 3011 are seeded, the stock limit that the server's message states.
        AppDriver driver = signedIn("13800000204", "3011", "2002", 20);
        String memberId = backend.members().memberByPhone("13800000204").memberId;
        driver.click(R.id.radio_shelves);
        assertTrue(driver.runUntil(d -> row(d, "洗衣液2kg") != null, 10000));
        // + from 20 asks for 21; the server refuses and its message is shown as a toast.
        row(driver, "洗衣液2kg").findViewById(R.id.btn_jia).performClick();
        assertTrue(driver.runUntil(d -> "库存不足，最多可购买20件".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Neither the server cart nor the row's number goes past 20.
        assertEquals(20, cartNum(memberId, "3011"));
        assertEquals("20", ((TextView) row(driver, "洗衣液2kg").findViewById(R.id.et_number)).getText().toString());
    }

    private static backend.Members.Address address(String memberId) {
        // Takes a fresh id from backend.state().nextId(); the caller holds the state lock while
        // adding the address.
        backend.Members.Address a = new backend.Members.Address(backend.state().nextId(), memberId);
        a.addresseeName = "李四";
        a.addresseePhone = "13900001111";
        a.addresseeAddress = "中关村大街27号";
        a.addresseeTownId = "110108";
        a.addresseeTownName = "海淀区";
        a.longitude = "116.3160";
        a.latitude = "39.9830";
        a.defaultMark = "0";
        return a;
    }

    /** Signed in, the cart tab shows the server cart by shop; checking, +/- and delete change it on the server. */
    @Test
    public void serverCartChangeAndDelete() throws Exception {
        AppDriver driver = signedIn("13800000201", "3001", "2001", 2, "3004", "2001", 1);
        String memberId = backend.members().memberByPhone("13800000201").memberId;
        driver.click(R.id.radio_shelves);
        assertTrue(driver.runUntil(d -> row(d, "东北大米5kg") != null && row(d, "矿泉水550ml") != null, 10000));
        assertTrue(row(driver, "便民超市") != null);

        // Checking the rice (2 × 39.90) gives 下单(2) and ¥79.80.
        row(driver, "东北大米5kg").findViewById(R.id.cb_child).performClick();
        driver.runUntil(d -> false, 300);
        assertEquals("下单(2)", text(driver, R.id.btn_order));
        assertEquals("¥79.80", text(driver, R.id.tv_sum_price));

        // + makes 3 units, so the sum becomes 3 × 39.90 = ¥119.70.
        row(driver, "东北大米5kg").findViewById(R.id.btn_jia).performClick();
        assertTrue(driver.runUntil(d -> "下单(3)".equals(text(d, R.id.btn_order)), 10000));
        assertEquals(3, cartNum(memberId, "3001"));
        assertEquals("¥119.70", text(driver, R.id.tv_sum_price));

        // - on the water at count 1 removes its line instead of leaving it at 0.
        row(driver, "矿泉水550ml").findViewById(R.id.btn_jian).performClick();
        assertTrue(driver.runUntil(d -> row(d, "矿泉水550ml") == null, 10000));
        assertEquals(0, cartNum(memberId, "3004"));

        // Delete with the rice still checked empties the cart, and the order count drops to 0.
        driver.click(R.id.tv_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_popup_ok).performClick();
        assertTrue(driver.runUntil(d -> row(d, "东北大米5kg") == null, 10000));
        assertTrue(backend.orders().cart(memberId).isEmpty());
        assertEquals("下单(0)", text(driver, R.id.btn_order));
    }
}
