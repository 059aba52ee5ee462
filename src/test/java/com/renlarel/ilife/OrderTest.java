/*
 * Robolectric tests of the app's order screens against an in-process backend. Each test signs a
 * member in through the base case, places orders with order() directly on the backend, and moves
 * them on with ship() or by setting tradeStatus. It then drives the orders tab, details, pay and
 * red-packet screens through AppDriver. Assertions check the screen text and the backend's Trade
 * objects. Backend calls are wrapped in synchronized(backend.state()) so that each one runs while
 * holding that object's lock.
 */
package com.renlarel.ilife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.ilife.activity.base.MainActivity;
import com.renlarel.ilife.activity.order.OrderDetailsActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Orders;

public class OrderTest extends AppCase {

    /** The shops send orders out only when a test says so. */
    @Override
    protected int shipSeconds() {
        return 0;
    }

    /** Places an order of the member at shop 2001 for the goods (productId, count, ...). */
    private static Orders.Trade order(String phone, Object... goods) {
        // Goods alternate a product id (String) and a count (Integer); an odd-length array fails
        // on goods[i + 1], and a wrong type fails the cast. The LinkedHashMap keeps the goods in
        // the order given.
        Map<String, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < goods.length; i += 2) {
            map.put((String) goods[i], (Integer) goods[i + 1]);
        }
        // The delivery time passed is one hour ahead (3600_000 ms).
        synchronized (backend.state()) {
            return backend.orders().placeOrder(backend.members().memberByPhone(phone).memberId, "2001", map,
                    "张三", phone, "110108", "海淀区", "中关村大街27号", "116.3160", "39.9830",
                    System.currentTimeMillis() + 3600_000L, "");
        }
    }

    /** The row view of the list that shows the text, or null. */
    private static View row(ViewGroup list, String text) {
        // Only the list's attached child views are searched, so rows scrolled off screen are not
        // found; count() builds rows from the adapter instead.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (has(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose text exactly equals the given text; a view that is
     * not VISIBLE is skipped along with its whole subtree.
     */
    private static boolean has(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (has(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Throws if the id is not in the current activity or is not a TextView.
     */
    private static String text(AppDriver driver, int id) {
        return ((TextView) driver.current.findViewById(id)).getText().toString();
    }

    /**
     * The orders tab lists the member's order; its details show it waiting to be sent; cancelling
     * with a reason cancels it on the server, and the cancelled order can then be deleted.
     */
    @Test
    public void listDetailsCancelDelete() throws Exception {
        AppDriver driver = signedIn("13800000301");
        Orders.Trade t = order("13800000301", "3001", 1, "3003", 2);
        driver.click(R.id.radio_order);
        // A one-element array lets the lambda hand the matching list back, since a lambda cannot
        // assign a local variable.
        ListView[] list = new ListView[1];
        assertTrue(driver.runUntil(d -> {
            for (ListView l : lists(d)) {
                if (row(l, "便民超市") != null) {
                    list[0] = l;
                    return true;
                }
            }
            return false;
        }, 10000));
        View r = row(list[0], "便民超市");
        assertTrue(has(r, "待发货"));
        assertTrue(has(r, "取消订单"));
        // The position comes from getPositionForView, so the click reaches the item listener for
        // that row.
        list[0].performItemClick(r, list[0].getPositionForView(r), 0);
        assertTrue(driver.runUntil(d -> d.current instanceof OrderDetailsActivity
                && t.tradeNum.equals(text(d, R.id.tv_order_num)), 10000));
        assertEquals("待发货", text(driver, R.id.tv_tag));
        assertEquals("57.50", text(driver, R.id.tv_money));
        // The count is 3 because the order holds one of 3001 and two of 3003.
        assertEquals("3", text(driver, R.id.tv_count));

        // head_right opens the cancel-reason window, which the loop waits for before picking a
        // reason.
        driver.click(R.id.head_right);
        OrderDetailsActivity details = (OrderDetailsActivity) driver.current;
        assertTrue(driver.runUntil(d -> OrderDetailsActivity.getRefuseWindow(details) != null, 10000));
        View reason = OrderDetailsActivity.getRefuseWindow(details).getContentView().findViewById(R.id.btn_2);
        // The reason's label is kept so that it can be compared with what the backend stored.
        String reasonText = ((TextView) reason).getText().toString();
        reason.performClick();
        assertTrue(driver.runUntil(d -> "已取消".equals(text(d, R.id.tv_tag)), 10000));
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        // Status 3 is the cancelled status, shown as 已取消 above.
        assertEquals(3, t.tradeStatus);
        assertEquals(reasonText, t.refuseReason);

        driver.click(R.id.btn_operate);
        // Deleting asks first; the popup's OK button confirms, and the app then returns to
        // MainActivity.
        driver.dialogWith(R.id.btn_popup_ok).findViewById(R.id.btn_popup_ok).performClick();
        assertTrue(driver.runUntilScreen(MainActivity.class, 10000));
        assertEquals("删除订单成功", ShadowToast.getTextOfLatestToast());
        assertTrue(t.deleted);
        assertFalse(backend.orders().tradesOf(t.memberId).contains(t));
    }

    /** The order list of the tab selected (the ViewPager's current page). */
    private static ListView currentList(AppDriver driver) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) driver.current.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager lays its pages side by side at multiples of its width, so the page whose
            // left edge is currentItem * width is the selected one; if no page is at that offset,
            // null is returned.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return (ListView) pager.getChildAt(i).findViewById(R.id.lv_trade);
            }
        }
        return null;
    }

    /** Rows of the list (on screen or not) that show the text. */
    private static int count(ListView list, String text) {
        int n = 0;
        // Each row is built with a null convertView, so off-screen rows count too; a null list or
        // adapter counts as 0.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            n += v != null && has(v, text) ? 1 : 0;
        }
        return n;
    }

    /** The four tabs list all orders, those to send, those to receive and the finished ones (done or cancelled). */
    @Test
    public void tabsListByStatus() throws Exception {
        AppDriver driver = signedIn("13800000307");
        order("13800000307", "3001", 1);
        Orders.Trade shipped = order("13800000307", "3002", 1);
        Orders.Trade cancelled = order("13800000307", "3003", 1);
        // One order stays waiting to be sent, one is shipped through the backend, and one is
        // marked cancelled directly on the Trade object with no server call.
        synchronized (backend.state()) {
            backend.orders().ship(shipped.tradeId);
        }
        cancelled.tradeStatus = 3;
        driver.click(R.id.radio_order);
        // The first tab lists all three orders.
        assertTrue(driver.runUntil(d -> count(currentList(d), "便民超市") == 3, 10000));
        int[] tabs = {R.id.tv_guid2, R.id.tv_guid3, R.id.tv_guid4};
        String[] tags = {"取消订单", "付款", "删除订单"}; // the row button of an order to send, to receive, finished
        for (int i = 0; i < tabs.length; i++) {
            driver.click(tabs[i]);
            // A per-iteration copy is needed because the lambda can only capture an effectively
            // final variable.
            String tag = tags[i];
            assertTrue(tag, driver.runUntil(d -> count(currentList(d), "便民超市") == 1
                    && count(currentList(d), tag) == 1, 10000));
        }
    }

    /**
     * The list's row buttons check the order on the server first: cancelling an order the shop
     * has just sent is refused and the list reloads; deleting a cancelled one asks, then deletes it.
     */
    @Test
    public void rowActionsCheckStatusFirst() throws Exception {
        AppDriver driver = signedIn("13800000305");
        Orders.Trade sent = order("13800000305", "3006", 1);
        Orders.Trade cancelled = order("13800000305", "3004", 4);
        cancelled.tradeStatus = 3;
        driver.click(R.id.radio_order);
        // The list is found while the order still waits to be sent, so the app's row goes stale
        // once the shop ships it next.
        ListView list = listWith(driver, "待发货");
        synchronized (backend.state()) {
            backend.orders().ship(sent.tradeId);
        }
        // btn_cancel is each row's one action button, and its label follows the status (取消订单, 付款
        // or 删除订单); here it asks to cancel the stale row.
        row(list, "待发货").findViewById(R.id.btn_cancel).performClick();
        assertTrue(driver.runUntil(d -> "订单状态已改变，请刷新后重试".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The refusal reloads the list, and the row now shows the order waiting to be received.
        assertTrue(driver.runUntil(d -> row(list, "待收货") != null && row(list, "待发货") == null, 10000));
        assertEquals(1, sent.tradeStatus);

        // On the cancelled row the same button deletes, after a confirmation popup.
        row(list, "已取消").findViewById(R.id.btn_cancel).performClick();
        driver.dialogWith(R.id.btn_popup_ok).findViewById(R.id.btn_popup_ok).performClick();
        assertTrue(driver.runUntil(d -> row(list, "已取消") == null, 10000));
        assertTrue(cancelled.deleted);
        // Only the cancelled order is deleted; the shipped one stays.
        assertFalse(sent.deleted);
    }

    /**
     * A red packet picked on the pay page takes its value off; the rest is paid in cash on
     * delivery (no password asked): the packet is used up and the order is paid.
     */
    @Test
    public void redPacketAndCash() throws Exception {
        AppDriver driver = signedIn("13800000306");
        String memberId = backend.members().memberByPhone("13800000306").memberId;
        // The balance is read first, so the test can later show that paying cash leaves the wallet
        // unchanged.
        java.math.BigDecimal balance = backend.wallet().balance(memberId);
        backend.wallet().setPayPassword(memberId, "246800"); // without one, the pay page offers no red packets
        backend.Wallet.RedPacket packet = backend.wallet().giveRedPacket(memberId, "购物红包",
                new java.math.BigDecimal("5"), new java.math.BigDecimal("10"), 7);
        Orders.Trade t = order("13800000306", "3002", 1);
        synchronized (backend.state()) {
            // The order is shipped first because the 付款 button only shows on orders waiting to be
            // received.
            backend.orders().ship(t.tradeId);
        }
        driver.click(R.id.radio_order);
        row(listWith(driver, "付款"), "付款").findViewById(R.id.btn_cancel).performClick();
        assertTrue(driver.runUntil(d -> d.current instanceof com.renlarel.ilife.activity.order.PayOrderActivity
                && text(d, R.id.tv_red_package_use_type).matches("[1-9]\\d*张可用"), 10000));
        android.app.Activity pay = driver.current;
        driver.click(R.id.rl_select_respackage);
        assertTrue(driver.runUntilScreen(com.renlarel.ilife.activity.my.redpackage.RedPackageListActivity.class, 10000));
        android.app.Activity packets = driver.current;
        ListView packetList = (ListView) packets.findViewById(R.id.listView);
        for (int i = 0; i < packetList.getAdapter().getCount(); i++) {
            // The given packet is picked by matching its id against each adapter item.
            if (packet.id.equals(((com.renlarel.ilife.ahibernate.model.RedPackageModel) packetList.getAdapter().getItem(i)).getId())) {
                packetList.performItemClick(packetList.getChildAt(i), i, 0);
            }
        }
        // head_right confirms the pick, and the same pay activity instance comes back.
        driver.click(R.id.head_right);
        assertTrue(driver.runUntil(d -> d.current == pay, 10000));
        assertEquals("5元红包", text(driver, R.id.tv_red_package_use_type));
        // The 5-yuan packet brings the order (one of 3002) from 32.50 down to 27.50.
        assertEquals("¥27.50", text(driver, R.id.tv_still_pay));

        // Balance is not checked, so confirming pays cash on delivery with no password dialog.
        driver.click(R.id.bt_confim);
        assertTrue(driver.runUntilScreen(MainActivity.class, 10000));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", t.paymentStatus);
        assertEquals(new java.math.BigDecimal("27.50"), t.paymentAmount);
        assertTrue(packet.used);
        assertEquals(balance, backend.wallet().balance(memberId));
    }

    /** WeChat pay goes to WeChat, which here never pays: the page says the payment failed and the order stays unpaid. */
    @Test
    public void wechatPayStaysUnpaid() throws Exception {
        AppDriver driver = signedIn("13800000304");
        Orders.Trade t = order("13800000304", "3005", 2);
        synchronized (backend.state()) {
            backend.orders().ship(t.tradeId);
        }
        driver.click(R.id.radio_order);
        row(listWith(driver, "付款"), "付款").findViewById(R.id.btn_cancel).performClick();
        // The pay page's options become clickable only once it has loaded; waiting for that avoids
        // clicking early.
        assertTrue(driver.runUntil(d -> d.current instanceof com.renlarel.ilife.activity.order.PayOrderActivity
                && d.current.findViewById(R.id.cb_wechat_pay).isClickable(), 10000));
        driver.click(R.id.cb_wechat_pay);
        driver.click(R.id.bt_confim);
        // The failure dialog is recognised by its tv_prompt view.
        assertTrue(driver.runUntil(d -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt) != null, 10000));
        assertEquals("抱歉,支付失败!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
        assertEquals("0", t.paymentStatus);
        assertEquals(1, t.tradeStatus);
        // The backend still holds a pending payment for the trade number, and the confirm button
        // stays enabled so the member can pay again.
        assertTrue(backend.orders().payPending(t.tradeNum));
        assertTrue(driver.current.findViewById(R.id.bt_confim).isEnabled());
    }

    /** When the shop sends the order out, the app gets the order push; 查看 opens the orders tab showing it to receive. */
    @Test
    public void shippedOrderPushOpensOrders() throws Exception {
        // The static flag is set before signing in, so it is already in effect when the app starts
        // after sign-in.
        com.renlarel.ilife.service.BackGroudService.PUSH_SERVER_CONNECT = false;
        AppDriver driver = signedIn("13800000303");
        // The push connection can take longer to appear, hence the 30-second wait.
        assertTrue(driver.runUntil(d -> backend.pushConnectedPhones().contains("13800000303"), 30000));
        Orders.Trade t = order("13800000303", "3002", 1);
        synchronized (backend.state()) {
            assertTrue(backend.orders().ship(t.tradeId));
            // Shipping works once; a second ship of the same order returns false.
            assertFalse(backend.orders().ship(t.tradeId));
        }
        assertTrue(driver.runUntil(d -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您在便民超市的订单已发货", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button (查看) switches MainActivity to tab 2, the orders tab.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(driver.runUntil(d -> MainActivity.getCurrentTab((MainActivity) d.current) == 2, 5000));
        View r = row(listWith(driver, "待收货"), "待收货");
        assertTrue(has(r, "便民超市"));
        // An order waiting to be received offers 付款 on its row.
        assertTrue(has(r, "付款"));
    }

    /** Waits for a list of the orders tab to show a row with the text; that list. */
    private static ListView listWith(AppDriver driver, String text) throws Exception {
        ListView[] list = new ListView[1];
        assertTrue(driver.runUntil(d -> {
            for (ListView l : lists(d)) {
                if (row(l, text) != null) {
                    list[0] = l;
                    return true;
                }
            }
            return false;
        }, 10000));
        return list[0];
    }

    /**
     * A sent order is paid from the balance: the pay page shows the balance, checking it leaves
     * nothing to pay; a wrong pay password is refused, the right one pays and finishes the order.
     */
    @Test
    public void payFromBalanceWithPassword() throws Exception {
        AppDriver driver = signedIn("13800000302");
        String memberId = backend.members().memberByPhone("13800000302").memberId;
        // The 20.00 credit is there to cover the 17.60 order; the balance is read after the credit
        // because the pay page shows that figure.
        backend.wallet().credit(memberId, new java.math.BigDecimal("20.00"), "充值");
        java.math.BigDecimal balance = backend.wallet().balance(memberId);
        backend.wallet().setPayPassword(memberId, "135790");
        Orders.Trade t = order("13800000302", "3003", 2);
        synchronized (backend.state()) {
            assertTrue(backend.orders().ship(t.tradeId));
        }
        driver.click(R.id.radio_order);
        ListView list = listWith(driver, "付款");
        row(list, "付款").findViewById(R.id.btn_cancel).performClick();
        // The pay page prints the balance as "¥" followed by the BigDecimal's string.
        assertTrue(driver.runUntil(d -> d.current instanceof com.renlarel.ilife.activity.order.PayOrderActivity
                && ("¥" + balance).equals(text(d, R.id.tv_balance)), 10000));
        assertEquals("¥17.60", text(driver, R.id.tv_still_pay));
        driver.click(R.id.cb_balance);
        // Checking the balance covers the whole 17.60, so nothing is left to pay.
        assertEquals("¥0.00", text(driver, R.id.tv_still_pay));

        driver.click(R.id.bt_confim);
        assertTrue(driver.runUntil(d -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_input) != null, 10000));
        android.app.Dialog password = ShadowDialog.getLatestDialog();
        ((TextView) password.findViewById(R.id.tv_content_input)).setText("123456");
        password.findViewById(R.id.btn_yes).performClick();
        // A wrong password keeps the dialog open with an error message and leaves the order
        // unpaid.
        assertTrue(driver.runUntil(d -> "密码输入错误".equals(
                ((TextView) password.findViewById(R.id.tv_dialog_errormsg)).getText().toString()), 10000));
        assertEquals("0", t.paymentStatus);

        ((TextView) password.findViewById(R.id.tv_content_input)).setText("135790");
        password.findViewById(R.id.btn_yes).performClick();
        assertTrue(driver.runUntilScreen(MainActivity.class, 10000));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", t.paymentStatus);
        // Status 2 is the finished status; the last step waits for the order to show 已完成 in a
        // list.
        assertEquals(2, t.tradeStatus);
        // Exactly 17.60 leaves the wallet.
        assertEquals(balance.subtract(new java.math.BigDecimal("17.60")), backend.wallet().balance(memberId));
        listWith(driver, "已完成");
    }

    /** The order lists of the orders tab (one per page). */
    private static java.util.List<ListView> lists(AppDriver driver) {
        java.util.List<ListView> out = new java.util.ArrayList<>();
        // Searching starts at the current activity's decor view, so every page the pager has
        // created is searched.
        collect(driver.current.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, java.util.List<ListView> out) {
        // isShown() drops lists that are hidden or under a hidden parent. The search keeps going
        // below a matched list.
        if (v instanceof ListView && v.getId() == R.id.lv_trade && v.isShown()) {
            out.add((ListView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
