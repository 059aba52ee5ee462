package com.renlarel.ilife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.ilife.activity.base.MainActivity;
import com.renlarel.ilife.activity.home.NearShopActivity;
import com.renlarel.ilife.activity.home.ProductClassListActivity;
import com.renlarel.ilife.activity.home.ShopDetailsActivity;
import com.renlarel.ilife.activity.my.InviteDetailsActivity;
import com.renlarel.ilife.view.LoginDialog;
import com.renlarel.ilife.view.webViewDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.NearShopFinishReceiver;

public class HomeTest extends AppCase {

    /**
     * Does what the home page's button labelled {@code label} does: reads its onclick
     * ("Android.method('arg')" or "Android.method()") from the page the WebView loaded and calls
     * that method of the bridge the fragment added (Robolectric's WebView runs no JavaScript).
     */
    private static void tapPage(AppDriver driver, String label) throws Exception {
        WebView web = (WebView) driver.current.findViewById(R.id.wv_main);
        String page;
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile("onclick=\"Android\\.(\\w+)\\((?:'([^']*)')?\\)\">" + Pattern.quote(label) + "<").matcher(page);
        assertTrue(label + " on the home page", m.find());
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        Thread pageThread = new Thread(() -> { // the WebView calls the bridge on a thread of its own
            try {
                if (m.group(2) == null) {
                    bridge.getClass().getMethod(m.group(1)).invoke(bridge);
                } else {
                    bridge.getClass().getMethod(m.group(1), String.class).invoke(bridge, m.group(2));
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        pageThread.start();
        pageThread.join();
        driver.runUntil(d -> false, 300);
    }

    /** Taps the row's view with the id, as the user taps it on the list. */
    private static void tapRow(AppDriver driver, ListView list, int row, int id) throws Exception {
        list.getAdapter().getView(row, null, list).findViewById(id).performClick();
        driver.runUntil(d -> false, 300);
    }

    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** The home page's first category opens the goods list of that category with the goods of every shop in it. */
    @Test
    public void categoryFromHomePageListsItsGoods() throws Exception {
        AppDriver driver = launch();
        tapPage(driver, "粮油调味");
        assertTrue(driver.runUntilScreen(ProductClassListActivity.class, 10000));
        ListView goods = (ListView) driver.current.findViewById(R.id.lv_goods);
        assertTrue(driver.runUntil(d -> goods.getAdapter() != null && goods.getAdapter().getCount() > 1, 10000));
        assertEquals(3 + 1, goods.getAdapter().getCount()); // 大米, 花生油, 生抽 and the footer
        assertEquals("东北大米5kg", rowText(goods, 0, R.id.tv_goods_name));

        // the category menu: 粮油调味 is preselected with 全部; its sub-category 食用油 narrows the list
        driver.click(R.id.head_right);
        assertTrue(driver.current.findViewById(R.id.menu).isShown());
        ListView subs = (ListView) driver.current.findViewById(R.id.subListView);
        assertEquals("全部", rowText(subs, 0, R.id.textview));
        assertEquals("食用油", rowText(subs, 2, R.id.textview));
        subs.performItemClick(null, 2, 0);
        assertTrue(driver.runUntil(d -> goods.getAdapter().getCount() == 1 + 1, 10000));
        assertEquals("花生油1.8L", rowText(goods, 0, R.id.tv_goods_name));
    }

    /**
     * On a device without mobile data a network change leaves the home page working; signed out, the
     * page's 我的收藏 asks to sign in first.
     */
    @Test
    public void collectionsAskSignedOutMemberToSignIn() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        AppDriver driver = launch();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        driver.runUntil(d -> false, 300);
        tapPage(driver, "我的收藏");
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A signed-in member collects a good from its details in the goods list and takes it back. */
    @Test
    public void collectGoodFromDetails() throws Exception {
        AppDriver driver = launch();
        driver.signIn(backend, "13800000303");
        String memberId = backend.members().memberByPhone("13800000303").memberId;
        tapPage(driver, "大米");
        assertTrue(driver.runUntilScreen(ProductClassListActivity.class, 10000));
        ListView goods = (ListView) driver.current.findViewById(R.id.lv_goods);
        assertTrue(driver.runUntil(d -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1 + 1, 10000));
        tapRow(driver, goods, 0, R.id.ll_main); // 东北大米5kg
        driver.dialogWith(R.id.btn_collect).findViewById(R.id.btn_collect).performClick();
        assertTrue(driver.runUntil(d -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(backend.shops().collection(memberId, 0, "3001") != null);

        driver.dialogWith(R.id.btn_collect).findViewById(R.id.btn_collect).performClick();
        assertTrue(driver.runUntil(d -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(backend.shops().collection(memberId, 0, "3001") == null);
    }

    /** The start after signing in offers the new-member coupon once: a red packet in the wallet, its page in a dialog. */
    @Test
    public void couponOfferedOnceAfterSignIn() throws Exception {
        launch().signIn(backend, "13800000301");
        String memberId = backend.members().memberByPhone("13800000301").memberId;
        int packets = backend.wallet().redPackets(memberId).size();

        AppDriver next = launch();
        assertTrue(next.runUntil(d -> ShadowDialog.getLatestDialog() instanceof webViewDialog, 10000));
        assertEquals(packets + 1, backend.wallet().redPackets(memberId).size());
        WebView page = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.wv_dialog);
        String couponId = shadowOf(page).getLastLoadedUrl().replaceAll(".*couponsId=", "");
        assertEquals(memberId, backend.wallet().redPacket(couponId).memberId);

        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();
        launch().runUntil(d -> false, 2000);
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof webViewDialog));
        assertEquals(packets + 1, backend.wallet().redPackets(memberId).size());
    }

    /** 附近店铺 lists the shops within 5 km, nearest first; a closed shop says so, one without goods shows its details, one with goods its goods. */
    @Test
    public void nearShopsOpenByTheirState() throws Exception {
        AppDriver driver = launch();
        tapPage(driver, "附近店铺");
        assertTrue(driver.runUntilScreen(NearShopActivity.class, 10000));
        ListView shops = (ListView) driver.current.findViewById(R.id.lv_shop);
        assertTrue(driver.runUntil(d -> shops.getAdapter() != null, 10000));
        assertEquals(4, shops.getAdapter().getCount()); // 西山超市 is 18 km away
        String[] names = {"便民超市", "好邻居便利店", "老王杂货铺", "夜猫子小卖部"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], rowText(shops, i, R.id.tv_shop_name));
        }
        assertEquals("407m", rowText(shops, 0, R.id.tv_shop_distance) + rowText(shops, 0, R.id.tv_shop_distanceUnit));
        assertEquals("1.9km", rowText(shops, 3, R.id.tv_shop_distance) + rowText(shops, 3, R.id.tv_shop_distanceUnit));

        tapRow(driver, shops, 3, R.id.ll_list_item);
        assertTrue(driver.runUntil(d -> "该店铺已打烊".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(driver.current instanceof NearShopActivity);

        tapRow(driver, shops, 2, R.id.ll_list_item);
        assertTrue(driver.runUntilScreen(ShopDetailsActivity.class, 10000));
        TextView name = (TextView) driver.current.findViewById(R.id.tv_shop_name);
        assertTrue(driver.runUntil(d -> "老王杂货铺".equals(name.getText().toString()), 10000));
        driver.current.onBackPressed();
        assertTrue(driver.runUntilScreen(NearShopActivity.class, 10000));

        tapRow(driver, shops, 1, R.id.ll_list_item);
        assertTrue(driver.runUntilScreen(ProductClassListActivity.class, 10000));
        ListView goods = (ListView) driver.current.findViewById(R.id.lv_goods);
        assertTrue(driver.runUntil(d -> goods.getAdapter() != null && goods.getAdapter().getCount() > 1, 10000));
        assertEquals(5 + 1, goods.getAdapter().getCount());
        assertEquals("红烧牛肉面", rowText(goods, 0, R.id.tv_goods_name));
        do { // back to the home page: the closed shop list keeps no receiver
            driver.current.onBackPressed();
        } while (!driver.runUntilScreen(MainActivity.class, 1000));
        assertEquals(0, registered(NearShopFinishReceiver.class));
    }

    /** A signed-in member collects a shop from its details (the star) and takes it back. */
    @Test
    public void collectShopFromDetails() throws Exception {
        AppDriver driver = launch();
        driver.signIn(backend, "13800000302");
        String memberId = backend.members().memberByPhone("13800000302").memberId;
        tapPage(driver, "附近店铺");
        assertTrue(driver.runUntilScreen(NearShopActivity.class, 10000));
        ListView shops = (ListView) driver.current.findViewById(R.id.lv_shop);
        assertTrue(driver.runUntil(d -> shops.getAdapter() != null, 10000));
        tapRow(driver, shops, 2, R.id.ll_list_item);
        assertTrue(driver.runUntilScreen(ShopDetailsActivity.class, 10000));
        TextView address = (TextView) driver.current.findViewById(R.id.tv_addr);
        assertTrue(driver.runUntil(d -> "东城区南池子大街20号".equals(address.getText().toString()), 10000));

        driver.click(R.id.head_right);
        assertTrue(driver.runUntil(d -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(backend.shops().collection(memberId, 1, "2003") != null);

        driver.click(R.id.head_right);
        assertTrue(driver.runUntil(d -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(backend.shops().collection(memberId, 1, "2003") == null);
    }

    /** A near shop that has not joined offers 赚钱: the member's invitation to bring that shop in. */
    @Test
    public void inviteShopThatHasNotJoined() throws Exception {
        AppDriver driver = launch();
        driver.signIn(backend, "13800000304");
        tapPage(driver, "附近店铺");
        assertTrue(driver.runUntilScreen(NearShopActivity.class, 10000));
        ListView shops = (ListView) driver.current.findViewById(R.id.lv_shop);
        assertTrue(driver.runUntil(d -> shops.getAdapter() != null, 10000));
        assertEquals(View.GONE, shops.getAdapter().getView(0, null, shops).findViewById(R.id.iv_make_money).getVisibility());
        assertEquals(View.VISIBLE, shops.getAdapter().getView(2, null, shops).findViewById(R.id.iv_make_money).getVisibility());
        tapRow(driver, shops, 2, R.id.iv_make_money); // 老王杂货铺
        assertTrue(driver.runUntilScreen(InviteDetailsActivity.class, 10000));
        assertEquals("1", driver.current.getIntent().getStringExtra("type"));
        assertTrue(driver.current.getIntent().getStringExtra("scanCodeUrl").contains(
                "memberId=" + backend.members().memberByPhone("13800000304").memberId));
    }
}
