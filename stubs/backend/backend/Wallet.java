/*
 * Stand-in for the app's server (not part of the app): the wallet. Per member (the app's
 * accountCard is the memberId) it keeps a balance, its trades (income and outcome), red packets
 * (bonuses), the pay password, bank cards, withdrawals to a card and a bound WeChat account.
 * Wallet endpoints answer in the RESULT/DATA/RECORD style where the app's handlers read it, the
 * others in success/data.
 *
 * A member's wallet opens on first use with an opening credit (OPENING_CREDIT, a 转账 income) and
 * two red packets, so the balance, withdraw and red-packet screens have something to show.
 * A withdrawal takes the money at once and stays "处理中" until the bank has paid it out
 * (SETTLE_MILLIS later, or settleWithdrawals()). Setting a pay password needs a fresh proof: a
 * verified SMS code (set or find) or the current password, within GRANT_MILLIS.
 *
 * The payment (orders) uses balance(), debit(), credit(), redPackets(), useRedPacket() and
 * checkPayPassword(). Handlers run under the State lock (Backend); the public methods take it too.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Wallet {

    /** Trade types and statuses as the app shows them (AppConstants.getTypeName/getStatusText). */
    public static final String SHOPPING = "1", WITHDRAW = "2", TRANSFER = "3";
    public static final String DONE = "1", PROCESSING = "2";

    public static final BigDecimal OPENING_CREDIT = new BigDecimal("200.00");
    /** Withdraw rules: each between 50 and 500 yuan, at most 2 paid out in the asked window. */
    static final BigDecimal WITHDRAW_MIN = new BigDecimal("50"), WITHDRAW_MAX = new BigDecimal("500");
    static final int WITHDRAW_TIMES = 2;
    static final long SETTLE_MILLIS = 60_000L;
    static final long GRANT_MILLIS = 10 * 60_000L;
    static final long DAY = 24L * 3600_000L;

    /** One entry of a member's trade list: money in (income) or out (outcome). */
    public static final class Trade {
        public final String id;
        public final long created;
        public final String title;
        public final String type;
        public final BigDecimal income;
        public final BigDecimal outcome;
        public String status = DONE;

        Trade(String id, long created, String title, String type, BigDecimal income, BigDecimal outcome) {
            this.id = id;
            this.created = created;
            this.title = title;
            this.type = type;
            this.income = income;
            this.outcome = outcome;
        }
    }

    /** A red packet (bonus): worth `amount` on an order of at least `minAmount`, from start to end. */
    public static final class RedPacket {
        public final String id;
        public final String memberId;
        public final String title;
        public final BigDecimal amount;
        public final BigDecimal minAmount;
        public final long created;
        public final long startTime;
        public final long endTime;
        public boolean used;

        RedPacket(String id, String memberId, String title, BigDecimal amount, BigDecimal minAmount,
                  long startTime, long endTime) {
            this.id = id;
            this.memberId = memberId;
            this.title = title;
            this.amount = amount;
            this.minAmount = minAmount;
            this.created = startTime;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public boolean usable(long now) {
            return !used && now >= startTime && now <= endTime;
        }
    }

    /** A bank card bound to a member. */
    public static final class BankCard {
        public final String id;
        public final String memberId;
        public final String bankId;
        public final String bankName;
        public final String cardNum;
        public final String holder;
        public final String idNum;
        public final String phone;

        BankCard(String id, String memberId, String bankId, String bankName, String cardNum,
                 String holder, String idNum, String phone) {
            this.id = id;
            this.memberId = memberId;
            this.bankId = bankId;
            this.bankName = bankName;
            this.cardNum = cardNum;
            this.holder = holder;
            this.idNum = idNum;
            this.phone = phone;
        }
    }

    /** A member's bound WeChat account. */
    public static final class WeChatAccount {
        public final String id;
        public final String memberId;
        public final String openId;
        public final String unionId;
        public final String nickname;
        public final String headImgUrl;
        public final long created;

        WeChatAccount(String id, String memberId, String openId, String unionId, String nickname,
                      String headImgUrl, long created) {
            this.id = id;
            this.memberId = memberId;
            this.openId = openId;
            this.unionId = unionId;
            this.nickname = nickname;
            this.headImgUrl = headImgUrl;
            this.created = created;
        }
    }

    /** A bank the app lets the user bind a card of. */
    static final class Bank {
        final String id;
        final String name;

        Bank(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** A member's wallet account. */
    static final class Account {
        final String memberId;
        BigDecimal balance = money(BigDecimal.ZERO);
        String payPassword; // as the app sends it; null until set
        long grantUntil;    // a new pay password may be set until then
        final List<Trade> trades = new ArrayList<>();
        final List<BankCard> cards = new ArrayList<>();
        WeChatAccount weChat;

        Account(String memberId) {
            this.memberId = memberId;
        }
    }

    private final Backend backend;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, RedPacket> redPackets = new LinkedHashMap<>();
    private final List<Bank> banks = new ArrayList<>();

    Wallet(Backend backend) {
        this.backend = backend;
        String[] names = {"中国建设银行", "中国工商银行", "中国农业银行", "招商银行", "中国银行", "交通银行",
                "中国邮政储蓄", "中国光大银行", "平安银行", "中信银行"};
        for (int i = 0; i < names.length; i++) {
            banks.add(new Bank(String.valueOf(i + 1), names[i]));
        }
    }

    void routes() {
        String o = Backend.OKDI;
        backend.route(o + "wallet/checkAccountPwdIsExist", this::checkAccountPwdIsExist);
        backend.route(o + "wallet/sendVerifyCodeCreateAccount", r -> sendCode("walletSet", r));
        backend.route(o + "wallet/sendVerifyCodeFindPassword", r -> sendCode("walletFind", r));
        backend.route(o + "wallet/validVerifyCodeCreateAccount", r -> validCode("walletSet", r));
        backend.route(o + "wallet/validVerifyCodeFindPassword", r -> validCode("walletFind", r));
        backend.route(o + "wallet/setWalletPassword", this::setWalletPassword);
        backend.route(o + "wallet/validatePassword", this::validatePassword);
        backend.route(o + "wallet/getBalance", this::getBalance);
        backend.route(o + "wallet/cashTradeDetail", this::cashTradeDetail);
        backend.route(o + "wallet/getBankInfoList", this::getBankInfoList);
        backend.route(o + "wallet/findBankCard", this::findBankCard);
        backend.route(o + "bankAccount/insertBankCark", this::insertBankCard);
        backend.route(o + "bankAccount/deleteBankCark", this::deleteBankCard);
        backend.route(o + "wallet/getWithdrawLimit", this::getWithdrawLimit);
        backend.route(o + "wallet/withdraw", this::withdraw);
        backend.route(o + "bonusInfo/queryBonusNum", this::queryBonusNum);
        backend.route(o + "bonusInfo/queryMyBonusInfo", this::queryMyBonusInfo);
        backend.route(o + "bonusInfo/queryAvailableBonusInfo", this::queryAvailableBonusInfo);
        backend.route(o + "okdiAccountInfo/isHaveBankOrWechat", this::isHaveBankOrWechat);
        backend.route(o + "okdiAccountInfo/queryOkdiWechatInfo", this::queryWechatInfo);
        backend.route(o + "okdiAccountInfo/createOkdiWechatInfo", this::createWechatInfo);
        backend.route(o + "okdiAccountInfo/deleteOkdiWechatInfo", this::deleteWechatInfo);
    }

    // For the payment (orders) and tests  ------------------------------------------------------------

    /** The member's balance. */
    public BigDecimal balance(String memberId) {
        synchronized (backend.state()) {
            return account(memberId).balance;
        }
    }

    /** Adds money to the balance and records a 转账 income (a refund, a transfer in). */
    public void credit(String memberId, BigDecimal amount, String title) {
        synchronized (backend.state()) {
            Account a = account(memberId);
            BigDecimal m = money(amount);
            a.balance = a.balance.add(m);
            a.trades.add(new Trade(backend.state().nextId(), System.currentTimeMillis(), title, TRANSFER, m, money(BigDecimal.ZERO)));
        }
    }

    /**
     * Pays from the balance and records a 购物 outcome; false (nothing changes) when the amount
     * is not positive or more than the balance.
     */
    public boolean debit(String memberId, BigDecimal amount, String title) {
        synchronized (backend.state()) {
            Account a = account(memberId);
            BigDecimal m = money(amount);
            if (m.signum() <= 0 || m.compareTo(a.balance) > 0) {
                return false;
            }
            a.balance = a.balance.subtract(m);
            a.trades.add(new Trade(backend.state().nextId(), System.currentTimeMillis(), title, SHOPPING, money(BigDecimal.ZERO), m));
            return true;
        }
    }

    /** The member's trades, oldest first. */
    public List<Trade> trades(String memberId) {
        synchronized (backend.state()) {
            settle();
            return new ArrayList<>(account(memberId).trades);
        }
    }

    /** The member's red packets that can be used now (not used, within their time). */
    public List<RedPacket> redPackets(String memberId) {
        synchronized (backend.state()) {
            account(memberId);
            List<RedPacket> list = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (RedPacket p : redPackets.values()) {
                if (p.memberId.equals(memberId) && p.usable(now)) {
                    list.add(p);
                }
            }
            return list;
        }
    }

    public RedPacket redPacket(String id) {
        synchronized (backend.state()) {
            return redPackets.get(id);
        }
    }

    /** Gives the member a red packet worth amount on orders of at least minAmount, from now for days. */
    public RedPacket giveRedPacket(String memberId, String title, BigDecimal amount,
                                                BigDecimal minAmount, int days) {
        synchronized (backend.state()) {
            account(memberId);
            long now = System.currentTimeMillis();
            return addRedPacket(memberId, title, amount, minAmount, now - 60_000L, now + days * DAY);
        }
    }

    /**
     * Marks the member's red packet used on an order of orderAmount (null: not checked); false
     * when it is not theirs, not usable now, or the order is below its minimum.
     */
    public boolean useRedPacket(String memberId, String id, BigDecimal orderAmount) {
        synchronized (backend.state()) {
            RedPacket p = redPackets.get(id);
            if (p == null || !p.memberId.equals(memberId) || !p.usable(System.currentTimeMillis())
                    || (orderAmount != null && orderAmount.compareTo(p.minAmount) < 0)) {
                return false;
            }
            p.used = true;
            return true;
        }
    }

    public boolean hasPayPassword(String memberId) {
        synchronized (backend.state()) {
            return account(memberId).payPassword != null;
        }
    }

    /** True when the member has a pay password and pwd is it. */
    public boolean checkPayPassword(String memberId, String pwd) {
        synchronized (backend.state()) {
            String set = account(memberId).payPassword;
            return set != null && set.equals(pwd);
        }
    }

    /** Sets the member's pay password at once (seeding, tests). */
    public void setPayPassword(String memberId, String pwd) {
        synchronized (backend.state()) {
            account(memberId).payPassword = pwd;
        }
    }

    public List<BankCard> bankCards(String memberId) {
        synchronized (backend.state()) {
            return new ArrayList<>(account(memberId).cards);
        }
    }

    public WeChatAccount weChat(String memberId) {
        synchronized (backend.state()) {
            return account(memberId).weChat;
        }
    }

    /** The bank pays out every withdrawal still being processed: they become 交易成功. */
    public void settleWithdrawals(String memberId) {
        synchronized (backend.state()) {
            for (Trade t : account(memberId).trades) {
                if (t.type.equals(WITHDRAW) && t.status.equals(PROCESSING)) {
                    t.status = DONE;
                }
            }
        }
    }

    // Pay password  ----------------------------------------------------------------------------------

    /** DATA.flag "1" when the member has a pay password, "0" when not. */
    private Object checkAccountPwdIsExist(Req r) {
        Account a = member(r.param("accountCard"));
        if (a == null) {
            return walletError("用户不存在");
        }
        return walletOk(Backend.map("flag", a.payPassword != null ? "1" : "0"));
    }

    /** Top-level result: SendTrue, SendFalse or OverMaxLimited. */
    private Object sendCode(String purpose, Req r) {
        String mobile = r.param("mobile");
        if (backend.members().memberByPhone(mobile) == null) {
            return Backend.map("result", "SendFalse");
        }
        return ((Map<?, ?>) backend.members().sendCode(purpose, mobile)).get("data");
    }

    /** Top-level result "true" (and the member may set a new pay password), "false" or "invalid". */
    private Object validCode(String purpose, Req r) {
        String mobile = r.param("mobile");
        String check = backend.members().checkCode(purpose, mobile, r.param("verifyCode"));
        Members.Member m = backend.members().memberByPhone(mobile);
        if (check.equals("true") && m != null) {
            account(m.memberId).grantUntil = System.currentTimeMillis() + GRANT_MILLIS;
        }
        return Backend.map("result", check);
    }

    /** Sets the pay password once the member has proved who they are (a code or the old password). */
    private Object setWalletPassword(Req r) {
        Account a = member(r.param("accountCard"));
        String pwd = r.param("password", "");
        if (a == null) {
            return walletError("用户不存在");
        }
        if (System.currentTimeMillis() > a.grantUntil) {
            return walletError("请先验证身份");
        }
        if (!pwd.matches("\\d{6}")) {
            return walletError("支付密码为6位数字");
        }
        a.payPassword = pwd;
        a.grantUntil = 0;
        return walletOk(Backend.map("MSG", "设置成功"));
    }

    /** RESULT success when the password is the member's; that also lets them set a new one. */
    private Object validatePassword(Req r) {
        Account a = member(r.param("accountCard"));
        if (a == null) {
            return walletError("用户不存在");
        }
        if (a.payPassword == null) {
            return walletError("未设置支付密码");
        }
        if (!a.payPassword.equals(r.param("password"))) {
            return walletError("支付密码错误");
        }
        a.grantUntil = System.currentTimeMillis() + GRANT_MILLIS;
        return walletOk(Backend.map("MSG", "密码正确"));
    }

    // Balance and trades  ----------------------------------------------------------------------------

    /** DATA.RESULT and DATA.DATA.balance, the shape the balance handlers read. */
    private Object getBalance(Req r) {
        Account a = member(r.param("memberId"));
        if (a == null) {
            return walletError("用户不存在");
        }
        return walletOk(Backend.map("RESULT", "success", "DATA", Backend.map("balance", a.balance.toPlainString())));
    }

    /** The member's trades between startDate and endDate (yyyy-MM-dd HH:mm:ss), newest first, and their totals. */
    private Object cashTradeDetail(Req r) {
        Account a = member(r.param("accountCard"));
        if (a == null) {
            return walletError("用户不存在");
        }
        settle();
        long from = time(r.param("startDate"), Long.MIN_VALUE);
        long to = time(r.param("endDate"), Long.MAX_VALUE);
        List<Object> list = new ArrayList<>();
        BigDecimal income = money(BigDecimal.ZERO);
        BigDecimal outcome = money(BigDecimal.ZERO);
        List<Trade> trades = new ArrayList<>(a.trades);
        Collections.reverse(trades);
        for (Trade t : trades) {
            if (t.created < from || t.created > to) {
                continue;
            }
            income = income.add(t.income);
            outcome = outcome.add(t.outcome);
            list.add(Backend.map("id", t.id, "type", t.type, "status", t.status, "title", t.title,
                    "picUrl", backend.url("images/trade/" + t.type + ".png"), "created", format(t.created),
                    "income", t.income.toPlainString(), "outcome", t.outcome.toPlainString()));
        }
        return Backend.map("RESULT", "success", "incomeTotal", income.toPlainString(),
                "outcomeTotal", outcome.toPlainString(), "DATA", list);
    }

    // Bank cards  ------------------------------------------------------------------------------------

    /** DATA.LIST1: the banks a card can be bound of. */
    private Object getBankInfoList(Req r) {
        List<Object> list = new ArrayList<>();
        for (Bank b : banks) {
            list.add(Backend.map("id", b.id, "bankName", b.name, "picUrl", backend.url("images/bank/" + b.id + ".png")));
        }
        return walletOk(Backend.map("LIST1", list));
    }

    /** RECORD: the member's cards, in the order they were bound. */
    private Object findBankCard(Req r) {
        Account a = member(r.param("accountCard"));
        if (a == null) {
            return walletError("用户不存在");
        }
        List<Object> list = new ArrayList<>();
        for (BankCard c : a.cards) {
            list.add(Backend.map("id", c.id, "bankId", c.bankId, "bankName", c.bankName, "cardNum", c.cardNum,
                    "picUrl", backend.url("images/bank/" + c.bankId + ".png")));
        }
        Map<String, Object> m = walletOk(Backend.map());
        m.put("RECORD", list);
        return m;
    }

    /** Binds a card (success/message): a listed bank, 16 or 19 digits, not bound yet. */
    private Object insertBankCard(Req r) {
        Account a = member(r.param("accountCart"));
        if (a == null) {
            return Backend.fail("用户不存在");
        }
        Bank bank = null;
        for (Bank b : banks) {
            if (b.id.equals(r.param("bankId"))) {
                bank = b;
            }
        }
        String cardNum = r.param("bankCard", "");
        if (bank == null) {
            return Backend.fail("请选择银行");
        }
        if (!cardNum.matches("\\d{16}|\\d{19}")) {
            return Backend.fail("请输入正确的银行卡号");
        }
        for (Account other : accounts.values()) {
            for (BankCard c : other.cards) {
                if (c.cardNum.equals(cardNum)) {
                    return Backend.fail("该银行卡已绑定");
                }
            }
        }
        BankCard card = new BankCard(backend.state().nextId(), a.memberId, bank.id, bank.name, cardNum,
                r.param("memberName"), r.param("idNum"), r.param("memberPhone"));
        a.cards.add(card);
        Map<String, Object> m = Backend.ok(Backend.map("id", card.id));
        m.put("message", "添加成功");
        return m;
    }

    private Object deleteBankCard(Req r) {
        Account a = member(r.param("accountCard"));
        if (a == null) {
            return walletError("用户不存在");
        }
        for (BankCard c : a.cards) {
            if (c.id.equals(r.param("id"))) {
                a.cards.remove(c);
                return walletOk(Backend.map("MSG", "删除成功"));
            }
        }
        return walletError("银行卡不存在");
    }

    // Withdrawals  -----------------------------------------------------------------------------------

    /** The limits and the member's withdrawals between startTime and endTime. */
    private Object getWithdrawLimit(Req r) {
        Account a = member(r.param("accountCard"));
        if (a == null) {
            return walletError("用户不存在");
        }
        settle();
        long from = time(r.param("startTime"), Long.MIN_VALUE);
        long to = time(r.param("endTime"), Long.MAX_VALUE);
        return walletOk(Backend.map("upperLimit", WITHDRAW_MAX.toPlainString(), "lowerLimit", WITHDRAW_MIN.toPlainString(),
                "isWithding", processing(a), "withdrawTotal", String.valueOf(withdrawals(a, from, to, null)),
                "withdrawSuccess", String.valueOf(withdrawals(a, from, to, DONE))));
    }

    /**
     * A withdrawal to one of the member's cards: RESULT error with DATA.cardNo for an unknown
     * card; DATA.MSG without CHECK when a rule says no; DATA.CHECK when accepted (the money leaves
     * the balance and the trade is 处理中 until paid out).
     */
    private Object withdraw(Req r) {
        Account a = member(r.param("accountCard"));
        if (a == null) {
            return walletError("用户不存在");
        }
        settle();
        BankCard card = null;
        for (BankCard c : a.cards) {
            if (c.cardNum.equals(r.param("cardNo")) && c.bankId.equals(r.param("bankId"))) {
                card = c;
            }
        }
        if (card == null) {
            Map<String, Object> m = Backend.map("RESULT", "error");
            m.put("DATA", Backend.map("cardNo", "银行卡不存在，请重新选择"));
            return m;
        }
        BigDecimal amount;
        try {
            amount = money(new BigDecimal(r.param("money", "").trim()));
        } catch (NumberFormatException e) {
            return refused("请输入正确的金额");
        }
        long dayStart = dayStart(System.currentTimeMillis());
        if (processing(a)) {
            return refused("您的提现申请正在受理中");
        }
        if (withdrawals(a, dayStart, dayStart + DAY - 1, DONE) >= WITHDRAW_TIMES) {
            return refused("今日提现次数已达上限");
        }
        if (amount.compareTo(WITHDRAW_MIN) < 0 || amount.compareTo(WITHDRAW_MAX) > 0) {
            return refused("提现金额为50-500元");
        }
        if (amount.compareTo(a.balance) > 0) {
            return refused("余额不足");
        }
        a.balance = a.balance.subtract(amount);
        Trade t = new Trade(backend.state().nextId(), System.currentTimeMillis(),
                "提现-" + card.bankName + "(" + card.cardNum.substring(card.cardNum.length() - 4) + ")",
                WITHDRAW, money(BigDecimal.ZERO), amount);
        t.status = PROCESSING;
        a.trades.add(t);
        return walletOk(Backend.map("CHECK", "1", "MSG", "提现申请成功"));
    }

    private static Map<String, Object> refused(String msg) {
        Map<String, Object> data = Backend.map("MSG", msg);
        data.put("CHECK", null);
        return walletOk(data);
    }

    private static boolean processing(Account a) {
        for (Trade t : a.trades) {
            if (t.type.equals(WITHDRAW) && t.status.equals(PROCESSING)) {
                return true;
            }
        }
        return false;
    }

    private static int withdrawals(Account a, long from, long to, String status) {
        int n = 0;
        for (Trade t : a.trades) {
            if (t.type.equals(WITHDRAW) && t.created >= from && t.created <= to
                    && (status == null || t.status.equals(status))) {
                n++;
            }
        }
        return n;
    }

    /** Withdrawals older than SETTLE_MILLIS have been paid out by the bank. */
    private void settle() {
        long now = System.currentTimeMillis();
        for (Account a : accounts.values()) {
            for (Trade t : a.trades) {
                if (t.type.equals(WITHDRAW) && t.status.equals(PROCESSING) && now - t.created >= SETTLE_MILLIS) {
                    t.status = DONE;
                }
            }
        }
    }

    // Red packets  -----------------------------------------------------------------------------------

    private Object queryBonusNum(Req r) {
        Account a = member(r.param("accountCard"));
        if (a == null) {
            return Backend.fail("用户不存在");
        }
        return Backend.ok(Backend.map("bonusNum", redPackets(a.memberId).size()));
    }

    /** flag 0: the usable red packets; flag 1: the used and expired ones. */
    private Object queryMyBonusInfo(Req r) {
        Account a = member(r.param("accountCard"));
        if (a == null) {
            return Backend.fail("用户不存在");
        }
        boolean history = r.intParam("flag", 0) == 1;
        long now = System.currentTimeMillis();
        List<Object> list = new ArrayList<>();
        for (RedPacket p : redPackets.values()) {
            if (p.memberId.equals(a.memberId) && p.usable(now) != history) {
                list.add(json(p, now));
            }
        }
        return bonusList(list);
    }

    /** The usable red packets an order of tradeAmount can take. */
    private Object queryAvailableBonusInfo(Req r) {
        Account a = member(r.param("accountCard"));
        if (a == null) {
            return Backend.fail("用户不存在");
        }
        BigDecimal amount = BigDecimal.valueOf(r.doubleParam("tradeAmount", 0));
        long now = System.currentTimeMillis();
        List<Object> list = new ArrayList<>();
        for (RedPacket p : redPackets(a.memberId)) {
            if (amount.compareTo(p.minAmount) >= 0) {
                list.add(json(p, now));
            }
        }
        return bonusList(list);
    }

    private Map<String, Object> bonusList(List<Object> list) {
        Map<String, Object> m = Backend.ok(list);
        m.put("bonusImgUrl", backend.url("images/bonus/life.png"));
        return m;
    }

    private static Map<String, Object> json(RedPacket p, long now) {
        return Backend.map("id", p.id, "accountId", p.memberId, "activityId", "", "couponsId", p.id,
                "created", String.valueOf(p.created), "deleteFlag", "0", "hasUsed", p.used ? 1 : 0,
                "releaseAccountId", "", "title", p.title, "value", plain(p.amount),
                "minConsumption", plain(p.minAmount), "startTime", String.valueOf(p.startTime),
                "endTime", String.valueOf(p.endTime), "hasValid", p.usable(now) ? 1 : 0);
    }

    private RedPacket addRedPacket(String memberId, String title, BigDecimal amount, BigDecimal minAmount,
                                   long start, long end) {
        RedPacket p = new RedPacket(backend.state().nextId(), memberId, title, money(amount), money(minAmount), start, end);
        redPackets.put(p.id, p);
        return p;
    }

    // WeChat account  --------------------------------------------------------------------------------

    /** data.isHaveBankFlag and data.isHaveWechatFlag: 1 when bound, 0 when not. */
    private Object isHaveBankOrWechat(Req r) {
        Account a = member(r.param("accountCard"));
        if (a == null) {
            return Backend.fail("用户不存在");
        }
        return Backend.ok(Backend.map("isHaveBankFlag", a.cards.isEmpty() ? 0 : 1,
                "isHaveWechatFlag", a.weChat == null ? 0 : 1));
    }

    /** DATA: the bound account, or none. */
    private Object queryWechatInfo(Req r) {
        Account a = member(r.param("accountCard"));
        if (a == null) {
            return walletError("用户不存在");
        }
        List<Object> list = new ArrayList<>();
        WeChatAccount w = a.weChat;
        if (w != null) {
            list.add(Backend.map("id", w.id, "accountId", w.memberId, "openId", w.openId, "unionid", w.unionId,
                    "nickname", w.nickname, "headimgurl", w.headImgUrl));
        }
        return Backend.map("RESULT", "success", "DATA", list);
    }

    /** Binds the signed-in WeChat account; answers the record at the top level. */
    private Object createWechatInfo(Req r) {
        Account a = member(r.param("accountCard"));
        if (a == null) {
            return Backend.fail("用户不存在");
        }
        String openId = r.param("openId", "");
        if (openId.isEmpty()) {
            return Backend.fail("微信授权失败");
        }
        if (a.weChat != null) {
            return Backend.fail("已绑定微信账户");
        }
        for (Account other : accounts.values()) {
            if (other.weChat != null && other.weChat.openId.equals(openId)) {
                return Backend.fail("该微信已绑定其他账户");
            }
        }
        long now = System.currentTimeMillis();
        a.weChat = new WeChatAccount(backend.state().nextId(), a.memberId, openId, r.param("unionid", ""),
                r.param("nickName", ""), r.param("headimgUrl", ""), now);
        return Backend.map("success", true, "id", a.weChat.id, "accountId", a.memberId,
                "wechatCard", openId, "deleteMark", 0, "createdTime", format(now), "updateTime", format(now));
    }

    private Object deleteWechatInfo(Req r) {
        for (Account a : accounts.values()) {
            if (a.weChat != null && a.weChat.id.equals(r.param("id"))) {
                a.weChat = null;
                return Backend.ok(Backend.map());
            }
        }
        return Backend.fail("微信账户不存在");
    }

    // Internals  -------------------------------------------------------------------------------------

    /** The wallet of a known member, opened on first use; null for an unknown member. */
    private Account member(String memberId) {
        return backend.members().member(memberId) == null ? null : account(memberId);
    }

    private Account account(String memberId) {
        String id = String.valueOf(memberId);
        Account a = accounts.get(id);
        if (a == null) {
            a = new Account(id);
            accounts.put(id, a);
            long now = System.currentTimeMillis();
            a.balance = money(OPENING_CREDIT);
            a.trades.add(new Trade(backend.state().nextId(), now, "开户奖励", TRANSFER, money(OPENING_CREDIT), money(BigDecimal.ZERO)));
            addRedPacket(id, "新用户红包", new BigDecimal("10"), new BigDecimal("50"), now - 60_000L, now + 30 * DAY);
            addRedPacket(id, "生活红包", new BigDecimal("5"), new BigDecimal("20"), now - 60_000L, now + 7 * DAY);
        }
        return a;
    }

    private static Map<String, Object> walletOk(Map<String, Object> data) {
        return Backend.map("RESULT", "success", "DATA", data);
    }

    private static Map<String, Object> walletError(String msg) {
        return Backend.map("RESULT", "error", "DATA", Backend.map("MSG", msg));
    }

    static BigDecimal money(BigDecimal v) {
        return (v == null ? BigDecimal.ZERO : v).setScale(2, RoundingMode.HALF_UP);
    }

    /** "10" for 10.00, "2.5" for 2.50, as the red-packet texts show it. */
    private static String plain(BigDecimal v) {
        BigDecimal s = v.stripTrailingZeros();
        return (s.scale() < 0 ? s.setScale(0) : s).toPlainString();
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(millis);
    }

    private static long time(String text, long fallback) {
        try {
            return text == null || text.isEmpty() ? fallback : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (ParseException e) {
            return fallback;
        }
    }

    private static long dayStart(long millis) {
        try {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            return day.parse(day.format(millis)).getTime();
        } catch (ParseException e) {
            return millis;
        }
    }
}
