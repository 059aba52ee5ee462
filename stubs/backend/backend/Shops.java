/*
 * Stand-in for the app's server (not part of the app): shops, their goods, goods categories
 * (State), collections, price inquiries and the shops' quotes. Shops and goods are seeded plain
 * data around the location the Baidu stand-in reports; stock, collections, inquiries and quotes
 * change with the app's requests. Other areas find a shop or a good through shop(id) /
 * product(id) / productsOf(shopId).
 *
 * The shops have no app here: quote(inquiryId, shopId, message) is a shop quoting (the member's
 * app gets the push "0002"); with -Dbackend.autoQuoteSeconds=N every open joined shop near the
 * address quotes N, 2N, ... seconds after an inquiry. A chosen quote becomes an order in Orders.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public final class Shops {

    /** A shop near the user; lng/lat in bd09ll. operatingStatus 0 open, 1 closed. */
    public static final class Shop {
        public final String shopId;
        public final String shopName;
        public final String shopType;       // "-1" a shop that has not joined (no goods on line)
        public final String shopMobile;
        public final String shopPhone;
        public final String shopAddress;
        public final String townId;
        public final String townName;
        public final double lng;
        public final double lat;
        public String businessHoursStart = "08:00";
        public String businessHoursEnd = "22:00";
        public int operatingStatus;
        public int isHaveAccount;
        public String remark = "";
        public final BigDecimal quoteRate;  // the shop quotes reference prices times this

        Shop(String shopId, String shopName, String shopType, String shopMobile, String shopPhone,
                String shopAddress, String townId, String townName, double lng, double lat, String quoteRate) {
            this.shopId = shopId;
            this.shopName = shopName;
            this.shopType = shopType;
            this.shopMobile = shopMobile;
            this.shopPhone = shopPhone;
            this.shopAddress = shopAddress;
            this.townId = townId;
            this.townName = townName;
            this.lng = lng;
            this.lat = lat;
            this.quoteRate = new BigDecimal(quoteRate);
        }

        /** Paths of the shop's images on this server (placeholder PNGs). */
        public String headImgPath() {
            return "okdi/images/shop/" + shopId + "_head.png";
        }

        public String backgroundPath() {
            return "okdi/images/shop/" + shopId + "_bg.png";
        }
    }

    /** A good sold by one shop, in one sub-category. */
    public static final class Product {
        public final String productId;
        public final String productName;
        public final String shopId;
        public final String cid;            // sub-category (State.Category with a parent)
        public final String salesPrice;     // yuan, two decimals
        public int stock;

        Product(String productId, String productName, String shopId, String cid, String salesPrice, int stock) {
            this.productId = productId;
            this.productName = productName;
            this.shopId = shopId;
            this.cid = cid;
            this.salesPrice = salesPrice;
            this.stock = stock;
        }

        /** The image the app builds from basePicUrl + productId + ".jpg". */
        public String picPath() {
            return PIC_BASE + productId + ".jpg";
        }
    }

    /** Goods pictures lie under this path: the app appends productId + ".jpg". */
    static final String PIC_BASE = "okdi/images/product/";
    /** Shops farther than this from the user are not "near". */
    static final double NEAR_METERS = 5000;
    /** An inquiry takes quotes for ten minutes (the app counts down the same). */
    static final long INQUIRY_MILLIS = 10 * 60 * 1000;
    /** Inquiry status: 1 waiting for quotes / a choice, 2 a shop chosen (an order), 3 cancelled. */
    public static final int OPEN = 1, CHOSEN = 2, CANCELLED = 3;

    /** A price inquiry: goods without a shop (shopId "-1") that shops quote on, or a shop order. */
    public static final class Inquiry {
        public final String inquiryId;
        public final String memberId;
        public final String shopId;
        public final long createdTime;
        public final List<Item> items = new ArrayList<>();
        public String productAmount, productNum, deliveryTime, inquiryType, paymentType, buyerMessage;
        public String addresseeName, addresseePhone, addresseeTownId, addresseeTownName, addresseeAddress;
        public double lng, lat;
        public int status = OPEN;
        public String chosenShopId;
        public String tradeId;              // the order it became
        public final Map<String, Quote> quotes = new LinkedHashMap<>();

        Inquiry(String inquiryId, String memberId, String shopId, long createdTime) {
            this.inquiryId = inquiryId;
            this.memberId = memberId;
            this.shopId = shopId;
            this.createdTime = createdTime;
        }
    }

    /** One good of an inquiry with the price asked (the reference price) or quoted. */
    public static final class Item {
        public final Product product;
        public final int num;
        public final BigDecimal price;

        Item(Product product, int num, BigDecimal price) {
            this.product = product;
            this.num = num;
            this.price = price;
        }

        public BigDecimal total() {
            return price.multiply(BigDecimal.valueOf(num));
        }
    }

    /** A shop's quote on an inquiry: every item at the shop's price. */
    public static final class Quote {
        public final Shop shop;
        public final String sellerMessage;
        public final long createdTime;
        public final List<Item> items = new ArrayList<>();
        public String buyerMessage = "";

        Quote(Shop shop, String sellerMessage, long createdTime) {
            this.shop = shop;
            this.sellerMessage = sellerMessage;
            this.createdTime = createdTime;
        }

        public BigDecimal quotePrice() {
            BigDecimal sum = BigDecimal.ZERO;
            for (Item i : items) {
                sum = sum.add(i.total());
            }
            return sum.setScale(2, RoundingMode.HALF_UP);
        }
    }

    /** A member's collected shop (type 1) or good (type 0). */
    public static final class Collection {
        public final long collectionId;
        public final String memberId;
        public final int type;
        public final String shopId;
        public final String goodsId;

        Collection(long collectionId, String memberId, int type, String shopId, String goodsId) {
            this.collectionId = collectionId;
            this.memberId = memberId;
            this.type = type;
            this.shopId = shopId;
            this.goodsId = goodsId;
        }
    }

    private final Backend backend;
    public final Map<String, Shop> shops = new LinkedHashMap<>();
    public final Map<String, Product> products = new LinkedHashMap<>();
    public final Map<String, Inquiry> inquiries = new LinkedHashMap<>();
    public final List<Collection> collections = new ArrayList<>();
    /** Calls and dials the app reports (userActionInfo/createUserAction), as parameter maps. */
    public final List<Map<String, Object>> userActions = new ArrayList<>();
    /** Members who already got the home page's coupon, by activity: activityId + ":" + memberId. */
    private final Set<String> couponsGiven = new HashSet<>();
    private final Timer timer = new Timer("backend-quotes", true);

    Shops(Backend backend) {
        this.backend = backend;
        // Around the location the app's Baidu stand-in reports (39.915, 116.404).
        shop(new Shop("2001", "便民超市", "1", "13900000001", "010-62000001", "东长安街1号",
                "110101", "东城区", 116.4080, 39.9170, "1.00"));
        shop(new Shop("2002", "好邻居便利店", "1", "13900000002", "010-62000002", "王府井大街5号",
                "110101", "东城区", 116.4120, 39.9130, "0.95"));
        shop(new Shop("2003", "老王杂货铺", "-1", "13900000003", "", "南池子大街20号",
                "110101", "东城区", 116.3990, 39.9220, "1.00"));
        shop(new Shop("2004", "夜猫子小卖部", "1", "13900000004", "", "北京站街8号",
                "110101", "东城区", 116.4220, 39.9050, "0.90"));
        shop(new Shop("2005", "西山超市", "1", "13900000005", "010-62000005", "香山路99号",
                "110108", "海淀区", 116.2000, 39.9900, "0.90"));
        shops.get("2002").isHaveAccount = 1;
        shops.get("2002").remark = "满30元免费送货上门";
        shops.get("2004").operatingStatus = 1;
        shops.get("2004").businessHoursStart = "20:00";
        shops.get("2004").businessHoursEnd = "06:00";

        product(new Product("3001", "东北大米5kg", "2001", "11", "39.90", 50));
        product(new Product("3002", "花生油1.8L", "2001", "12", "32.50", 30));
        product(new Product("3003", "生抽500ml", "2001", "13", "8.80", 40));
        product(new Product("3004", "矿泉水550ml", "2001", "21", "2.00", 200));
        product(new Product("3005", "可乐330ml", "2001", "22", "3.00", 120));
        product(new Product("3006", "苏打饼干", "2001", "31", "6.50", 60));
        product(new Product("3007", "红烧牛肉面", "2002", "32", "4.50", 80));
        product(new Product("3008", "橙汁1L", "2002", "22", "9.80", 0));
        product(new Product("3009", "青岛啤酒500ml", "2002", "23", "5.00", 100));
        product(new Product("3010", "抽纸3包", "2002", "41", "12.90", 45));
        product(new Product("3011", "洗衣液2kg", "2002", "42", "29.90", 20));
        product(new Product("3012", "纯净水4.5L", "2005", "21", "6.00", 30));
    }

    private void shop(Shop s) {
        shops.put(s.shopId, s);
    }

    private void product(Product p) {
        products.put(p.productId, p);
    }

    void routes() {
        String o = Backend.OKDI;
        backend.route(o + "shopProductInfo/gradeItem", r -> gradeItem());
        backend.route(o + "shopProductInfo/queryItemListConllection", r -> goods(r, null));
        backend.route(o + "shopProductRelation/queryItemListBusiness", r -> goods(r, r.param("shopId", "")));
        backend.route(o + "inquiryInfo/queryNearShop", this::queryNearShop);
        backend.route(o + "shopInfo/queryBusinessStatus", this::queryBusinessStatus);
        backend.route(o + "shopProductInfo/queryShopProductExistByshopId", this::queryShopProductExist);
        backend.route(o + "shopInfo/queryShopInfo", this::queryShopInfo);
        backend.route(o + "collection/addMyCollectionInfo", this::addCollection);
        backend.route(o + "collection/deleteMyCollectionInfo", this::deleteCollection);
        backend.route(o + "userActionInfo/createUserAction", this::createUserAction);
        backend.route(o + "bonusInfo/queryBonusInfoByAccountCard", this::queryBonusInfo);
        backend.route("/okdilife/forapp/coupon.jsp", this::couponPage);
        backend.route(o + "inquiryInfo/createInquiryInfo", this::createInquiry);
        backend.route(o + "inquiryInfo/queryInquiryInfoByMemberId", this::queryInquiries);
        backend.route(o + "inquiryInfo/queryInquiryDetailInfoByInquiryId", this::queryInquiryDetail);
        backend.route(o + "inquiryInfo/queryInquiryStatus", this::queryInquiryStatus);
        backend.route(o + "inquiryInfo/deleteInquiryInfo", this::deleteInquiry);
        backend.route(o + "inquiryInfo/recommendShopInfo", this::recommendShops);
        backend.route(o + "quote/queryQuoteDetail", this::queryQuoteDetail);
        backend.route(o + "inquiryInfo/chooseSender", this::chooseSender);
    }

    // Goods and categories  -------------------------------------------------------------------------

    /** The category tree: "全部分类" first, then each menu with "全部" and its sub-categories. */
    private Object gradeItem() {
        State state = backend.state();
        List<Object> data = new ArrayList<>();
        data.add(Backend.map("全部分类", List.of(Backend.map("cid", "0", "parentCid", "0", "catName", "全部"))));
        for (State.Category menu : state.menus()) {
            List<Object> subs = new ArrayList<>();
            subs.add(Backend.map("cid", "0", "parentCid", menu.cid, "catName", "全部"));
            for (State.Category c : state.subCategories(menu.cid)) {
                subs.add(Backend.map("cid", c.cid, "parentCid", c.parentCid, "catName", c.catName));
            }
            data.add(Backend.map(menu.catName, subs));
        }
        return Backend.ok(data);
    }

    /**
     * Goods of a category (itemId a sub-category, or "0" for all of menu parentCid, or of every
     * menu when parentCid is "0"), of one shop when shopId is given; each with the member's
     * collection id and the number in the member's cart, plus the cart's totals for that shop
     * ("-1" for goods picked without a shop).
     */
    private Object goods(Req r, String shopId) {
        String memberId = r.param("memberId", "");
        String itemId = r.param("itemId", "0");
        String parentCid = r.param("parentCid", "0");
        List<Object> list = new ArrayList<>();
        for (Product p : products.values()) {
            State.Category c = backend.state().category(p.cid);
            if ((shopId != null && !p.shopId.equals(shopId))
                    || (!itemId.equals("0") && !p.cid.equals(itemId))
                    || (itemId.equals("0") && !parentCid.equals("0") && (c == null || !c.parentCid.equals(parentCid)))) {
                continue;
            }
            Collection col = collection(memberId, 0, p.productId);
            list.add(Backend.map("cid", p.cid, "productId", p.productId, "productName", p.productName,
                    "salesPrice", p.salesPrice, "collectionId", col == null ? 0 : col.collectionId,
                    "productNum", cartNum(memberId, shopId == null ? "-1" : shopId, p.productId)));
        }
        String cartShop = shopId == null ? "-1" : shopId;
        int totalNum = 0;
        BigDecimal totalPrice = BigDecimal.ZERO;
        for (Product p : products.values()) {
            int n = cartNum(memberId, cartShop, p.productId);
            totalNum += n;
            totalPrice = totalPrice.add(new BigDecimal(p.salesPrice).multiply(BigDecimal.valueOf(n)));
        }
        return Backend.ok(Backend.map("basePicUrl", backend.url(PIC_BASE),
                "list", Backend.map("resouce", list, "totalProductNum", totalNum, "totalSalesPrice", totalPrice)));
    }

    /** How many of the good the member's cart holds in the shop's group. */
    int cartNum(String memberId, String shopId, String productId) {
        for (Orders.Item i : backend.orders().cart(memberId)) {
            if (i.shopId.equals(shopId) && i.productId.equals(productId)) {
                return i.num;
            }
        }
        return 0;
    }

    // Shops  ----------------------------------------------------------------------------------------

    /** Open or closed, joined or not, the shops within NEAR_METERS of the point, nearest first. */
    private Object queryNearShop(Req r) {
        double lng = r.doubleParam("longitude", Double.NaN);
        double lat = r.doubleParam("latitude", Double.NaN);
        if (Double.isNaN(lng) || Double.isNaN(lat)) {
            return Backend.fail("定位失败");
        }
        List<Shop> near = near(lng, lat);
        List<Object> data = new ArrayList<>();
        for (Shop s : near) {
            data.add(shopJson(s, distance(s, lng, lat), null));
        }
        return Backend.ok(data);
    }

    List<Shop> near(double lng, double lat) {
        List<Shop> near = new ArrayList<>();
        for (Shop s : shops.values()) {
            if (distance(s, lng, lat) <= NEAR_METERS) {
                near.add(s);
            }
        }
        near.sort((a, b) -> Double.compare(distance(a, lng, lat), distance(b, lng, lat)));
        return near;
    }

    private Object queryBusinessStatus(Req r) {
        Shop s = shop(r.param("shopId"));
        return s == null ? Backend.fail("店铺不存在") : Backend.ok(Backend.map("operatingStatus", s.operatingStatus));
    }

    private Object queryShopProductExist(Req r) {
        Shop s = shop(r.param("shopId"));
        return s == null ? Backend.fail("店铺不存在")
                : Backend.ok(Backend.map("exist", productsOf(s.shopId).isEmpty() ? 0 : 1));
    }

    private Object queryShopInfo(Req r) {
        Shop s = shop(r.param("shopId"));
        return s == null ? Backend.fail("店铺不存在") : Backend.ok(shopJson(s, -1, r.param("memberId")));
    }

    /** A shop as ShopModel.parseJSON reads it; meters < 0 leaves the distance empty. */
    private Map<String, Object> shopJson(Shop s, double meters, String memberId) {
        Collection col = collection(memberId, 1, s.shopId);
        String[] d = distanceText(meters);
        return Backend.map("shopId", s.shopId, "shopName", s.shopName, "shopType", s.shopType,
                "shopHeadImgUrl", backend.url(s.headImgPath()), "shopBackgroundUrl", backend.url(s.backgroundPath()),
                "shopAddress", s.shopAddress, "shopTownId", s.townId, "shopTowmName", s.townName,
                "shopMobile", s.shopMobile, "shopPhone", s.shopPhone,
                "businessHoursStart", s.businessHoursStart, "businessHoursEnd", s.businessHoursEnd,
                "operatingStatus", s.operatingStatus, "isHaveAccount", s.isHaveAccount, "remark", s.remark,
                "collectionId", col == null ? 0 : col.collectionId,
                "distance", meters < 0 ? "" : String.valueOf(Math.round(meters)), "distanceNumber", d[0], "distanceUnit", d[1]);
    }

    /** Metres on the earth between the shop and a point (haversine). */
    static double distance(Shop s, double lng, double lat) {
        double r = 6371000;
        double dLat = Math.toRadians(s.lat - lat);
        double dLng = Math.toRadians(s.lng - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(s.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** {number, unit}: whole metres under 1 km ("350", "m"), else km with one decimal ("1.2", "km"). */
    static String[] distanceText(double meters) {
        if (meters < 0) {
            return new String[] { "", "" };
        }
        if (meters < 1000) {
            return new String[] { String.valueOf(Math.round(meters)), "m" };
        }
        return new String[] { BigDecimal.valueOf(meters / 1000).setScale(1, RoundingMode.HALF_UP).toPlainString(), "km" };
    }

    // Collections  ----------------------------------------------------------------------------------

    /** The member's collection of the shop (type 1) or good (type 0), or null. */
    public Collection collection(String memberId, int type, String id) {
        for (Collection c : collections) {
            if (c.memberId.equals(memberId) && c.type == type && id.equals(type == 1 ? c.shopId : c.goodsId)) {
                return c;
            }
        }
        return null;
    }

    /** A member collects a shop (collectionType 1, shopId) or a good (0, goodsId): data.collectionId. */
    private Object addCollection(Req r) {
        String memberId = r.param("memberId", "");
        int type = r.intParam("collectionType", -1);
        String id = type == 1 ? r.param("shopId", "") : r.param("goodsId", "");
        if (backend.members().member(memberId) == null) {
            return Backend.fail("请先登录");
        }
        if ((type == 1 && shop(id) == null) || (type == 0 && product(id) == null) || (type != 0 && type != 1)) {
            return Backend.fail("收藏对象不存在");
        }
        Collection c = collection(memberId, type, id);
        if (c == null) {
            c = new Collection(Long.parseLong(backend.state().nextId()), memberId, type,
                    type == 1 ? id : "", type == 0 ? id : "");
            collections.add(c);
        }
        return Backend.ok(Backend.map("collectionId", c.collectionId));
    }

    private Object deleteCollection(Req r) {
        String memberId = r.param("memberId", "");
        long id;
        try {
            id = Long.parseLong(r.param("collectionId", ""));
        } catch (NumberFormatException e) {
            return Backend.fail("收藏不存在");
        }
        for (Collection c : collections) {
            if (c.collectionId == id && c.memberId.equals(memberId)) {
                collections.remove(c);
                return Backend.ok(Backend.map("collectionId", id));
            }
        }
        return Backend.fail("收藏不存在");
    }

    // Calls the app reports, and the home page's coupon  -------------------------------------------

    /** Records a call to a shop; data is the member's calls so far. */
    private Object createUserAction(Req r) {
        Map<String, Object> action = new LinkedHashMap<>(r.params);
        action.put("createdTime", System.currentTimeMillis());
        userActions.add(action);
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> a : userActions) {
            if (String.valueOf(a.get("memberId")).equals(r.param("memberId"))) {
                mine.add(a);
            }
        }
        return Backend.ok(mine);
    }

    /**
     * The coupon of an activity (accountCard = memberId): the first ask of a member gets a red packet
     * in the wallet and flag "1" with the page that shows it; later asks flag "0".
     */
    private Object queryBonusInfo(Req r) {
        String memberId = r.param("accountCard", "");
        String activityId = r.param("activityId", "");
        if (backend.members().member(memberId) == null) {
            return Backend.ok(Backend.map("url", "", "coupons_id", "", "flag", "0"));
        }
        if (!couponsGiven.add(activityId + ":" + memberId)) {
            return Backend.ok(Backend.map("url", "", "coupons_id", "", "flag", "0"));
        }
        Wallet.RedPacket p = backend.wallet().giveRedPacket(memberId, "新人红包", new BigDecimal("5"),
                new BigDecimal("20"), 30);
        return Backend.ok(Backend.map("url", backend.url("okdilife/forapp/coupon.jsp?couponsId=" + p.id),
                "coupons_id", p.id, "flag", "1"));
    }

    private Object couponPage(Req r) {
        Wallet.RedPacket p = backend.wallet().redPacket(r.param("couponsId", ""));
        if (p == null) {
            return Pages.html("红包", "<p>红包不存在。</p>\n");
        }
        return Pages.html("红包", "<p>恭喜获得新人红包：" + p.amount.toPlainString()
                + "元，订单满" + p.minAmount.toPlainString() + "元可用，已放入您的钱包。</p>\n"
                + "<p><button onclick=\"Android.toClose3()\">知道了</button></p>\n"
                + "<script>function setNames(user) {}</script>\n");
    }

    // Inquiries and quotes  -------------------------------------------------------------------------

    private static Map<String, Object> error(String message) {
        return Backend.map("success", false, "errCode", "1", "message", message);
    }

    /**
     * A member asks for goods: without a shop (shopId "-1") shops near the address quote on it for
     * ten minutes; with a shop it is that shop's order at its prices at once.
     */
    private Object createInquiry(Req r) {
        String memberId = r.param("memberId", "");
        String shopId = r.param("shopId", "-1");
        if (backend.members().member(memberId) == null) {
            return error("请先登录");
        }
        Shop shop = shopId.equals("-1") ? null : shop(shopId);
        if (!shopId.equals("-1") && shop == null) {
            return error("店铺不存在");
        }
        if (shop != null && shop.operatingStatus != 0) {
            return error("该店铺已打烊");
        }
        Inquiry q = new Inquiry(backend.state().nextId(), memberId, shopId, System.currentTimeMillis());
        try {
            com.google.gson.JsonArray items = com.google.gson.JsonParser.parseString(r.param("jsonProductItemInfo", "[]")).getAsJsonArray();
            for (com.google.gson.JsonElement e : items) {
                com.google.gson.JsonObject o = e.getAsJsonObject();
                Product p = product(o.get("productId").getAsString());
                int num = o.get("productNum").getAsInt();
                if (p == null || num <= 0 || (shop != null && !p.shopId.equals(shopId))) {
                    return error("商品信息有误");
                }
                if (shop != null && p.stock < num) {
                    return error(p.productName + "库存不足");
                }
                q.items.add(new Item(p, num, new BigDecimal(p.salesPrice)));
            }
        } catch (RuntimeException e) {
            return error("商品信息有误");
        }
        if (q.items.isEmpty()) {
            return error("请选择商品");
        }
        int num = 0;
        BigDecimal amount = BigDecimal.ZERO;
        for (Item i : q.items) {
            num += i.num;
            amount = amount.add(i.total());
        }
        q.productNum = String.valueOf(num);
        q.productAmount = amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
        q.deliveryTime = r.param("deliveryTime", "");
        q.inquiryType = r.param("inquiryType", "0");
        q.paymentType = r.param("paymentType", "0");
        q.buyerMessage = r.param("buyerMessage", "");
        q.addresseeName = r.param("addresseeName", "");
        q.addresseePhone = r.param("addresseePhone", "");
        q.addresseeTownId = r.param("addresseeTownId", "");
        q.addresseeTownName = r.param("addresseeTownName", "");
        q.addresseeAddress = r.param("addresseeAddress", "");
        q.lng = r.doubleParam("longitude", 0);
        q.lat = r.doubleParam("latitude", 0);
        if (shop != null) {
            // a shop's own goods: its order at once (Orders checks stock and takes it)
            Map<String, Integer> goods = new LinkedHashMap<>();
            for (Item i : q.items) {
                goods.merge(i.product.productId, i.num, Integer::sum);
            }
            try {
                q.tradeId = backend.orders().placeOrder(memberId, shopId, goods, q.addresseeName, q.addresseePhone,
                        q.addresseeTownId, q.addresseeTownName, q.addresseeAddress, r.param("longitude", ""),
                        r.param("latitude", ""), deliveryMillis(q.deliveryTime), q.buyerMessage).tradeId;
            } catch (IllegalArgumentException e) {
                return error(e.getMessage());
            }
            Quote quote = new Quote(shop, "", q.createdTime);
            quote.items.addAll(q.items);
            quote.buyerMessage = q.buyerMessage;
            q.quotes.put(shopId, quote);
            q.status = CHOSEN;
            q.chosenShopId = shopId;
        } else {
            scheduleQuotes(q);
        }
        inquiries.put(q.inquiryId, q);
        return Backend.ok(Backend.map("inquiryId", q.inquiryId));
    }

    /**
     * With the system property backend.autoQuoteSeconds set (standalone runs), every open joined
     * shop near the address quotes that many seconds after the inquiry, one after another.
     */
    private void scheduleQuotes(Inquiry q) {
        int seconds = Integer.getInteger("backend.autoQuoteSeconds", 0);
        if (seconds <= 0) {
            return;
        }
        int n = 1;
        for (Shop s : near(q.lng, q.lat)) {
            if (s.operatingStatus == 0 && s.shopType.equals("1")) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        quote(q.inquiryId, s.shopId, "货品齐全，马上送到");
                    }
                }, n++ * seconds * 1000L);
            }
        }
    }

    /**
     * The shop quotes on an open inquiry without a shop: every item at its reference price times
     * the shop's rate; the member's app gets the push "0002". Null when the inquiry is not open, its
     * ten minutes are over, the shop is closed or has quoted already.
     */
    public Quote quote(String inquiryId, String shopId, String sellerMessage) {
        synchronized (backend.state()) {
            Inquiry q = inquiries.get(inquiryId);
            Shop shop = shop(shopId);
            if (q == null || shop == null || q.status != OPEN || !q.shopId.equals("-1") || shop.operatingStatus != 0
                    || q.quotes.containsKey(shopId) || System.currentTimeMillis() > q.createdTime + INQUIRY_MILLIS) {
                return null;
            }
            Quote quote = new Quote(shop, sellerMessage, System.currentTimeMillis());
            for (Item i : q.items) {
                quote.items.add(new Item(i.product, i.num, i.price.multiply(shop.quoteRate).setScale(2, RoundingMode.HALF_UP)));
            }
            q.quotes.put(shopId, quote);
            Members.Member m = backend.members().member(q.memberId);
            if (m != null) {
                backend.push(m.mobile, "0002", shop.shopName + "报价" + quote.quotePrice().toPlainString() + "元", q.inquiryId);
            }
            return quote;
        }
    }

    /** The member's inquiries that wait for quotes or a choice, newest first. */
    private Object queryInquiries(Req r) {
        String memberId = r.param("memberId", "");
        List<Object> data = new ArrayList<>();
        for (Inquiry q : inquiries.values()) {
            if (q.memberId.equals(memberId) && q.status == OPEN) {
                List<Object> pics = new ArrayList<>();
                for (Item i : q.items) {
                    pics.add(Backend.map("productImageUrl", backend.url(i.product.picPath())));
                }
                data.add(0, Backend.map("inquiryId", q.inquiryId, "createdTime", String.valueOf(q.createdTime),
                        "productAmount", q.productAmount, "productNum", q.productNum, "deliveryTime", q.deliveryTime,
                        "inquiryType", q.inquiryType, "isHaveQuote", q.quotes.size(), "listImageUrl", pics));
            }
        }
        return Backend.ok(data);
    }

    private Inquiry inquiryOf(Req r) {
        Inquiry q = inquiries.get(r.param("inquiryId", ""));
        return q != null && q.memberId.equals(r.param("memberId", "")) ? q : null;
    }

    /** The inquiry's creation time and its quotes, cheapest first. */
    private Object queryInquiryDetail(Req r) {
        Inquiry q = inquiryOf(r);
        if (q == null) {
            return Backend.fail("询价单不存在");
        }
        List<Quote> quotes = new ArrayList<>(q.quotes.values());
        quotes.sort((a, b) -> a.quotePrice().compareTo(b.quotePrice()));
        List<Object> list = new ArrayList<>();
        for (Quote quote : quotes) {
            double meters = distance(quote.shop, q.lng, q.lat);
            String[] d = distanceText(meters);
            list.add(Backend.map("shopId", quote.shop.shopId, "shopName", quote.shop.shopName,
                    "shopHeadImageUrl", backend.url(quote.shop.headImgPath()), "sellerMessage", quote.sellerMessage,
                    "quotePrice", quote.quotePrice().toPlainString(), "distance", String.valueOf(Math.round(meters)),
                    "distanceNumber", d[0], "distanceUnit", d[1], "shopMobile", quote.shop.shopMobile,
                    "shopPhone", quote.shop.shopPhone));
        }
        return Backend.ok(Backend.map("inquiryId", q.inquiryId, "createdTime", String.valueOf(q.createdTime),
                "inquiryStatus", q.status, "quotationInfoList", list));
    }

    private Object queryInquiryStatus(Req r) {
        Inquiry q = inquiryOf(r);
        return q == null ? Backend.fail("询价单不存在") : Backend.ok(Backend.map("inquiryStatus", q.status));
    }

    /** "不买了": only an inquiry still waiting can be cancelled. */
    private Object deleteInquiry(Req r) {
        Inquiry q = inquiryOf(r);
        if (q == null || q.status != OPEN) {
            return Backend.fail("该询价单状态已变更");
        }
        q.status = CANCELLED;
        return Backend.ok(Backend.map("inquiryId", q.inquiryId, "inquiryStatus", q.status));
    }

    /** Shops near the inquiry's address that have not quoted yet, nearest first, to call. */
    private Object recommendShops(Req r) {
        Inquiry q = inquiryOf(r);
        if (q == null) {
            return Backend.fail("询价单不存在");
        }
        List<Object> data = new ArrayList<>();
        for (Shop s : near(q.lng, q.lat)) {
            if (!q.quotes.containsKey(s.shopId)) {
                double meters = distance(s, q.lng, q.lat);
                String[] d = distanceText(meters);
                data.add(Backend.map("shopId", s.shopId, "shopName", s.shopName,
                        "shopHeadImgUrl", backend.url(s.headImgPath()), "distance", Math.round(meters),
                        "distanceNumber", d[0], "distanceUnit", d[1], "shopMobile", s.shopMobile,
                        "shopPhone", s.shopPhone, "shopAddress", s.townName + s.shopAddress,
                        "isHaveAccount", s.isHaveAccount, "shopStatus", s.operatingStatus,
                        "shopType", Integer.parseInt(s.shopType)));
            }
        }
        return Backend.ok(data);
    }

    /** One shop's quote on the inquiry, item by item. */
    private Object queryQuoteDetail(Req r) {
        Inquiry q = inquiries.get(r.param("inquiryId", ""));
        Quote quote = q == null ? null : q.quotes.get(r.param("shopId", ""));
        if (quote == null) {
            return Backend.fail("报价不存在");
        }
        List<Object> items = new ArrayList<>();
        for (Item i : quote.items) {
            items.add(Backend.map("productId", i.product.productId, "productImgUrl", backend.url(i.product.picPath()),
                    "productName", i.product.productName, "productNum", i.num,
                    "productSalesPrice", i.price.toPlainString(), "productTotalPrice", i.total().toPlainString()));
        }
        String[] d = distanceText(distance(quote.shop, q.lng, q.lat));
        return Backend.ok(Backend.map("shopId", quote.shop.shopId, "shopName", quote.shop.shopName,
                "shopHeadImgUrl", backend.url(quote.shop.headImgPath()),
                "shopAddress", quote.shop.townName + quote.shop.shopAddress, "distance", d[0] + d[1],
                "buyerMessage", q.buyerMessage, "sellerMessage", quote.sellerMessage, "productNum", q.productNum,
                "productAmount", q.productAmount, "quotePrice", quote.quotePrice().toPlainString(),
                "createdTime", String.valueOf(quote.createdTime), "quoteItemInfo", items));
    }

    /** The member picks a quoting shop ("选他"): the inquiry becomes that shop's order. */
    private Object chooseSender(Req r) {
        Inquiry q = inquiryOf(r);
        Quote quote = q == null ? null : q.quotes.get(r.param("shopId", ""));
        if (q == null || quote == null || q.status != OPEN) {
            return Backend.fail("该询价单状态已变更");
        }
        quote.buyerMessage = r.param("buyerMessage", "");
        choose(q, quote);
        return Backend.ok(Backend.map("inquiryId", q.inquiryId, "shopId", quote.shop.shopId));
    }

    /**
     * The inquiry becomes an order (Orders.Trade) of the member at the quoting shop, at the quoted
     * prices, to the inquiry's consignee; the shop ships it (Orders.ship) after backend.shipSeconds.
     */
    private void choose(Inquiry q, Quote quote) {
        q.status = CHOSEN;
        q.chosenShopId = quote.shop.shopId;
        String id = backend.state().nextId();
        Orders.Trade t = new Orders.Trade(id, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id,
                q.memberId, quote.shop.shopId);
        for (Item i : quote.items) {
            t.items.add(new Orders.Item(i.product.productId, quote.shop.shopId, i.product.productName, i.price, i.num));
        }
        t.consigneeName = q.addresseeName;
        t.consigneePhone = q.addresseePhone;
        t.consigneeTownId = q.addresseeTownId;
        t.consigneeTownName = q.addresseeTownName;
        t.consigneeAddress = q.addresseeAddress;
        t.consigneeLongitude = String.valueOf(q.lng);
        t.consigneeLatitude = String.valueOf(q.lat);
        t.deliveryTime = deliveryMillis(q.deliveryTime);
        t.buyerMessage = quote.buyerMessage.isEmpty() ? "未留言" : quote.buyerMessage;
        t.sellerMessage = quote.sellerMessage;
        backend.orders().trades.put(id, t);
        q.tradeId = id;
        long shipMillis = Long.getLong("backend.shipSeconds", 60) * 1000;
        if (shipMillis > 0) {
            // the shop ships it after the same time as the orders Orders places
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (backend.state()) {
                        backend.orders().ship(id);
                    }
                }
            }, shipMillis);
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" as the app sends it, else now. */
    static long deliveryMillis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (java.text.ParseException | NullPointerException e) {
            return System.currentTimeMillis();
        }
    }

    /** The inquiry, or null. */
    public Inquiry inquiry(String inquiryId) {
        return inquiryId == null ? null : inquiries.get(inquiryId);
    }

    public Shop shop(String shopId) {
        return shopId == null ? null : shops.get(shopId);
    }

    public Product product(String productId) {
        return productId == null ? null : products.get(productId);
    }

    /** The goods of a shop, in seed order. */
    public List<Product> productsOf(String shopId) {
        List<Product> out = new ArrayList<>();
        for (Product p : products.values()) {
            if (p.shopId.equals(shopId)) {
                out.add(p);
            }
        }
        return out;
    }
}
