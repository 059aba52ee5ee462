/*
 * Stand-in for the app's server (not part of the app): carts, orders (trades) and their payment.
 * A member's cart holds goods of the shops (Shops) by shop; an order is placed from goods and a
 * consignee; the shop side (which has no app here) sends an order out backend.shipSeconds after
 * it was placed (default 60; 0 never) or when ship(tradeId) is called, and the member's app gets
 * an order push ("0004").
 * Payment takes red packets and balance from the Wallet; WeChat pay never completes here (the
 * WeChat pay stand-in always answers unpaid), so a WeChat payment stays pending until cancelled.
 *
 * Trade status: 0 待发货, 1 待收货 (shipped, to be paid), 2 已完成, 3 已取消, 4 拒收.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class Orders {

    /** One line of a cart or an order: a good, its shop ("-1" none) and how many. */
    public static final class Item {
        public final String productId;
        public final String shopId;
        public final String productName;
        public final BigDecimal price;
        public int num;

        Item(String productId, String shopId, String productName, BigDecimal price, int num) {
            this.productId = productId;
            this.shopId = shopId;
            this.productName = productName;
            this.price = price;
            this.num = num;
        }

        BigDecimal total() {
            return money(price.multiply(BigDecimal.valueOf(num)));
        }
    }

    /** An order of one member at one shop. */
    public static final class Trade {
        public final String tradeId;
        public final String tradeNum;
        public final String memberId;
        public final String shopId;
        public final List<Item> items = new ArrayList<>();
        public final long createdTime = System.currentTimeMillis();
        public long deliveryTime;
        public String consigneeName = "";
        public String consigneePhone = "";
        public String consigneeTownId = "";
        public String consigneeTownName = "";
        public String consigneeAddress = "";
        public String consigneeLongitude = "";
        public String consigneeLatitude = "";
        public String buyerMessage = "";
        public String sellerMessage = "";
        public int tradeStatus;
        public String paymentStatus = "0";
        public BigDecimal paymentAmount = money(BigDecimal.ZERO);
        public String paymentTime = "";
        public String refuseReason = "";
        public boolean deleted;
        public long lastModified = createdTime;

        Trade(String tradeId, String tradeNum, String memberId, String shopId) {
            this.tradeId = tradeId;
            this.tradeNum = tradeNum;
            this.memberId = memberId;
            this.shopId = shopId;
        }

        public BigDecimal amount() {
            BigDecimal sum = BigDecimal.ZERO;
            for (Item i : items) {
                sum = sum.add(i.total());
            }
            return money(sum);
        }

        public int count() {
            int n = 0;
            for (Item i : items) {
                n += i.num;
            }
            return n;
        }
    }

    /** A WeChat payment sent to the WeChat app and not answered yet. */
    static final class Pending {
        final String tradeId;
        final String channelsCode;

        Pending(String tradeId, String channelsCode) {
            this.tradeId = tradeId;
            this.channelsCode = channelsCode;
        }
    }

    private final Backend backend;
    /** memberId -> cart lines, keyed shopId + "/" + productId, in the order they were added. */
    private final Map<String, Map<String, Item>> carts = new LinkedHashMap<>();
    public final Map<String, Trade> trades = new LinkedHashMap<>();
    private final Map<String, Pending> pending = new LinkedHashMap<>();
    private final long shipMillis = Long.getLong("backend.shipSeconds", 60) * 1000;
    private final ScheduledExecutorService shipper = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "backend-shop");
        t.setDaemon(true);
        return t;
    });

    Orders(Backend backend) {
        this.backend = backend;
        if (shipMillis > 0) {
            shipper.scheduleWithFixedDelay(this::shipDue, 1, 1, TimeUnit.SECONDS);
        }
    }

    void stop() {
        shipper.shutdownNow();
    }

    /** The shops send out every order that has waited shipMillis (quote orders from Shops too). */
    private void shipDue() {
        synchronized (backend.state()) {
            long now = System.currentTimeMillis();
            for (Trade t : new ArrayList<>(trades.values())) {
                if (t.tradeStatus == 0 && !t.deleted && now - t.createdTime >= shipMillis) {
                    ship(t.tradeId);
                }
            }
        }
    }

    void routes() {
        String cart = Backend.OKDI + "shoppingCartInfo/";
        backend.route(cart + "queryShoppingCartInfo", r -> Backend.ok(cartJson(r.param("memberId"))));
        backend.route(cart + "addShoppingCartInfo", this::addToCart);
        backend.route(cart + "deleteShoppingCartInfo", this::deleteFromCart);
        backend.route(cart + "doAddShoppingCartInfoFromLocal", this::addFromLocal);

        String trade = Backend.OKDI + "tradeInfoController/";
        backend.route(trade + "getTradeInfoAll", r -> tradeList(r, -1));
        backend.route(trade + "getTradeInfoUnSend", r -> tradeList(r, 0));
        backend.route(trade + "getTradeInfoSend", r -> tradeList(r, 1));
        backend.route(trade + "getTradeInfoFinish", r -> tradeList(r, 2));
        backend.route(trade + "queryTradeStatus", this::tradeStatus);
        backend.route(trade + "queryTradeDetailInfo", this::tradeDetail);
        backend.route(trade + "cancelTrade", this::cancelTrade);
        backend.route(trade + "deleteTrade", this::deleteTrade);
        backend.route(trade + "confirmReceipt", this::confirmReceipt);

        backend.route(Backend.OKDI + "bonusInfo/invokePaymentOkdi", this::invokePayment);
        backend.route(Backend.OKDI + "bonusInfo/queryPayment", this::queryPayment);
        backend.route(Backend.OKDI + "bonusInfo/cancelPay", this::cancelPay);
    }

    // Cart  -------------------------------------------------------------------------------------------

    /** The member's cart lines (a copy), in the order they were added. */
    public List<Item> cart(String memberId) {
        return new ArrayList<>(cartOf(memberId).values());
    }

    /**
     * Sets how many of a good lie in the member's cart (0 takes it out); null when done, else why
     * not: no such good, or more than the shop has.
     */
    public String setCartNum(String memberId, String productId, String shopId, int num) {
        Shops.Product p = backend.shops().product(productId);
        if (p == null) {
            return "商品不存在";
        }
        String shop = shopId == null || shopId.isEmpty() ? "-1" : shopId;
        Map<String, Item> cart = cartOf(memberId);
        String key = shop + "/" + productId;
        if (num <= 0) {
            cart.remove(key);
            return null;
        }
        if (num > p.stock) {
            return "库存不足，最多可购买" + p.stock + "件";
        }
        Item item = cart.get(key);
        if (item == null) {
            cart.put(key, new Item(productId, shop, p.productName, new BigDecimal(p.salesPrice), num));
        } else {
            item.num = num;
        }
        return null;
    }

    private Object addToCart(Req r) {
        if (backend.members().member(r.param("memberId")) == null) {
            return Backend.fail("用户不存在");
        }
        String why = setCartNum(r.param("memberId"), r.param("productId"), r.param("shopId"),
                r.intParam("productNum", 0));
        return why == null ? Backend.ok(cartJson(r.param("memberId"))) : error(why);
    }

    /** jsonData = [{shopId, productInfoList:[{productId, productNum}]}]: those lines leave the cart. */
    private Object deleteFromCart(Req r) {
        Map<String, Item> cart = cartOf(r.param("memberId"));
        int removed = 0;
        for (JsonElement shop : jsonData(r)) {
            String shopId = str(shop.getAsJsonObject().get("shopId"), "-1");
            for (JsonElement p : shop.getAsJsonObject().getAsJsonArray("productInfoList")) {
                if (cart.remove(shopId + "/" + str(p.getAsJsonObject().get("productId"), "")) != null) {
                    removed++;
                }
            }
        }
        return removed == 0 ? error("购物车中没有这些商品") : Backend.ok(cartJson(r.param("memberId")));
    }

    /** The local cart of a member who signs in: each line is added to what the server cart holds. */
    private Object addFromLocal(Req r) {
        String memberId = r.param("memberId");
        if (backend.members().member(memberId) == null) {
            return Backend.fail("用户不存在");
        }
        for (JsonElement shop : jsonData(r)) {
            String shopId = str(shop.getAsJsonObject().get("shopId"), "-1");
            for (JsonElement e : shop.getAsJsonObject().getAsJsonArray("productInfoList")) {
                JsonObject p = e.getAsJsonObject();
                String productId = str(p.get("productId"), "");
                Item have = cartOf(memberId).get(shopId + "/" + productId);
                Shops.Product product = backend.shops().product(productId);
                int num = (have == null ? 0 : have.num) + p.get("productNum").getAsInt();
                if (product != null) {
                    setCartNum(memberId, productId, shopId, Math.min(num, product.stock));
                }
            }
        }
        return Backend.ok(cartJson(memberId));
    }

    /** The cart as CartRefreshResponseHandler reads it: goods without a shop, then goods by shop. */
    private Map<String, Object> cartJson(String memberId) {
        List<Object> noShop = new ArrayList<>();
        Map<String, List<Object>> byShop = new LinkedHashMap<>();
        BigDecimal amount = BigDecimal.ZERO;
        int total = 0;
        for (Item i : cartOf(memberId).values()) {
            Map<String, Object> m = Backend.map("productId", i.productId, "productName", i.productName,
                    "productPrice", i.price.toPlainString(), "productTotalPrice", i.total().toPlainString(),
                    "productNum", i.num, "productImageUrl", backend.url(Shops.PIC_BASE + i.productId + ".jpg"),
                    "shopId", i.shopId.equals("-1") ? "" : i.shopId);
            if (i.shopId.equals("-1") || backend.shops().shop(i.shopId) == null) {
                noShop.add(m);
            } else {
                byShop.computeIfAbsent(i.shopId, k -> new ArrayList<>()).add(m);
            }
            amount = amount.add(i.total());
            total += i.num;
        }
        List<Object> shops = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byShop.entrySet()) {
            shops.add(Backend.map("shopId", e.getKey(), "shopName", backend.shops().shop(e.getKey()).shopName,
                    "shoppingCartInfoGoodsList", e.getValue()));
        }
        return Backend.map("shoppingCartInfoGoodsAmount", money(amount).toPlainString(),
                "shoppingCartInfoGoodsTotalNum", total,
                "shoppingCartInfoGoodsList", noShop, "shoppingCartInfoGoodsListHaveShop", shops);
    }

    private Map<String, Item> cartOf(String memberId) {
        return carts.computeIfAbsent(String.valueOf(memberId), k -> new LinkedHashMap<>());
    }

    // Orders  -----------------------------------------------------------------------------------------

    /**
     * Places an order of the member at the shop for the goods (productId -> how many), to the
     * consignee; the goods leave the member's cart and the shop's stock. Fails (IllegalArgument,
     * with the reason as message) on an unknown member or shop, a closed shop, no goods, a good
     * the shop does not sell or has too few of.
     */
    public Trade placeOrder(String memberId, String shopId, Map<String, Integer> goods, String name,
            String phone, String townId, String townName, String address, String lng, String lat,
            long deliveryTime, String buyerMessage) {
        Shops.Shop shop = backend.shops().shop(shopId);
        if (backend.members().member(memberId) == null) {
            throw new IllegalArgumentException("用户不存在");
        }
        if (shop == null) {
            throw new IllegalArgumentException("店铺不存在");
        }
        if (shop.operatingStatus != 0) {
            throw new IllegalArgumentException("该店铺已打烊");
        }
        if (goods.isEmpty()) {
            throw new IllegalArgumentException("请选择商品");
        }
        for (Map.Entry<String, Integer> g : goods.entrySet()) {
            Shops.Product p = backend.shops().product(g.getKey());
            if (p == null || !p.shopId.equals(shopId)) {
                throw new IllegalArgumentException("该店铺没有此商品");
            }
            if (g.getValue() <= 0 || g.getValue() > p.stock) {
                throw new IllegalArgumentException(p.productName + "库存不足");
            }
        }
        String id = backend.state().nextId();
        Trade t = new Trade(id, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id, memberId, shopId);
        for (Map.Entry<String, Integer> g : goods.entrySet()) {
            Shops.Product p = backend.shops().product(g.getKey());
            p.stock -= g.getValue();
            t.items.add(new Item(p.productId, shopId, p.productName, new BigDecimal(p.salesPrice), g.getValue()));
            cartOf(memberId).remove(shopId + "/" + p.productId);
            cartOf(memberId).remove("-1/" + p.productId);
        }
        t.consigneeName = name;
        t.consigneePhone = phone;
        t.consigneeTownId = townId;
        t.consigneeTownName = townName;
        t.consigneeAddress = address;
        t.consigneeLongitude = lng;
        t.consigneeLatitude = lat;
        t.deliveryTime = deliveryTime;
        t.buyerMessage = buyerMessage == null || buyerMessage.isEmpty() ? "未留言" : buyerMessage;
        trades.put(id, t);
        return t;
    }

    public Trade trade(String tradeId) {
        return tradeId == null ? null : trades.get(tradeId);
    }

    /** The member's orders that are not deleted, newest first. */
    public List<Trade> tradesOf(String memberId) {
        List<Trade> list = new ArrayList<>();
        for (Trade t : trades.values()) {
            if (t.memberId.equals(memberId) && !t.deleted) {
                list.add(0, t);
            }
        }
        return list;
    }

    /**
     * The shop sends an order out (待发货 -> 待收货) and the member's app is told by an order push;
     * false when the order is not waiting to be sent.
     */
    public boolean ship(String tradeId) {
        Trade t = trade(tradeId);
        if (t == null || t.tradeStatus != 0) {
            return false;
        }
        t.tradeStatus = 1;
        t.sellerMessage = "商品已发出，请准备收货";
        changed(t, "您在" + shopName(t) + "的订单已发货");
        return true;
    }

    /** The consignee refuses the goods at the door (待收货 -> 拒收); the goods go back to the shop. */
    public boolean refuse(String tradeId) {
        Trade t = trade(tradeId);
        if (t == null || t.tradeStatus != 1) {
            return false;
        }
        t.tradeStatus = 4;
        restock(t);
        changed(t, "您在" + shopName(t) + "的订单已拒收");
        return true;
    }

    private void changed(Trade t, String text) {
        t.lastModified = System.currentTimeMillis();
        Members.Member m = backend.members().member(t.memberId);
        if (m != null) {
            backend.push(m.mobile, "0004", text, t.tradeId);
        }
    }

    /** tab -1 all, 0 to send, 1 to receive, 2 finished (done, cancelled, refused). */
    private Object tradeList(Req r, int tab) {
        String memberId = r.param("memberId");
        if (backend.members().member(memberId) == null) {
            return Backend.fail("用户不存在");
        }
        int pageSize = Math.max(1, r.intParam("pageSize", 10));
        int page = Math.max(1, r.intParam("currentPage", 1));
        List<Object> list = new ArrayList<>();
        int skip = (page - 1) * pageSize;
        for (Trade t : tradesOf(memberId)) {
            boolean in = tab == -1 || t.tradeStatus == tab || (tab == 2 && t.tradeStatus >= 2);
            if (in && skip-- <= 0 && list.size() < pageSize) {
                list.add(tradeJson(t, true));
            }
        }
        return Backend.ok(list);
    }

    private Object tradeStatus(Req r) {
        Trade t = trade(r.param("tradeId"));
        return t == null ? Backend.fail("订单不存在")
                : Backend.ok(Backend.map("tradeId", t.tradeId, "tradeStatus", String.valueOf(t.tradeStatus)));
    }

    private Object tradeDetail(Req r) {
        Trade t = trade(r.param("tradeId"));
        if (t == null || t.deleted || !t.memberId.equals(r.param("memberId"))) {
            return Backend.fail("订单不存在");
        }
        List<Object> goods = new ArrayList<>();
        for (Item i : t.items) {
            goods.add(Backend.map("productId", i.productId, "productName", i.productName,
                    "productPrice", i.price.toPlainString(), "productTotalPrice", i.total().toPlainString(),
                    "productNum", i.num, "picUrl", backend.url(Shops.PIC_BASE + i.productId + ".jpg")));
        }
        List<Object> words = new ArrayList<>();
        words.add(Backend.map("MESSAGE", t.buyerMessage));
        if (!t.sellerMessage.isEmpty()) {
            words.add(Backend.map("MESSAGE", t.sellerMessage));
        }
        Shops.Shop s = backend.shops().shop(t.shopId);
        Map<String, Object> shop = Backend.map("shopId", t.shopId, "shopName", s.shopName,
                "shopAddress", s.shopAddress, "shopHeadImgUrl", backend.url(s.headImgPath()),
                "shopBackgroundUrl", backend.url(s.backgroundPath()), "shopPhone", s.shopPhone,
                "shopMobile", s.shopMobile, "shopTowmName", s.townName, "shopTownId", s.townId,
                "businessHoursStart", s.businessHoursStart, "businessHoursEnd", s.businessHoursEnd,
                "collectionId", 0, "operatingStatus", s.operatingStatus, "remark", s.remark,
                "isHaveAccount", s.isHaveAccount, "shopType", s.shopType);
        String[] d = distance(t, s);
        shop.put("distance", d[0] + d[1]);
        shop.put("distanceNumber", d[0]);
        shop.put("distanceUnit", d[1]);
        return Backend.ok(Backend.map("goodsInfo", goods, "messageInfo", words, "shopInfo", shop,
                "tradeInfo", tradeJson(t, false)));
    }

    /** Only an order waiting to be sent can be cancelled, with a reason; its goods go back to the shop. */
    private Object cancelTrade(Req r) {
        Trade t = trade(r.param("tradeId"));
        if (t == null || t.deleted) {
            return Backend.fail("订单不存在");
        }
        if (t.tradeStatus != 0) {
            return Backend.fail("订单状态已改变，不能取消");
        }
        if (!r.has("refuseReason")) {
            return Backend.fail("请选择取消原因");
        }
        t.tradeStatus = 3;
        t.refuseReason = r.param("refuseReason");
        t.lastModified = System.currentTimeMillis();
        restock(t);
        return Backend.ok(Backend.map("tradeId", t.tradeId, "tradeStatus", "3"));
    }

    /** Only a finished or cancelled order can be deleted; it then leaves the member's lists. */
    private Object deleteTrade(Req r) {
        Trade t = trade(r.param("tradeId"));
        if (t == null || t.deleted) {
            return Backend.fail("订单不存在");
        }
        if (t.tradeStatus < 2) {
            return Backend.fail("订单未完成，不能删除");
        }
        t.deleted = true;
        return Backend.ok(Backend.map("tradeId", t.tradeId));
    }

    /** The member has the goods: a paid order that was sent is finished. */
    private Object confirmReceipt(Req r) {
        Trade t = trade(r.param("tradeId"));
        if (t == null || t.deleted) {
            return Backend.fail("订单不存在");
        }
        if (t.tradeStatus != 1) {
            return Backend.fail("订单状态已改变");
        }
        t.tradeStatus = 2;
        t.lastModified = System.currentTimeMillis();
        return Backend.ok(Backend.map("tradeId", t.tradeId, "tradeStatus", "2"));
    }

    private void restock(Trade t) {
        for (Item i : t.items) {
            Shops.Product p = backend.shops().product(i.productId);
            if (p != null) {
                p.stock += i.num;
            }
        }
    }

    private Map<String, Object> tradeJson(Trade t, boolean withProducts) {
        Shops.Shop s = backend.shops().shop(t.shopId);
        String[] d = distance(t, s);
        Map<String, Object> m = Backend.map("tradeId", t.tradeId, "tradeNum", t.tradeNum, "memberId", t.memberId,
                "shopId", t.shopId, "shopName", shopName(t), "accountCard", t.shopId,
                "tradeStatus", t.tradeStatus, "paymentStatus", t.paymentStatus,
                "paymentAmount", t.paymentAmount.toPlainString(), "paymentTime", t.paymentTime,
                "tradeAmount", t.amount().toPlainString(), "productAmount", t.amount().toPlainString(),
                "costPrice", t.amount().toPlainString(), "deliveryFee", "0.00", "tradeProfits", "0.00",
                "productNum", t.count(), "createdTime", String.valueOf(t.createdTime),
                "deliveryTime", String.valueOf(t.deliveryTime), "lastModifiedTime", String.valueOf(t.lastModified),
                "serviceTime", "", "timeLimit", "", "buyerMessage", t.buyerMessage, "sellerMessage", t.sellerMessage,
                "refuseReason", t.refuseReason, "buyerDeleteMark", t.deleted ? 1 : 0, "sellerDeleteMark", "0",
                "senderMemberId", "", "consigneeName", t.consigneeName, "consigneePhone", t.consigneePhone,
                "consigneeTownId", t.consigneeTownId, "consigneeTownName", t.consigneeTownName,
                "consigneeAddress", t.consigneeAddress, "consigneeLongitude", t.consigneeLongitude,
                "consigneeLatitude", t.consigneeLatitude, "distance", d[0] + d[1], "distanceNumber", d[0],
                "distanceUnit", d[1]);
        if (withProducts) {
            List<Object> products = new ArrayList<>();
            for (Item i : t.items) {
                products.add(Backend.map("productId", i.productId, "productName", i.productName,
                        "productPrice", i.price.toPlainString(), "totalProductAmount", i.total().toPlainString(),
                        "productImage", backend.url(Shops.PIC_BASE + i.productId + ".jpg")));
            }
            m.put("productList", products);
        }
        return m;
    }

    private String shopName(Trade t) {
        Shops.Shop s = backend.shops().shop(t.shopId);
        return s == null ? "" : s.shopName;
    }

    /** Distance from the shop to the consignee, as number and unit ("850", "m" or "1.2", "km"). */
    private static String[] distance(Trade t, Shops.Shop s) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(t.consigneeLatitude));
            double lat2 = Math.toRadians(s.lat);
            double dLat = lat2 - lat1;
            double dLng = Math.toRadians(s.lng - Double.parseDouble(t.consigneeLongitude));
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
            double meters = 6371000 * 2 * Math.asin(Math.sqrt(a));
            return meters < 1000 ? new String[] {String.valueOf(Math.round(meters)), "m"}
                    : new String[] {BigDecimal.valueOf(meters / 1000).setScale(1, RoundingMode.HALF_UP).toPlainString(), "km"};
        } catch (RuntimeException e) {
            return new String[] {"", ""};
        }
    }

    // Payment  ----------------------------------------------------------------------------------------

    /**
     * Pays a sent order (待收货): the parts (cash on delivery, balance, red packet, WeChat) must
     * add up to the order's amount. Balance and red packet come from the Wallet; a WeChat part
     * goes to the WeChat app and the order stays unpaid until WeChat answers. state 1 paid, 2 not.
     */
    private Object invokePayment(Req r) {
        Trade t = trade(r.param("tradeId"));
        String memberId = r.param("outAccountCard");
        if (t == null || t.deleted || !t.memberId.equals(memberId) || !t.tradeNum.equals(r.param("tradeNum"))) {
            return Backend.fail("订单不存在");
        }
        if (t.tradeStatus != 1 || !"0".equals(t.paymentStatus)) {
            return Backend.fail("订单状态已改变，不能付款");
        }
        BigDecimal cash = amount(r, "cashAmount");
        BigDecimal balance = amount(r, "outcomeAccountPayAmount");
        BigDecimal coupons = amount(r, "couponsTotalAmount");
        BigDecimal third = amount(r, "thirdPayAmount");
        if (cash.signum() < 0 || balance.signum() < 0 || coupons.signum() < 0 || third.signum() < 0
                || cash.add(balance).add(coupons).add(third).compareTo(t.amount()) != 0) {
            return Backend.fail("支付金额与订单金额不符");
        }
        String bonusId = r.param("couponsInfo", "").split("\\|")[0];
        Wallet.RedPacket packet = bonusId.isEmpty() ? null : backend.wallet().redPacket(bonusId);
        if (coupons.signum() > 0 && (packet == null || packet.used || !packet.memberId.equals(memberId)
                || packet.amount.compareTo(coupons) != 0 || !packet.usable(System.currentTimeMillis())
                || t.amount().compareTo(packet.minAmount) < 0)) {
            return payState(2);
        }
        if (balance.signum() > 0 && backend.wallet().balance(memberId).compareTo(balance) < 0) {
            return payState(2);
        }
        if (third.signum() > 0) {
            pending.put(t.tradeNum, new Pending(t.tradeId, r.param("channelsCode", "weixinpay")));
            String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            // The appid and partnerid are fixed, the prepayId is built from tradeNum, and the sign
            // is only a Java string hash. Real WeChat Pay app parameters carry a prepay id issued
            // by WeChat and a sign computed with the merchant key, so the WeChat app cannot
            // complete a payment from this reply.
            Map<String, Object> m = Backend.map("success", true, "appid", "wx_ilife_standin",
                    "channelsCode", r.param("channelsCode", "weixinpay"), "noncestr", nonce,
                    "package", "Sign=WXPay", "partnerid", "1000000001", "prepayId", "prepay" + t.tradeNum,
                    "sign", Integer.toHexString((t.tradeNum + nonce + timestamp).hashCode()), "state", 0,
                    "timestamp", timestamp, "tradeNum", t.tradeNum);
            return m;
        }
        if (coupons.signum() > 0) {
            backend.wallet().useRedPacket(memberId, bonusId, t.amount());
        }
        if (balance.signum() > 0) {
            backend.wallet().debit(memberId, balance, r.param("title", "购物-" + shopName(t)));
        }
        t.paymentStatus = "1";
        t.paymentAmount = money(cash.add(balance));
        t.paymentTime = String.valueOf(System.currentTimeMillis());
        t.tradeStatus = 2;
        t.lastModified = System.currentTimeMillis();
        return payState(1);
    }

    /** state 1 when the order of tradeNum is paid, 2 when not (a WeChat payment never completes here). */
    private Object queryPayment(Req r) {
        for (Trade t : trades.values()) {
            if (t.tradeNum.equals(r.param("tradeNum"))) {
                return payState("1".equals(t.paymentStatus) ? 1 : 2);
            }
        }
        return Backend.fail("订单不存在");
    }

    private Object cancelPay(Req r) {
        Pending p = pending.remove(r.param("tradeNum", ""));
        return p == null ? Backend.fail("没有进行中的支付") : Backend.ok(Backend.map("tradeNum", r.param("tradeNum")));
    }

    /** True while a WeChat payment of the order waits for WeChat's answer. */
    public boolean payPending(String tradeNum) {
        return pending.containsKey(tradeNum);
    }

    private static Map<String, Object> payState(int state) {
        return Backend.map("success", true, "state", state);
    }

    // Helpers  ----------------------------------------------------------------------------------------

    /** {"success":false,"errCode":"1","message":message}: the cart handlers toast the message. */
    private static Map<String, Object> error(String message) {
        return Backend.map("success", false, "errCode", "1", "message", message);
    }

    private static JsonArray jsonData(Req r) {
        try {
            return JsonParser.parseString(r.param("jsonData", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private static String str(JsonElement e, String fallback) {
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? fallback : e.getAsString();
    }

    private static BigDecimal amount(Req r, String name) {
        try {
            return money(new BigDecimal(r.param(name, "0").trim()));
        } catch (NumberFormatException e) {
            return BigDecimal.valueOf(-1);
        }
    }

    static BigDecimal money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }
}
