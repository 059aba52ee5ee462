/*
 * Walks the wallet screens through AppDriver as a signed-in member and checks both what the
 * screens show and what the backend's Wallet and Orders records hold afterwards. Most tests begin
 * with walletOf, which sets the pay password in the backend and opens the wallet. The steps after
 * that go through the app's dialogs and popups via dialogWith, dialogType, dialogClick and
 * popupClick, and each check waits with runUntil because replies come asynchronously. Tests also
 * change the backend directly, with debits, settled withdrawals and used red packets, to set up
 * the states the screens must show. Each test uses its own phone number, so no two tests touch the
 * same member.
 */
package com.renlarel.ilife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlarel.ilife.activity.my.redpackage.ExpenseRedPackage;
import com.renlarel.ilife.activity.my.redpackage.RedPackageExplain;
import com.renlarel.ilife.activity.my.redpackage.RedPackageListActivity;
import com.renlarel.ilife.activity.my.wallet.BankExtractMoneyActivity;
import com.renlarel.ilife.activity.my.wallet.MyBalanceActivity;
import com.renlarel.ilife.activity.my.wallet.MyWalletActivity;
import com.renlarel.ilife.activity.my.wallet.MyWeChatAccountActivity;
import com.renlarel.ilife.activity.my.wallet.SetPayPasswordActivity;
import com.renlarel.ilife.activity.my.wallet.TradeDetailActivity;
import com.renlarel.ilife.activity.my.wallet.WeChatMoneyAccountActivity;
import com.renlarel.ilife.activity.my.wallet.bank.AddMyBankActivity;
import com.renlarel.ilife.activity.my.wallet.bank.SelectBlankTypicActivity;
import com.renlarel.ilife.activity.my.wallet.bank.ShowMyBankActivity;
import com.renlarel.ilife.activity.order.PayOrderActivity;
import com.renlarel.ilife.ahibernate.widget.WheelView;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Orders;
import backend.Wallet;

/** The wallet jobs, from the My tab, against the backend stand-in. */
public class WalletTest extends AppCase {

    /** First wallet visit: SMS code, pay password twice, then the wallet shows balance, red packets, WeChat. */
    @Test
    public void openWalletSettingPayPassword() throws Exception {
        // signedIn from AppCase gives a driver already signed in as the member; this member has no
        // pay password yet, so openWallet is given one to set.
        AppDriver driver = signedIn("13800001001");
        // With a password given, openWallet answers the setup dialog, types the SMS code read from
        // the backend, then types the password twice.
        openWallet(driver, "13800001001", "123456");

        assertTrue(driver.runUntilScreen(MyWalletActivity.class, 10000));
        // The balance is loaded after the screen opens, so the check waits for the text; a new
        // member's wallet holds 200.00 here.
        assertTrue(driver.runUntil(d -> text(d, R.id.tv_balance).equals("¥200.00"), 10000));
        // The count text is built from the backend's own list, so it follows whatever packets the
        // backend gives the member.
        assertEquals(backend.wallet().redPackets(memberId("13800001001")).size() + "张可用", text(driver, R.id.tv_red_packet));
        assertEquals("未添加", text(driver, R.id.tv_wechat_flag));
        // The password typed in the dialogs must reach the backend, not only the screen.
        assertTrue(backend.wallet().checkPayPassword(memberId("13800001001"), "123456"));
    }

