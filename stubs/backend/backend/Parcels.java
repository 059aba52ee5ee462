/*
 * Stand-in for the app's server (not part of the app): the express side. Couriers and express
 * sites with their positions (the nearby list is computed from the caller's position), and parcels
 * with their traces. The trace query that the app sends to the parcel-tracking host (meta-data
 * host_trace_ip, TRACE path here) is answered from the parcels' state in the tracking service's
 * shape (status 200, nu, ischeck, com, state, data[] newest first). Broadcasts: a member asks the
 * couriers near the sender to fetch parcels; each courier within NEARBY_KM quotes a price from the
 * weight; the member picks a quote, which makes a task for that courier. A broadcast runs three
 * hours, then times out; it can be cancelled, published again or deleted.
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
import java.util.Locale;
import java.util.Map;

public final class Parcels {

    /** Path of the parcel-tracking host (host_trace_ip). */
    static final String TRACE = "/trace/";

    /** Couriers and sites farther than this from the caller are not listed. */
    static final double NEARBY_KM = 5.0;

    /** A courier of an express company. */
    public static final class Courier {
        public final String memberId;
        public final String memberName;
        public final String memberMobile;
        public final int netId;
        public final String compName;
        public final int veriFlag;
        public final double lat;
        public final double lng;

        Courier(String memberId, String memberName, String memberMobile, int netId, String compName,
                int veriFlag, double lat, double lng) {
            this.memberId = memberId;
            this.memberName = memberName;
            this.memberMobile = memberMobile;
            this.netId = netId;
            this.compName = compName;
            this.veriFlag = veriFlag;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** A site (branch) of an express company. */
    public static final class Site {
        public final String compName;
        public final String compMobile;
        public final String compPhone;
        public final int netId;
        public final int cooperationLogo;
        public final double lat;
        public final double lng;

        Site(String compName, String compMobile, String compPhone, int netId, int cooperationLogo,
                double lat, double lng) {
            this.compName = compName;
            this.compMobile = compMobile;
            this.compPhone = compPhone;
            this.netId = netId;
            this.cooperationLogo = cooperationLogo;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** One step of a parcel's trace. */
    public static final class Step {
        public final long time;
        public final String context;

        Step(long time, String context) {
            this.time = time;
            this.context = context;
        }
    }

    /** A parcel known to an express company: its bill number and its trace, oldest step first. */
    public static final class Parcel {
        public final String billNo;
        public final int netId;
        public final List<Step> steps = new ArrayList<>();
        public boolean signed;

        Parcel(String billNo, int netId) {
            this.billNo = billNo;
            this.netId = netId;
        }
    }

    /** Broadcast states: broadcasting, cancelled, a courier chosen, deleted, timed out. */
    public static final int BROADCASTING = 1, CANCELLED = 2, CHOSEN = 3, DELETED = 4, TIMED_OUT = 5;

    /** How long a broadcast runs. */
    static final long BROADCAST_MILLIS = 3L * 3600 * 1000;

    /** One parcel of a broadcast. */
    public static final class BroadcastParcel {
        public final String parcelId;
        public final String addressId;
        public final String address; // "town|detail"
        public final String weight;
        public final String name;
        public final String mobile;

        BroadcastParcel(String parcelId, String addressId, String address, String weight, String name, String mobile) {
            this.parcelId = parcelId;
            this.addressId = addressId;
            this.address = address;
            this.weight = weight;
            this.name = name;
            this.mobile = mobile;
        }
    }

    /** A courier's price for fetching a broadcast's parcels. */
    public static final class Quote {
        public final String id;
        public final Courier courier;
        public final double amount;
        public final long createTime;
        public boolean seen;
        public boolean chosen;

        Quote(String id, Courier courier, double amount, long createTime) {
            this.id = id;
            this.courier = courier;
            this.amount = amount;
            this.createTime = createTime;
        }
    }

    /** A member's call to the couriers near the sender. */
    public static final class Broadcast {
        public final String broadcastId;
        public final String memberId;
        public final String senderName;
        public final String senderMobile;
        public final String senderAddressId;
        public final String senderAddress; // "town|detail"
        public final double senderLat;
        public final double senderLng;
        public final String remark;
        public final List<BroadcastParcel> parcels = new ArrayList<>();
        public final List<Quote> quotes = new ArrayList<>();
        public long createTime;
        public int status = BROADCASTING;

        Broadcast(String broadcastId, String memberId, String senderName, String senderMobile, String senderAddressId,
                String senderAddress, double senderLat, double senderLng, String remark) {
            this.broadcastId = broadcastId;
            this.memberId = memberId;
            this.senderName = senderName;
            this.senderMobile = senderMobile;
            this.senderAddressId = senderAddressId;
            this.senderAddress = senderAddress;
            this.senderLat = senderLat;
            this.senderLng = senderLng;
            this.remark = remark;
        }

        public double totalWeight() {
            double w = 0;
            for (BroadcastParcel p : parcels) {
                w += Double.parseDouble(p.weight);
            }
            return w;
        }

        /** Broadcasting past its three hours counts as timed out. */
        public int status(long now) {
            return status == BROADCASTING && now > createTime + BROADCAST_MILLIS ? TIMED_OUT : status;
        }
    }

    /** A courier's job to fetch the parcels of a broadcast, made when the member picks a quote. */
    public static final class Task {
        public final String taskId;
        public final Broadcast broadcast;
        public final Quote quote;
        public final String senderPhone;
        public final long createTime;
        public int taskStatus; // 0 waiting for the courier
        public String transmitCause = "", processDesc = ""; // why a courier handed the task on (status 3)

        Task(String taskId, Broadcast broadcast, Quote quote, String senderPhone, long createTime) {
            this.taskId = taskId;
            this.broadcast = broadcast;
            this.quote = quote;
            this.senderPhone = senderPhone;
            this.createTime = createTime;
        }
    }

    private final Backend backend;
    public final Map<String, Broadcast> broadcasts = new LinkedHashMap<>();
    public final List<Task> tasks = new ArrayList<>();
    public final List<Courier> couriers = new ArrayList<>();
    public final List<Site> sites = new ArrayList<>();
    public final Map<String, Parcel> parcels = new LinkedHashMap<>();

    Parcels(Backend backend) {
        this.backend = backend;
        // near the manifest's location setting (39.915, 116.404) and one far away (Shanghai)
        couriers.add(new Courier("c1", "王师傅", "13911110001", 1, "顺丰速运东城营业部", 1, 39.9175, 116.4050));
        couriers.add(new Courier("c2", "李师傅", "13911110002", 3, "中通快递王府井网点", 0, 39.9300, 116.4100));
        couriers.add(new Courier("c3", "赵师傅", "13911110003", 5, "韵达快递浦东网点", 1, 31.2304, 121.4737));
        sites.add(new Site("圆通速递东单网点", "13911120001", "010-65120001", 2, 1, 39.9120, 116.4180));
        sites.add(new Site("申通快递徐汇网点", "13911120002", "021-64870002", 4, 0, 31.1880, 121.4370));

        long day = 24L * 3600 * 1000;
        long t = System.currentTimeMillis() - 3 * day;
        Parcel p = parcel("612345678901", 1);
        p.steps.add(new Step(t, "【北京】顺丰速运东城营业部 已收件"));
        p.steps.add(new Step(t + day / 2, "【北京】已发往 上海转运中心"));
        p.steps.add(new Step(t + day, "【上海】已到达 上海转运中心"));
        p = parcel("Y12345678901", 2);
        p.steps.add(new Step(t, "【广州】圆通速递天河网点 已收件"));
        p.steps.add(new Step(t + day, "【北京】派件员 已派件"));
        p.steps.add(new Step(t + 2 * day, "【北京】已签收，签收人：本人"));
        p.signed = true;
    }

    private Parcel parcel(String billNo, int netId) {
        Parcel p = new Parcel(billNo, netId);
        parcels.put(billNo, p);
        return p;
    }

    void routes() {
        backend.route(Backend.EXPRESS + "expParGateway/getMemberOrCompNearby", this::nearby);
        backend.route(TRACE + "query", this::trace);
        backend.route(Backend.EXPRESS + "broadcast/addBroadcastOwn", this::addBroadcast);
        backend.route(Backend.EXPRESS + "broadcast/queryBroadcastList", this::broadcastList);
        backend.route(Backend.EXPRESS + "broadcast/queryBroadcastDetail", this::broadcastDetail);
        backend.route(Backend.EXPRESS + "broadcast/cancelBroadcast", r -> change(r, BROADCASTING, CANCELLED));
        backend.route(Backend.EXPRESS + "broadcast/timeoutBroadcast", this::timeout);
        backend.route(Backend.EXPRESS + "broadcast/broadcastRestart", this::restart);
        backend.route(Backend.EXPRESS + "broadcast/deleteBroadcast", this::delete);
        backend.route(Backend.EXPRESS + "broadcast/createTask/personal", this::createTask);
        backend.route(Backend.EXPRESS + "expParGateway/queryPersonalTask", this::personalTasks);
    }

    private String nextId() {
        return String.valueOf(backend.state().nextId());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /**
     * A broadcast from the app's send screen (the JSON it builds), made at createTime. Null when
     * the member is unknown, there is no parcel, or a weight is not a number above 0.
     */
    public Broadcast addBroadcast(String json, long createTime) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        String memberId = str(o, "loginMemberId");
        JsonArray items = o.has("parcelValues") ? o.getAsJsonArray("parcelValues") : new JsonArray();
        if (backend.members().member(memberId) == null || items.size() == 0) {
            return null;
        }
        double lat, lng;
        try {
            lat = Double.parseDouble(str(o, "senderLatitude"));
            lng = Double.parseDouble(str(o, "senderLongitude"));
        } catch (NumberFormatException e) {
            return null;
        }
        Broadcast b = new Broadcast(nextId(), memberId, str(o, "senderName"), str(o, "senderMobile"),
                str(o, "senderAddressId"), str(o, "senderAddressName"), lat, lng, str(o, "broadcastRemark"));
        for (JsonElement e : items) {
            JsonObject p = e.getAsJsonObject();
            String weight = str(p, "chareWeightForsender");
            try {
                if (!(Double.parseDouble(weight) > 0)) {
                    return null;
                }
            } catch (NumberFormatException ex) {
                return null;
            }
            b.parcels.add(new BroadcastParcel(nextId(), str(p, "addresseeAddressId"), str(p, "addresseeAddress"),
                    weight, str(p, "addresseeName"), str(p, "addresseeMobile")));
        }
        publish(b, createTime);
        broadcasts.put(b.broadcastId, b);
        return b;
    }

    /** (Re)starts the broadcast at the time: every courier near the sender quotes afresh. */
    private void publish(Broadcast b, long time) {
        b.status = BROADCASTING;
        b.createTime = time;
        b.quotes.clear();
        for (Courier c : couriers) {
            if (km(b.senderLat, b.senderLng, c.lat, c.lng) <= NEARBY_KM) {
                // 10 yuan for the first kilogram, 2 for each further one begun, per parcel
                double amount = 0;
                for (BroadcastParcel p : b.parcels) {
                    amount += 10 + 2 * Math.max(0, Math.ceil(Double.parseDouble(p.weight)) - 1);
                }
                b.quotes.add(new Quote(nextId(), c, amount, time));
            }
        }
    }

    private Object addBroadcast(Req r) {
        Broadcast b = addBroadcast(r.param("jsonString", "{}"), System.currentTimeMillis());
        return b == null ? Backend.fail("广播信息不完整") : Backend.ok(Backend.map("broadcastId", b.broadcastId));
    }

    /** At most two places, no trailing zeros. */
    private static String number(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** The fields the list and the details read, computed at now. */
    private Map<String, Object> json(Broadcast b, long now) {
        List<String> towns = new ArrayList<>();
        for (BroadcastParcel p : b.parcels) {
            String town = p.address.split("\\|", -1)[0];
            if (!towns.contains(town)) {
                towns.add(town);
            }
        }
        String[] sender = b.senderAddress.split("\\|", -1);
        boolean newQuote = false;
        for (Quote q : b.quotes) {
            newQuote |= !q.seen;
        }
        return Backend.map("broadcastId", b.broadcastId, "broadcastType", "1", "addresseeAddress", String.join("、", towns),
                "broadcastRemark", b.remark, "broadcastStatus", String.valueOf(b.status(now)),
                "createTime", String.valueOf(b.createTime), "newFlag", newQuote && b.status(now) == BROADCASTING,
                "totalCount", String.valueOf(b.parcels.size()), "totalWeight", number(b.totalWeight()),
                "senderName", b.senderName, "senderMobile", b.senderMobile, "senderAddressId", b.senderAddressId,
                "senderAddressName", sender[0], "senderDetailAddressName", sender.length > 1 ? sender[1] : "",
                "senderLongitude", String.valueOf(b.senderLng), "senderLatitude", String.valueOf(b.senderLat));
    }

    /** The member's broadcasts that are not deleted, newest first. */
    private Object broadcastList(Req r) {
        String memberId = r.param("loginMemberId", "");
        long now = System.currentTimeMillis();
        List<Object> list = new ArrayList<>();
        List<Broadcast> all = new ArrayList<>(broadcasts.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Broadcast b = all.get(i);
            if (b.memberId.equals(memberId) && b.status != DELETED) {
                list.add(json(b, now));
            }
        }
        return Backend.ok(list);
    }

    /** The broadcast with its parcels and quotes; the quotes count as seen from then on. */
    private Object broadcastDetail(Req r) {
        Broadcast b = broadcasts.get(r.param("broadcastId", ""));
        if (b == null || b.status == DELETED) {
            return Backend.fail("广播不存在");
        }
        Map<String, Object> data = json(b, System.currentTimeMillis());
        List<Object> parcelData = new ArrayList<>();
        for (BroadcastParcel p : b.parcels) {
            parcelData.add(Backend.map("parcelId", p.parcelId, "parcelAddressId", p.addressId,
                    "parcelAddress", p.address, "parcelWeight", p.weight));
        }
        List<Object> quotateData = new ArrayList<>();
        for (Quote q : b.quotes) {
            State.Net n = net(q.courier.netId);
            quotateData.add(Backend.map("id", q.id, "robId", b.broadcastId, "compId", String.valueOf(q.courier.netId),
                    "memberId", q.courier.memberId, "memberName", q.courier.memberName, "memberPhone", q.courier.memberMobile,
                    "netName", n.netName, "imageUrl", backend.url("express/images/head/" + q.courier.memberId + ".png"),
                    "robStatus", "1", "successFlag", q.chosen ? "1" : "0", "quotationAmt", number(q.amount),
                    "quotationType", "1", "isNew", q.seen ? "0" : "1", "createTime", String.valueOf(q.createTime)));
            q.seen = true;
        }
        data.put("parcelData", parcelData);
        data.put("quotateData", quotateData);
        return Backend.ok(data);
    }

    /** Moves a broadcast from one state to another; fails when it is not in the first. */
    private Object change(Req r, int from, int to) {
        Broadcast b = broadcasts.get(r.param("broadcastId", ""));
        if (b == null || b.status(System.currentTimeMillis()) != from) {
            return Backend.fail("广播状态已变化");
        }
        b.status = to;
        return Backend.ok(Backend.map("broadcastId", b.broadcastId, "broadcastStatus", String.valueOf(to)));
    }

    /** Only a broadcast whose three hours have passed times out. */
    private Object timeout(Req r) {
        Broadcast b = broadcasts.get(r.param("broadcastId", ""));
        if (b == null || b.status(System.currentTimeMillis()) != TIMED_OUT) {
            return Backend.fail("广播未超时");
        }
        b.status = TIMED_OUT;
        return Backend.ok(Backend.map("broadcastId", b.broadcastId, "broadcastStatus", String.valueOf(TIMED_OUT)));
    }

    /** A timed-out or cancelled broadcast runs again from now, with fresh quotes. */
    private Object restart(Req r) {
        Broadcast b = broadcasts.get(r.param("broadcastId", ""));
        int status = b == null ? 0 : b.status(System.currentTimeMillis());
        if (status != TIMED_OUT && status != CANCELLED) {
            return Backend.fail("广播不能重新发布");
        }
        publish(b, System.currentTimeMillis());
        return Backend.ok(Backend.map("broadcastId", b.broadcastId, "broadcastStatus", String.valueOf(BROADCASTING)));
    }

    /** The member deletes a broadcast of theirs that no longer runs. */
    private Object delete(Req r) {
        Broadcast b = broadcasts.get(r.param("broadcastId", ""));
        if (b == null || !b.memberId.equals(r.param("loginMemberId", ""))) {
            return Backend.fail("广播不存在");
        }
        if (b.status(System.currentTimeMillis()) == BROADCASTING) {
            return Backend.fail("广播进行中，请先取消发布");
        }
        b.status = DELETED;
        return Backend.ok(Backend.map("broadcastId", b.broadcastId));
    }

    /** The member picks a quote of a running broadcast: the courier gets the task. */
    private Object createTask(Req r) {
        Broadcast b = broadcasts.get(r.param("broadcastId", ""));
        if (b == null || b.status(System.currentTimeMillis()) != BROADCASTING) {
            return Backend.fail("广播已结束");
        }
        Quote chosen = null;
        for (Quote q : b.quotes) {
            if (q.id.equals(r.param("quotateId"))) {
                chosen = q;
            }
        }
        String phone = r.param("senderPhone", "");
        if (chosen == null || !phone.matches("1\\d{10}")) {
            return Backend.fail(chosen == null ? "报价不存在" : "手机号格式不正确");
        }
        chosen.chosen = true;
        b.status = CHOSEN;
        Task t = new Task(nextId(), b, chosen, phone, System.currentTimeMillis());
        tasks.add(t);
        return Backend.ok(Backend.map("taskId", t.taskId));
    }

    /** The member's tasks, newest first, in "data.items". */
    private Object personalTasks(Req r) {
        String memberId = r.param("memberId", "");
        List<Object> items = new ArrayList<>();
        for (int i = tasks.size() - 1; i >= 0; i--) {
            Task t = tasks.get(i);
            if (t.broadcast.memberId.equals(memberId)) {
                items.add(Backend.map("taskId", t.taskId, "netName", net(t.quote.courier.netId).netName,
                        "parEstimateCount", String.valueOf(t.broadcast.parcels.size()),
                        "parEstimateWeight", number(t.broadcast.totalWeight()),
                        "createTimePersonal", String.valueOf(t.createTime), "taskStatus", String.valueOf(t.taskStatus),
                        "taskProcessDesc", t.processDesc, "taskTransmitCause", t.transmitCause, "sendStatus", false));
            }
        }
        return Backend.ok(Backend.map("items", items));
    }

    private State.Net net(int netId) {
        for (State.Net n : backend.state().nets) {
            if (n.netId == netId) {
                return n;
            }
        }
        return null;
    }

    /** Distance in km on the sphere. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** distanceNew and unit as the list shows them: metres under 1 km, else km with one decimal. */
    private static Object[] shown(double km) {
        return km < 1 ? new Object[] { String.valueOf(Math.round(km * 1000)), "m" }
                : new Object[] { String.format(Locale.ROOT, "%.1f", km), "km" };
    }

    /**
     * The couriers and sites within NEARBY_KM of (lat, lng), nearest first; "data" holds
     * memberList and expCompList.
     */
    private Object nearby(Req r) {
        double lat = r.doubleParam("lat", 0);
        double lng = r.doubleParam("lng", 0);
        List<Map<String, Object>> members = new ArrayList<>();
        for (Courier c : couriers) {
            double d = km(lat, lng, c.lat, c.lng);
            if (d <= NEARBY_KM) {
                State.Net n = net(c.netId);
                Object[] s = shown(d);
                members.add(Backend.map("memberId", c.memberId, "memberName", c.memberName,
                        "memberMobile", c.memberMobile, "netName", n.netName, "netPhone", n.telephone,
                        "compName", c.compName, "headImg", backend.url("express/images/head/" + c.memberId + ".png"),
                        "veriFlag", c.veriFlag, "distance", d, "distanceNew", s[0], "unit", s[1]));
            }
        }
        List<Map<String, Object>> comps = new ArrayList<>();
        for (Site c : sites) {
            double d = km(lat, lng, c.lat, c.lng);
            if (d <= NEARBY_KM) {
                State.Net n = net(c.netId);
                Object[] s = shown(d);
                comps.add(Backend.map("compName", c.compName, "compMobile", c.compMobile, "compPhone", c.compPhone,
                        "netPhone", n.telephone, "netName", n.netName, "netImage", backend.url(n.logoPath()),
                        "cooperationLogo", c.cooperationLogo, "distance", d, "distanceNew", s[0], "unit", s[1]));
            }
        }
        members.sort((a, b) -> Double.compare((Double) a.get("distance"), (Double) b.get("distance")));
        comps.sort((a, b) -> Double.compare((Double) a.get("distance"), (Double) b.get("distance")));
        return Backend.ok(Backend.map("memberList", members, "expCompList", comps));
    }

    /**
     * query?type=company code&postid=bill number. A parcel of that company: status 200 with its
     * steps newest first (ischeck 1 and state 3 once signed, else 0 and 0); otherwise status 201.
     */
    private Object trace(Req r) {
        String code = r.param("type", "");
        String billNo = r.param("postid", "");
        Parcel p = parcels.get(billNo);
        State.Net n = p == null ? null : net(p.netId);
        if (n == null || !n.code.equals(code)) {
            return Backend.map("message", "快递公司参数异常：单号不存在或者已经过期", "nu", billNo, "ischeck", "0",
                    "com", code, "status", "201", "state", "0", "data", new ArrayList<>());
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<Object> data = new ArrayList<>();
        for (int i = p.steps.size() - 1; i >= 0; i--) {
            Step s = p.steps.get(i);
            String time = f.format(new Date(s.time));
            data.add(Backend.map("time", time, "ftime", time, "context", s.context));
        }
        return Backend.map("message", "ok", "nu", billNo, "ischeck", p.signed ? "1" : "0", "com", code,
                "status", "200", "state", p.signed ? "3" : "0", "data", data);
    }
}
