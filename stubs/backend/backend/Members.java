/*
 * Stand-in for the app's server (not part of the app): members and their SMS codes, passwords
 * (Base64, as the app sends them), nickname and uploaded head image, shipping addresses, the
 * address lookup for a map position, feedback, invitation pages and the list of a member's
 * collections (kept by Shops). A code is "sent" by writing it to the SMS log (Backend.sms); it is
 * good for five minutes and at most five per purpose are sent to one phone; a registration or
 * password reset needs that phone's code checked first. Other areas find a member through
 * member(id) / memberByPhone(phone).
 */
package backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class Members {

    /** A member of the app. */
    public static final class Member {
        public final String memberId;
        public final String mobile;
        public String realname;
        public String imgUrl = "";
        public String password; // Base64, as the app sends it; null until set

        Member(String memberId, String mobile) {
            this.memberId = memberId;
            this.mobile = mobile;
        }

        Map<String, Object> json() {
            return Backend.map("memberId", memberId, "mobile", mobile, "realname", realname, "imgUrl", imgUrl);
        }
    }

    /** A shipping address; defaultMark "0" is the member's default, "1" any other. */
    public static final class Address {
        public final String id;
        public final String memberId;
        public String addresseeName, addresseePhone, addresseeAddress, addresseeTownId, addresseeTownName;
        public String longitude, latitude;
        public String defaultMark = "1";

        public Address(String id, String memberId) {
            this.id = id;
            this.memberId = memberId;
        }

        void set(Req r) {
            addresseeName = r.param("addresseeName", "");
            addresseePhone = r.param("addresseePhone", "");
            addresseeAddress = r.param("addresseeAddress", "");
            addresseeTownId = r.param("addresseeTownId", "");
            addresseeTownName = r.param("addresseeTownName", "");
            longitude = r.param("longitude", "");
            latitude = r.param("latitude", "");
        }

        Map<String, Object> json() {
            return Backend.map("id", id, "addresseeName", addresseeName, "addresseePhone", addresseePhone,
                    "addresseeAddress", addresseeAddress, "addresseeTownId", addresseeTownId,
                    "addresseeTownName", addresseeTownName, "longitude", longitude, "latitude", latitude,
                    "defaultMark", defaultMark);
        }
    }

    /** An SMS code sent to a phone for one purpose. */
    static final class Code {
        final String code;
        final long sentAt;

        Code(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    static final long CODE_MILLIS = 5 * 60 * 1000;
    static final int MAX_CODES = 5;

    private final Backend backend;
    private final Random random = new Random();
    public final Map<String, Member> byId = new LinkedHashMap<>();
    private final Map<String, Code> codes = new LinkedHashMap<>();
    private final Map<String, Integer> codeCounts = new LinkedHashMap<>();
    /** purpose + phone whose code was checked, allowing one registration or password reset. */
    private final Set<String> verified = new HashSet<>();
    /** Shipping addresses, oldest first. */
    public final List<Address> addresses = new ArrayList<>();
    /** Feedback received: "memberId mobile: opinions". */
    public final List<String> feedback = new ArrayList<>();
    /** Uploaded head images by id (upload/head.png?id=...). */
    private final Map<String, byte[]> heads = new LinkedHashMap<>();

    Members(Backend backend) {
        this.backend = backend;
    }

    void routes() {
        backend.route(Backend.OKDI + "personal/sendSmsLogin", r -> sendCode("login", r.param("mobile")));
        backend.route(Backend.OKDI + "personal/validSmsLogin", this::validSmsLogin);
        backend.route(Backend.OKDI + "okdiLifeResiter/validate", this::validate);
        backend.route(Backend.OKDI + "okdiLifeResiter/validMob", this::validMob);
        backend.route(Backend.OKDI + "okdiLifeResiter/login", this::login);
        backend.route(Backend.OKDI + "okdiLifeResiter/sendSmsReg", r -> sendCode("reg", r.param("mobile")));
        backend.route(Backend.OKDI + "shopInfo/validRegSms", r -> validCode("reg", r));
        backend.route(Backend.OKDI + "okdiLifeResiter/regist", this::regist);
        backend.route(Backend.OKDI + "okdiLifeResiter/sendSmsFindPwd", this::sendFindPwdSms);
        backend.route(Backend.OKDI + "okdiLifeResiter/validFindPwdSms", r -> validCode("pwd", r));
        backend.route(Backend.OKDI + "okdiLifeResiter/updatepwdFindPwd", this::updatePwdFindPwd);
        backend.route(Backend.OKDI + "newRegister/changepwd", this::changePwd);
        backend.route(Backend.OKDI + "personal/editMemberInfo", this::editMemberInfo);
        backend.route(Backend.OKDI + "personal/uploadPicMember", this::uploadPic);
        backend.route(Backend.OKDI + "upload/head.png", r -> heads.containsKey(r.param("id"))
                ? new Backend.Reply(200, "image/png", heads.get(r.param("id"))) : Pages.image(r.path));
        backend.route(Backend.OKDI + "address/getAddressInfo", this::getAddressInfo);
        backend.route(Backend.OKDI + "address/addAddressInfo", this::addAddressInfo);
        backend.route(Backend.OKDI + "address/editAddressInfo", this::editAddressInfo);
        backend.route(Backend.OKDI + "address/deleteAddressInfo", this::deleteAddressInfo);
        backend.route(Backend.OKDI + "personal/feedback", this::feedback);
        backend.route(Backend.INVITE + "lgrg/returnTypeUrl", this::returnTypeUrl);
        backend.route(Backend.INVITE + "lgrg/scan.jsp", this::invitePage);
        backend.route(Backend.OKDI + "collection/getMyCollection", this::getMyCollection);
        backend.route(Backend.EXPRESS + "expParGateway/parseAddrNew", this::parseAddress);
    }

    public Member member(String memberId) {
        return memberId == null ? null : byId.get(memberId);
    }

    public Member memberByPhone(String mobile) {
        for (Member m : byId.values()) {
            if (m.mobile.equals(mobile)) {
                return m;
            }
        }
        return null;
    }

    public Member create(String mobile) {
        Member m = new Member(backend.state().nextId(), mobile);
        byId.put(m.memberId, m);
        return m;
    }

    /** Sends a fresh code for the purpose: data.result SendTrue, SendFalse or OverMaxLimited. */
    Object sendCode(String purpose, String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Backend.ok(Backend.map("result", "SendFalse"));
        }
        int count = codeCounts.getOrDefault(purpose + mobile, 0);
        if (count >= MAX_CODES) {
            return Backend.ok(Backend.map("result", "OverMaxLimited"));
        }
        codeCounts.put(purpose + mobile, count + 1);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + mobile, new Code(code, System.currentTimeMillis()));
        backend.sms(mobile, "验证码 " + code + "，5分钟内有效。");
        return Backend.ok(Backend.map("result", "SendTrue"));
    }

    /** "true", "false" (wrong code) or "invalid" (none sent, or older than five minutes). */
    String checkCode(String purpose, String mobile, String code) {
        Code sent = codes.get(purpose + mobile);
        if (sent == null || System.currentTimeMillis() - sent.sentAt > CODE_MILLIS) {
            return "invalid";
        }
        if (!sent.code.equals(code)) {
            return "false";
        }
        codes.remove(purpose + mobile);
        return "true";
    }

    /** status 0 wrong code, 1 expired code, 2 signed in, 3 signed in as a new member. */
    private Object validSmsLogin(Req r) {
        String mobile = r.param("mobile");
        String check = checkCode("login", mobile, r.param("smsCode"));
        if (!check.equals("true")) {
            return Backend.ok(Backend.map("status", check.equals("false") ? 0 : 1));
        }
        Member m = memberByPhone(mobile);
        int status = 2;
        if (m == null) {
            m = create(mobile);
            status = 3;
        }
        return Backend.ok(Backend.map("status", status, "user", m.json()));
    }

    /** Top-level registered and ifSetPwd ("1" when the member has a password, else "0"). */
    private Object validate(Req r) {
        Member m = memberByPhone(r.param("mobile"));
        return Backend.map("success", true, "registered", m != null,
                "ifSetPwd", m != null && m.password != null ? "1" : "0");
    }

    /** data.registered and data.memberId ("" when not registered). */
    private Object validMob(Req r) {
        Member m = memberByPhone(r.param("mobile"));
        return Backend.ok(Backend.map("registered", m != null, "memberId", m == null ? "" : m.memberId));
    }

    /** status 0 not registered, 1 signed in; a wrong (or never set) password answers success:false. */
    private Object login(Req r) {
        Member m = memberByPhone(r.param("mobile"));
        if (m == null) {
            return Backend.ok(Backend.map("status", 0));
        }
        if (m.password == null || !m.password.equals(r.param("pwd"))) {
            return Backend.fail("密码错误");
        }
        return Backend.ok(Backend.map("status", 1, "memberId", m.memberId,
                "realname", m.realname == null ? "" : m.realname, "imgUrl", m.imgUrl));
    }

    /** data.result of checkCode; a right code allows one registration or reset for that phone. */
    private Object validCode(String purpose, Req r) {
        String result = checkCode(purpose, r.param("mobile"), r.param("smsCode"));
        if (result.equals("true")) {
            verified.add(purpose + r.param("mobile"));
        }
        return Backend.ok(Backend.map("result", result));
    }

    /** A new member with a password, once the phone's registration code was checked. */
    private Object regist(Req r) {
        String mobile = r.param("mobile");
        if (memberByPhone(mobile) != null) {
            return Backend.fail("该手机号已注册");
        }
        if (!verified.remove("reg" + mobile) || !r.has("pwd")) {
            return Backend.fail("未通过验证");
        }
        Member m = create(mobile);
        m.password = r.param("pwd");
        return Backend.ok(Backend.map("memberId", m.memberId));
    }

    /** A reset code goes only to a registered phone. */
    private Object sendFindPwdSms(Req r) {
        if (memberByPhone(r.param("mobile")) == null) {
            return Backend.ok(Backend.map("result", "SendFalse"));
        }
        return sendCode("pwd", r.param("mobile"));
    }

    /** status 1 when the member's phone checked a reset code first, else 0. */
    private Object updatePwdFindPwd(Req r) {
        Member m = member(r.param("memberId"));
        if (m == null || !r.has("newPwd") || !verified.remove("pwd" + m.mobile)) {
            return Backend.ok(Backend.map("status", 0));
        }
        m.password = r.param("newPwd");
        return Backend.ok(Backend.map("status", 1));
    }

    /** status 1 when oldPwd is the member's password (newPwd is then set), else 0. */
    private Object changePwd(Req r) {
        Member m = member(r.param("memberId"));
        if (m == null || m.password == null || !m.password.equals(r.param("oldPwd")) || !r.has("newPwd")) {
            return Backend.ok(Backend.map("status", 0));
        }
        m.password = r.param("newPwd");
        return Backend.ok(Backend.map("status", 1));
    }

    /** Sets the member's nickname (realName). */
    private Object editMemberInfo(Req r) {
        Member m = member(r.param("memberId"));
        if (m == null || !r.has("realName")) {
            return Backend.fail("no such member");
        }
        m.realname = r.param("realName");
        return Backend.ok(Backend.map("memberId", m.memberId));
    }

    /** Keeps the uploaded head image (myfiles) and serves it: data.status 1 and data.url, or status 0. */
    private Object uploadPic(Req r) {
        Member m = member(r.param("memberId"));
        byte[] image = r.file("myfiles");
        if (m == null || image == null || image.length == 0) {
            return Backend.ok(Backend.map("status", 0, "url", ""));
        }
        String id = m.memberId + "_" + backend.state().nextId();
        heads.put(id, image);
        m.imgUrl = backend.url(Backend.OKDI + "upload/head.png?id=" + id);
        return Backend.ok(Backend.map("status", 1, "url", m.imgUrl));
    }

    public List<Address> addressesOf(String memberId) {
        List<Address> list = new ArrayList<>();
        for (Address a : addresses) {
            if (a.memberId.equals(memberId)) {
                list.add(a);
            }
        }
        return list;
    }

    private Address address(String memberId, String id) {
        for (Address a : addressesOf(memberId)) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** data: the member's addresses, the default first. */
    private Object getAddressInfo(Req r) {
        if (member(r.param("memberId")) == null) {
            return Backend.fail("no such member");
        }
        List<Object> data = new ArrayList<>();
        List<Address> list = addressesOf(r.param("memberId"));
        for (Address a : list) {
            if (a.defaultMark.equals("0")) {
                data.add(0, a.json());
            } else {
                data.add(a.json());
            }
        }
        return Backend.ok(data);
    }

    /** A new address; a member's first address becomes the default. */
    private Object addAddressInfo(Req r) {
        String memberId = r.param("memberId");
        if (member(memberId) == null || !r.has("addresseeName") || !r.has("addresseePhone")) {
            return Backend.fail("incomplete address");
        }
        Address a = new Address(backend.state().nextId(), memberId);
        a.set(r);
        if (addressesOf(memberId).isEmpty()) {
            a.defaultMark = "0";
        }
        addresses.add(a);
        return Backend.ok(Backend.map("id", a.id));
    }

    /** Rewrites the address; defaultMark "0" makes it the default (and no other). */
    private Object editAddressInfo(Req r) {
        Address a = address(r.param("memberId"), r.param("addressId"));
        if (a == null) {
            return Backend.fail("no such address");
        }
        a.set(r);
        if ("0".equals(r.param("defaultMark"))) {
            for (Address other : addressesOf(a.memberId)) {
                other.defaultMark = "1";
            }
            a.defaultMark = "0";
        }
        return Backend.ok(Backend.map("id", a.id));
    }

    private Object deleteAddressInfo(Req r) {
        Address a = address(r.param("memberId"), r.param("addressId"));
        if (a == null) {
            return Backend.fail("no such address");
        }
        addresses.remove(a);
        return Backend.ok(Backend.map("id", a.id));
    }

    private Object feedback(Req r) {
        if (member(r.param("memberId")) == null || !r.has("opinions")) {
            return Backend.fail("no feedback");
        }
        feedback.add(r.param("memberId") + " " + r.param("mobile", "") + ": " + r.param("opinions"));
        return Backend.ok(Backend.map("count", feedback.size()));
    }

    static final String[] INVITE_TYPES = {"", "门店", "生活", "快递"};

    /**
     * The member's invitation for productType 1 (shop), 2 (life) or 3 (express): data (an object)
     * scanCodeUrl (the page shown), skipUrl (the link shared), memberId and type.
     */
    private Object returnTypeUrl(Req r) {
        Member m = member(r.param("memberId"));
        int type = r.intParam("productType", 0);
        if (m == null || type < 1 || type >= INVITE_TYPES.length) {
            return Backend.fail("no such member or type");
        }
        String query = "?memberId=" + m.memberId + "&productType=" + type + "&memberSrc=" + r.param("memberSrc", "");
        return Backend.ok(Backend.map("scanCodeUrl", backend.url(Backend.INVITE + "lgrg/scan.jsp" + query),
                "skipUrl", backend.url(Backend.INVITE + "lgrg/regist.jsp" + query),
                "memberId", m.memberId, "type", String.valueOf(type)));
    }

    /**
     * The invitation page: the inviter's phone, the member id the app hands in (setNames) and a
     * share button (the app's bridge "Android").
     */
    private Object invitePage(Req r) {
        Member m = member(r.param("memberId"));
        String who = m == null ? "" : m.mobile;
        return Pages.html("邀请好友", "<p>" + Pages.escape(who) + " 邀请您加入（" + INVITE_TYPES[Math.max(0,
                Math.min(3, r.intParam("productType", 0)))] + "）</p>\n"
                + "<p>邀请人编号：<span id=\"memberId\"></span></p>\n"
                + "<p><button onclick=\"Android.toShare()\">分享</button></p>\n"
                + "<script>function setNames(o) { document.getElementById('memberId').textContent = o.memberId; }</script>\n");
    }

    /**
     * data: the member's collected goods (collectionType 0) or shops (1) as an array, shops with
     * their distance from longtude/latitude, nearest first.
     */
    private Object getMyCollection(Req r) {
        String memberId = r.param("memberId");
        int type = r.intParam("collectionType", 0);
        double lng = r.doubleParam("longtude", 0);
        double lat = r.doubleParam("latitude", 0);
        Shops shops = backend.shops();
        List<Map<String, Object>> data = new ArrayList<>();
        for (Shops.Collection c : shops.collections) {
            if (!c.memberId.equals(memberId) || c.type != type) {
                continue;
            }
            if (type == 0) {
                Shops.Product p = shops.products.get(c.goodsId);
                if (p != null) {
                    data.add(Backend.map("GOODS_ID", p.productId, "PRODUCT_NAME", p.productName,
                            "SALES_PRICE", p.salesPrice, "COLLECTION_ID", c.collectionId,
                            "goodsUrl", backend.url(p.picPath()), "SHOP_ID", p.shopId));
                }
            } else {
                Shops.Shop s = shops.shops.get(c.shopId);
                if (s != null) {
                    double meters = Shops.distance(s, lng, lat);
                    String[] d = Shops.distanceText(meters);
                    data.add(Backend.map("SHOP_ADDRESS", s.shopAddress, "SHOP_ID", s.shopId,
                            "SHOP_NAME", s.shopName, "distance", String.valueOf(Math.round(meters)),
                            "distanceNumber", d[0], "distanceUnit", d[1], "COLLECTION_ID", c.collectionId,
                            "shopUrl", backend.url(s.headImgPath()), "SHOP_TYPE", s.shopType, "meters", meters));
                }
            }
        }
        data.sort((a, b) -> type == 0 ? 0 : Double.compare((Double) a.get("meters"), (Double) b.get("meters")));
        for (Map<String, Object> m : data) {
            m.remove("meters");
        }
        return Backend.ok(data);
    }

    /** Streets the address lookup knows: town id and name (as in the app's dic_address), street, lat, lng. */
    static final Object[][] STREETS = {
        {"110101001", "北京市东城区东华门街道", "东长安街", 39.9150, 116.4040},
        {"110101001", "北京市东城区东华门街道", "王府井大街", 39.9130, 116.4120},
        {"110101002", "北京市东城区景山街道", "景山前街", 39.9250, 116.3970},
        {"330106001", "浙江省杭州市西湖区北山街道", "北山街", 30.2590, 120.1480},
        {"330106002", "浙江省杭州市西湖区西溪街道", "文三路", 30.2780, 120.1380},
    };

    /** The street nearest lat/lng: data.addressId (town id), addressName (town), lastLevelName (street). */
    private Object parseAddress(Req r) {
        double lat = r.doubleParam("lat", Double.NaN);
        double lng = r.doubleParam("lng", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return Backend.fail("no position");
        }
        Object[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Object[] street : STREETS) {
            double dLat = (Double) street[3] - lat;
            double dLng = ((Double) street[4] - lng) * Math.cos(Math.toRadians(lat));
            double d = dLat * dLat + dLng * dLng;
            if (d < bestDistance) {
                bestDistance = d;
                best = street;
            }
        }
        return Backend.ok(Backend.map("addressId", best[0], "addressName", best[1], "lastLevelName", best[2]));
    }
}