    /** Balance page, then the month's trades with their totals; another month has none. */
    @Test
    public void balanceAndTradeDetails() throws Exception {
        AppDriver driver = walletOf("13800001002");
        // Debited straight in the backend before the balance screen opens, so the screen must load
        // 200.00 - 25.50 = 174.50.
        backend.wallet().debit(memberId("13800001002"), new BigDecimal("25.50"), "购物-测试店");
        driver.click(R.id.ll_balance);
        assertTrue(driver.runUntilScreen(MyBalanceActivity.class, 10000));
        assertTrue(driver.runUntil(d -> text(d, R.id.tv_balance).equals("¥174.50"), 10000));

        driver.click(R.id.head_right); // 交易明细
        assertTrue(driver.runUntilScreen(TradeDetailActivity.class, 10000));
        ListView list = (ListView) driver.current.findViewById(R.id.lv_tradedetail_list);
        // Two trades this month, the 200.00 credit and the 25.50 debit, which the month totals
        // below sum.
        assertTrue(driver.runUntil(d -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
        assertEquals("200.00元", text(driver, R.id.month_int));
        assertEquals("25.50元", text(driver, R.id.month_out));
        // Position 0 is the newest trade, the debit, shown with a minus sign.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("购物-测试店", ((TextView) newest.findViewById(R.id.tv_trade_name)).getText().toString());
        assertEquals("-25.50", ((TextView) newest.findViewById(R.id.tv_trade_num)).getText().toString());

        driver.click(R.id.head_right); // 选择月份: the month after this one
        // The month picker is a PopupWindow, taken as the latest popup from the application's
        // shadow.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WheelView month = (WheelView) picker.getContentView().findViewById(R.id.month);
        // Moving one item on wraps with % 12, so from the twelfth month the wheel goes to the
        // first; the chosen month holds none of the trades made now.
        month.setCurrentItem((month.getCurrentItem() + 1) % 12);
        picker.getContentView().findViewById(R.id.submit).performClick();
        // The empty layout shows once the chosen month's reply has come, and the list layout
        // hides.
        assertTrue(driver.runUntil(d -> d.current.findViewById(R.id.no_layout).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, driver.current.findViewById(R.id.have_layout).getVisibility());
    }

    /** Withdraw without a card: bind one on the way (bank picker, form), then withdraw with the pay password. */
    @Test
    public void withdrawToNewBankCard() throws Exception {
        AppDriver driver = walletOf("13800001003");
        String id = memberId("13800001003");
        driver.click(R.id.ll_balance);
        assertTrue(driver.runUntil(d -> text(d, R.id.tv_balance).equals("¥200.00"), 10000));
        driver.click(R.id.bt_extract);
        // The withdraw popup offers a bank transfer; with no card bound, a dialog offers to bind
        // one first.
        popupClick(driver, R.id.ll_bank_account_transfer);
        dialogClick(driver, R.id.btn_yes); // 去绑定
        assertTrue(driver.runUntilScreen(AddMyBankActivity.class, 10000));
        // bindCard ends on the add form, after which the app goes on to the withdraw form.
        bindCard(driver, "6222020200112233");

        assertTrue(driver.runUntilScreen(BankExtractMoneyActivity.class, 10000));
        // The card shows masked, as three stars and its last four digits.
        assertTrue(driver.runUntil(d -> text(d, R.id.tv_bank_card).equals("***2233"), 10000));
        assertEquals("中国工商银行", text(driver, R.id.tv_bank_name));
        assertEquals("¥200.00", text(driver, R.id.tv_may_transfer_money));
        driver.type(R.id.et_transfer_money, "120");
        driver.click(R.id.bt_confirm_submit);
        // Submitting opens the pay password dialog; 654321 is the password walletOf set.
        dialogType(R.id.tv_content_input, "654321");
        dialogClick(driver, R.id.btn_yes);
        // Success shows in the dialog's prompt text, which is polled until the reply has come.
        assertTrue(driver.runUntil(d -> "提现申请成功，预计1-2个工作日到账".equals(dialogText(R.id.tv_prompt)), 10000));
        // 200.00 - 120 = 80.00 leaves the balance while the withdrawal is still processing.
        // BigDecimal.equals also compares scale, so the backend must hold the balance with two
        // decimals.
        assertEquals(new BigDecimal("80.00"), backend.wallet().balance(id));
        // The withdrawal is expected as the member's trade at index 1.
        Wallet.Trade t = backend.wallet().trades(id).get(1);
        assertEquals(Wallet.WITHDRAW, t.type);
        assertEquals(Wallet.PROCESSING, t.status);
    }

    /** My bank cards: add one from the list, then delete it with a long press. */
    @Test
    public void addAndDeleteBankCard() throws Exception {
        AppDriver driver = walletOf("13800001004");
        String id = memberId("13800001004");
        driver.click(R.id.ll_my_bank);
        assertTrue(driver.runUntilScreen(ShowMyBankActivity.class, 10000));
        driver.click(R.id.add_bank_btn);
        assertTrue(driver.runUntilScreen(AddMyBankActivity.class, 10000));
        driver.type(R.id.et_mybankCard, "62220202001144556670"); // a twentieth digit is dropped
        // As typed, the digits are grouped in fours with spaces: the nineteen kept digits give
        // four groups and one of three.
        assertEquals("6222 0202 0011 4455 667", text(driver, R.id.et_mybankCard));
        bindCard(driver, "6222020200114455667");

        assertTrue(driver.runUntilScreen(ShowMyBankActivity.class, 10000));
        ListView list = (ListView) driver.current.findViewById(R.id.lv_mybankcaid);
        assertTrue(driver.runUntil(d -> list.getAdapter().getCount() == 2, 10000)); // the card and the footer
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("***5667", ((TextView) row.findViewById(R.id.tv_bank_card)).getText().toString());
        // The backend holds the one card the form added.
        assertEquals(1, backend.wallet().bankCards(id).size());

        ((ShowMyBankActivity) driver.current).onItemLongClick(list, row, 0, 0);
        dialogClick(driver, R.id.btn_yes); // 确定要删除中国工商银行吗？
        // The toast is polled because the delete goes through the backend first.
        assertTrue(driver.runUntil(d -> "删除成功".equals(toast()), 10000));
        assertEquals(0, backend.wallet().bankCards(id).size());
    }

    /** Withdraw rules: amount range, wrong pay password, one withdrawal at a time, two paid out per day. */
    @Test
    public void withdrawRules() throws Exception {
        AppDriver driver = walletOf("13800001005");
        String id = memberId("13800001005");
        driver.click(R.id.ll_balance);
        assertTrue(driver.runUntil(d -> text(d, R.id.tv_balance).equals("¥200.00"), 10000));
        driver.click(R.id.bt_extract);
        popupClick(driver, R.id.ll_bank_account_transfer);
        dialogClick(driver, R.id.btn_yes);
        assertTrue(driver.runUntilScreen(AddMyBankActivity.class, 10000));
        bindCard(driver, "6222020200115566");
        assertTrue(driver.runUntilScreen(BankExtractMoneyActivity.class, 10000));
        assertTrue(driver.runUntil(d -> text(d, R.id.tv_may_transfer_money).equals("¥200.00"), 10000));

        // 501 is over the allowed amount, so submit raises a toast and opens no dialog.
        driver.type(R.id.et_transfer_money, "501");
        driver.click(R.id.bt_confirm_submit);
        assertEquals("请输入正确的金额", toast());
        driver.type(R.id.et_transfer_money, "100");
        driver.click(R.id.bt_confirm_submit);
        // A wrong pay password keeps the dialog open with an error message, and the right one is
        // then typed into the same dialog.
        dialogType(R.id.tv_content_input, "111111");
        dialogClick(driver, R.id.btn_yes);
        assertTrue(driver.runUntil(d -> "密码输入错误".equals(dialogText(R.id.tv_dialog_errormsg)), 10000));
        dialogType(R.id.tv_content_input, "654321");
        dialogClick(driver, R.id.btn_yes);
        assertTrue(driver.runUntil(d -> dialogText(R.id.tv_prompt) != null, 10000));
        dialogClick(driver, R.id.btn); // 知道了: back to the balance
        assertTrue(driver.runUntilScreen(MyBalanceActivity.class, 10000));
        // After the first withdrawal the balance is 200.00 - 100 = 100.00.
        assertTrue(driver.runUntil(d -> text(d, R.id.tv_balance).equals("¥100.00"), 10000));

        // A second request while the first is still processing is refused at once.
        driver.click(R.id.bt_extract);
        assertTrue(driver.runUntil(d -> "您的提现申请正在受理中".equals(toast()), 10000));

        backend.wallet().settleWithdrawals(id); // the bank has paid it out
        driver.click(R.id.bt_extract);
        popupClick(driver, R.id.ll_bank_account_transfer); // a card is bound now: straight to the form
        assertTrue(driver.runUntilScreen(BankExtractMoneyActivity.class, 10000));
        assertTrue(driver.runUntil(d -> text(d, R.id.tv_may_transfer_money).equals("¥100.00"), 10000));
        // The second withdrawal of 50 leaves 50.00.
        driver.type(R.id.et_transfer_money, "50");
        driver.click(R.id.bt_confirm_submit);
        dialogType(R.id.tv_content_input, "654321");
        dialogClick(driver, R.id.btn_yes);
        assertTrue(driver.runUntil(d -> dialogText(R.id.tv_prompt) != null, 10000));
        dialogClick(driver, R.id.btn);
        assertTrue(driver.runUntilScreen(MyBalanceActivity.class, 10000));
        // With the second one settled as well, the limit is reached and the next request is
        // refused; the balance stays 200 - 100 - 50 = 50.00.
        backend.wallet().settleWithdrawals(id);
        driver.click(R.id.bt_extract);
        assertTrue(driver.runUntil(d -> "本月已达提现次数上限，请下个月再尝试".equals(toast()), 10000));
        assertEquals(new BigDecimal("50.00"), backend.wallet().balance(id));
    }

    /** Red packets: the usable ones, the used ones under history, and the explanation page. */
    @Test
    public void redPackets() throws Exception {
        AppDriver driver = walletOf("13800001006");
        String id = memberId("13800001006");
        // The packet at index 1 is used straight in the backend for a 30 payment, so it moves to
        // history; usable is read after this and counts one fewer.
        Wallet.RedPacket used = backend.wallet().redPackets(id).get(1);
        assertTrue(backend.wallet().useRedPacket(id, used.id, new BigDecimal("30")));
        int usable = backend.wallet().redPackets(id).size();
        driver.click(R.id.ll_red_package);
        assertTrue(driver.runUntilScreen(ExpenseRedPackage.class, 10000));
        ListView list = (ListView) driver.current.findViewById(R.id.lv_redpackage);
        assertTrue(driver.runUntil(d -> list.getAdapter() != null && list.getAdapter().getCount() == usable, 10000));
        View first = list.getAdapter().getView(0, null, list);
        // The first usable packet shows its amount without decimals and its minimum spend.
        assertEquals("¥10", ((TextView) first.findViewById(R.id.tv_redpackage_money)).getText().toString());
        assertEquals("满50元使用", ((TextView) first.findViewById(R.id.tv_redpackage_use_money)).getText().toString());

        driver.click(R.id.tv_history);
        // The history tab reloads the same list with the used packets only, here the one used
        // above.
        assertTrue(driver.runUntil(d -> list.getAdapter().getCount() == 1, 10000));
        View old = list.getAdapter().getView(0, null, list);
        assertEquals(used.title, ((TextView) old.findViewById(R.id.tv_redpackage_type)).getText().toString());

        driver.click(R.id.head_right); // 红包说明
        assertTrue(driver.runUntilScreen(RedPackageExplain.class, 10000));
        // The explanation page loads from the host and port the backend serves the app on.
        assertEquals("http://127.0.0.1:8480/portal/forapp/red-packet.jsp",
                shadowOf((WebView) driver.current.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Modify the pay password: the current one first (a wrong one is refused), the new one twice. */
    @Test
    public void modifyPayPassword() throws Exception {
        AppDriver driver = walletOf("13800001007");
        driver.click(R.id.ll_pay_password);
        assertTrue(driver.runUntilScreen(SetPayPasswordActivity.class, 10000));
        // The change asks for the current password first, in the same input dialog used for every
        // step.
        driver.click(R.id.change_password);
        dialogType(R.id.tv_content_input, "111111");
        dialogClick(driver, R.id.btn_yes);
        assertTrue(driver.runUntil(d -> "密码输入错误".equals(dialogText(R.id.tv_dialog_errormsg)), 10000));
        dialogType(R.id.tv_content_input, "654321");
        dialogClick(driver, R.id.btn_yes);
        // After the right current password the dialog's title changes to ask for the new one.
        assertTrue(driver.runUntil(d -> "请输入新的支付密码".equals(dialogText(R.id.tv_dialog_title)), 10000));
        dialogType(R.id.tv_content_input, "222222");
        dialogClick(driver, R.id.btn_yes);
        dialogType(R.id.tv_content_input, "333333");
        dialogClick(driver, R.id.btn_yes);
        // The second entry must match the first; after a mismatch an error shows and the new
        // password is typed again.
        assertEquals("密码与之前输入不一致", dialogText(R.id.tv_dialog_errormsg));
        dialogType(R.id.tv_content_input, "222222");
        dialogClick(driver, R.id.btn_yes);
        assertTrue(driver.runUntil(d -> "支付密码设置成功".equals(toast()), 10000));
        assertTrue(driver.runUntilScreen(MyWalletActivity.class, 10000));
        // The backend now accepts the new password.
        assertTrue(backend.wallet().checkPayPassword(memberId("13800001007"), "222222"));
    }

    /** Find the pay password: an SMS code (a wrong one is refused), then the new one twice. */
    @Test
    public void findPayPassword() throws Exception {
        AppDriver driver = walletOf("13800001008");
        driver.click(R.id.ll_pay_password);
        assertTrue(driver.runUntilScreen(SetPayPasswordActivity.class, 10000));
        driver.click(R.id.lookfor_password);
        dialogClick(driver, R.id.btn_yes); // 设置: send the code
        // The code the backend sent is read so that a surely wrong one can be typed first: 111111
        // when the code is 000000, and 000000 otherwise.
        String code = driver.smsCode(backend, "13800001008", 2);
        dialogType(R.id.tv_content_input, code.equals("000000") ? "111111" : "000000");
        dialogClick(driver, R.id.btn_yes);
        assertTrue(driver.runUntil(d -> "验证码输入错误".equals(dialogText(R.id.tv_dialog_errormsg)), 10000));
        dialogType(R.id.tv_content_input, code);
        dialogClick(driver, R.id.btn_yes);
        // After the right code the dialog asks for the new password, which is entered twice.
        assertTrue(driver.runUntil(d -> "请输入新的支付密码".equals(dialogText(R.id.tv_dialog_title)), 10000));
        dialogType(R.id.tv_content_input, "909090");
        dialogClick(driver, R.id.btn_yes);
        dialogType(R.id.tv_content_input, "909090");
        dialogClick(driver, R.id.btn_yes);
        assertTrue(driver.runUntil(d -> "支付密码设置成功".equals(toast()), 10000));
        assertTrue(backend.wallet().checkPayPassword(memberId("13800001008"), "909090"));
    }

    /** WeChat: bind through WeChat sign-in, withdraw-to-WeChat screen, then unbind with a long press. */
    @Test
    public void weChatAccount() throws Exception {
        AppDriver driver = walletOf("13800001009");
        String id = memberId("13800001009");
        assertTrue(driver.runUntil(d -> text(d, R.id.tv_wechat_flag).equals("未添加"), 10000));
        driver.click(R.id.ll_my_wechat);
        assertTrue(driver.runUntilScreen(MyWeChatAccountActivity.class, 10000));
        // The add button hides once a bound account has loaded, and the nickname shown must be the
        // one the backend holds for the member.
        assertTrue(driver.runUntil(d -> d.current.findViewById(R.id.bt_add_wechat).getVisibility() == View.GONE, 10000));
        Wallet.WeChatAccount bound = backend.wallet().weChat(id);
        assertEquals(bound.nickname, text(driver, R.id.tv_wechat_nickname));

        // Finishing the account screen returns to the wallet, which shows the account as added
        // once it reloads.
        driver.current.finish();
        assertTrue(driver.runUntilScreen(MyWalletActivity.class, 10000));
        assertTrue(driver.runUntil(d -> text(d, R.id.tv_wechat_flag).equals("已添加"), 10000));
        driver.click(R.id.ll_balance);
        assertTrue(driver.runUntilScreen(MyBalanceActivity.class, 10000));
        assertTrue(driver.runUntil(d -> text(d, R.id.tv_balance).equals("¥200.00"), 10000));
        driver.click(R.id.bt_extract);
        // The WeChat option leads to the withdraw-to-WeChat screen, which is only opened and
        // closed here.
        popupClick(driver, R.id.ll_weixin_account_transfer);
        assertTrue(driver.runUntilScreen(WeChatMoneyAccountActivity.class, 10000));
        driver.current.finish();
        assertTrue(driver.runUntilScreen(MyWalletActivity.class, 10000));

        driver.click(R.id.ll_my_wechat);
        assertTrue(driver.runUntilScreen(MyWeChatAccountActivity.class, 10000));
        assertTrue(driver.runUntil(d -> text(d, R.id.tv_wechat_nickname).equals(bound.nickname), 10000));
        // A long press on the account row opens an AlertDialog whose positive button unbinds.
        driver.current.findViewById(R.id.ll_my_wechat_account).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(driver.runUntil(d -> d.current.findViewById(R.id.bt_add_wechat).getVisibility() == View.VISIBLE
                && "删除成功".equals(toast()), 10000));
        // The backend no longer holds an account for the member.
        assertEquals(null, backend.wallet().weChat(id));
    }

    /** Paying an order, the user picks a red packet; the rest is paid in cash and the packet is used up. */
    @Test
    public void payWithRedPacket() throws Exception {
        AppDriver driver = signedIn("13800001010");
        String id = memberId("13800001010");
        backend.wallet().setPayPassword(id, "654321"); // without one the pay page offers no red packets
        // Goods 3001 twice comes to 79.80, that is 39.90 each.
        Map<String, Integer> goods = new LinkedHashMap<>();
        goods.put("3001", 2); // 79.80
        Orders.Trade t;
        // Placing and shipping the order change the backend's shared state, so both run under its
        // lock. The order is due in an hour, and shipping must succeed or the test stops here.
        synchronized (backend.state()) {
            t = backend.orders().placeOrder(id, "2001", goods, "张三", "13800001010", "110108", "海淀区",
                    "中关村大街27号", "116.3160", "39.9830", System.currentTimeMillis() + 3600_000L, "");
            assertTrue(backend.orders().ship(t.tradeId));
        }
        // Read before paying, to compare with the count after the packet is used.
        int usable = backend.wallet().redPackets(id).size();
        Wallet.RedPacket first = backend.wallet().redPackets(id).get(0);
        driver.click(R.id.radio_order);
        View[] pay = new View[1];
        // pay is a one-cell array so the lambda can keep the button it finds. The search wants a
        // shown btn_cancel view whose text is the pay label, since the screen can hold several
        // such views.
        assertTrue(driver.runUntil(d -> (pay[0] = shown(d.current.getWindow().getDecorView(), R.id.btn_cancel, "付款")) != null, 10000));
        pay[0].performClick();
        assertTrue(driver.runUntilScreen(PayOrderActivity.class, 10000));
        // The pay page counts the usable packets, as many as the backend gave the member.
        assertTrue(driver.runUntil(d -> text(d, R.id.tv_red_package_use_type).equals(usable + "张可用"), 10000));

        driver.click(R.id.rl_select_respackage);
        assertTrue(driver.runUntilScreen(RedPackageListActivity.class, 10000));
        ListView list = (ListView) driver.current.findViewById(R.id.listView);
        assertEquals(usable, list.getAdapter().getCount());
        // performItemClick with a null view still selects position 0, the first usable packet.
        list.performItemClick(null, 0, 0);
        Activity picker = driver.current;
        driver.click(R.id.head_right); // 确定
        // The wait ends when the list screen has closed, whatever screen comes next.
        assertTrue(driver.runUntil(d -> d.current != picker, 10000));
        // The label drops trailing zeros: an amount of 10.00 gives 1E+1 after stripTrailingZeros
        // and "10" as plain text.
        assertEquals(first.amount.stripTrailingZeros().toPlainString() + "元红包", text(driver, R.id.tv_red_package_use_type));
        // Still to pay is 79.80 less the packet, at two decimals: 79.80 - 10 = 69.80.
        assertEquals("¥" + new BigDecimal("79.80").subtract(first.amount).setScale(2), text(driver, R.id.tv_still_pay));
        driver.click(R.id.rl_select_respackage); // the list again, left without choosing: the packet stays
        assertTrue(driver.runUntilScreen(RedPackageListActivity.class, 10000));
        Activity again = driver.current;
        driver.click(R.id.head_left);
        assertTrue(driver.runUntil(d -> d.current != again, 10000));

        driver.click(R.id.bt_confim); // cash on delivery for the rest
        // paymentStatus 1 on the backend's order marks the payment as made; the packet is used by
        // then, and one fewer stays usable.
        assertTrue(driver.runUntil(d -> "1".equals(t.paymentStatus), 10000));
        assertTrue(backend.wallet().redPacket(first.id).used);
        assertEquals(usable - 1, backend.wallet().redPackets(id).size());
    }

    // Helpers  ---------------------------------------------------------------------------------------

    /** A signed-in member with a pay password (654321), on the wallet screen. */
    private static AppDriver walletOf(String phone) throws Exception {
        AppDriver driver = signedIn(phone);
        // The pay password is set in the backend first, so openWallet gets null and skips the
        // setup dialogs.
        backend.wallet().setPayPassword(memberId(phone), "654321");
        openWallet(driver, phone, null);
        assertTrue(driver.runUntilScreen(MyWalletActivity.class, 10000));
        return driver;
    }

    /** On AddMyBankActivity: picks 中国工商银行, fills the form as the holder and adds the card. */
    private static void bindCard(AppDriver driver, String cardNum) throws Exception {
        Activity form = driver.current;
        // The bank picker opens from the form; the form is kept so the return to the same instance
        // can be checked.
        driver.click(R.id.choseMyBlankId);
        assertTrue(driver.runUntilScreen(SelectBlankTypicActivity.class, 10000));
        ListView banks = (ListView) driver.current.findViewById(R.id.lv_selectmybankcaid);
        assertTrue(driver.runUntil(d -> banks.getAdapter() != null, 10000));
        Activity picker = driver.current;
        // Position 1 is the bank the form is then expected to show; a null view is passed because
        // the click needs only the position.
        banks.performItemClick(null, 1, 1);
        assertTrue(driver.runUntil(d -> d.current != picker, 10000));
        // The picker must finish back to the same form rather than start a new one, or the typing
        // below would land elsewhere.
        assertTrue(driver.current == form);
        assertEquals("中国工商银行", text(driver, R.id.tv_Mygetbankcard));
        driver.type(R.id.et_mybankCard, cardNum);
        driver.type(R.id.et_myBankOfName, "张三");
        driver.type(R.id.et_myIdCardNumber, "11010519491231002X");
        driver.type(R.id.et_tv_mytel, "13912345678");
        driver.click(R.id.add_bank_btn);
    }

    /** The shown view with the id and text under v, or null. */
    private static View shown(View v, int id, String text) {
        // Depth first, parent before children, and the first match wins. All four checks must
        // hold, so a hidden view with the same id and text is passed over.
        if (v.getId() == id && v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void popupClick(AppDriver driver, int id) throws Exception {
        // The latest popup is the one just opened; the 500 ms wait lets the click's work run.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        driver.runUntil(d -> false, 500);
    }

    private static String dialogText(int id) {
        Dialog dialog = dialogWith(id);
        // Null when no showing dialog holds the id, so runUntil conditions can poll until one
        // appears.
        return dialog == null ? null : ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** My tab -> 我的钱包; a member without a pay password sets one with the SMS code on the way. */
    private static void openWallet(AppDriver driver, String phone, String password) throws Exception {
        driver.click(R.id.rl_my_wallet);
        // A null password means one is set already, and the wallet opens without the setup
        // dialogs.
        if (password != null) {
            dialogClick(driver, R.id.btn_yes); // 设置
            String code = driver.smsCode(backend, phone, 2);
            dialogType(R.id.tv_content_input, code);
            dialogClick(driver, R.id.btn_yes);
            dialogType(R.id.tv_content_input, password);
            dialogClick(driver, R.id.btn_yes);
            dialogType(R.id.tv_content_input, password);
            dialogClick(driver, R.id.btn_yes);
        }
    }

    /** The last shown dialog still on screen that holds the view (not the loading dialog over it). */
    private static Dialog dialogWith(int id) {
        // Searched from the newest shown dialog backwards, so the latest one holding the view
        // wins; dismissed dialogs stay in the list, hence the isShowing check.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static void dialogClick(AppDriver driver, int id) throws Exception {
        // The driver finds the dialog holding the view; the 500 ms wait lets the reply to the
        // click come.
        driver.dialogWith(id).findViewById(id).performClick();
        driver.runUntil(d -> false, 500);
    }

    /**
     * A NullPointerException follows when no showing dialog holds the id.
     */
    private static void dialogType(int id, String text) {
        ((TextView) dialogWith(id).findViewById(id)).setText(text);
    }

    private static String text(AppDriver driver, int id) {
        return ((TextView) driver.current.findViewById(id)).getText().toString();
    }

    private static String memberId(String phone) {
        return backend.members().memberByPhone(phone).memberId;
    }

    /**
     * Package-private so other tests in the package can read the latest toast.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
