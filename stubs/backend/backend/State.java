/*
 * Stand-in for the app's server (not part of the app): the backend stand-in's in-memory state.
 * Every answer is computed from these lists and maps; nothing is stored on disk. Handlers run one
 * at a time (Backend locks this object around each), so plain collections are enough.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

public final class State {

    /** An express company, as the nets sync sends it. */
    public static final class Net {
        public final int netId;
        public final String code;        // kuaidi100 company code, used for trace queries
        public final String netName;
        public final String firstLetter; // pinyin initial of netName
        public final String telephone;
        public final boolean hot;        // listed under "HOT" (常用)

        Net(int netId, String code, String netName, String firstLetter, String telephone, boolean hot) {
            this.netId = netId;
            this.code = code;
            this.netName = netName;
            this.firstLetter = firstLetter;
            this.telephone = telephone;
            this.hot = hot;
        }

        /** Path of the logo image on this server (an image path, so a placeholder PNG). */
        public String logoPath() {
            return "express/images/net/" + code + ".png";
        }
    }

    /** A goods category: a top-level menu has parentCid "0", a sub-category its menu's cid. */
    public static final class Category {
        public final String cid;
        public final String parentCid;
        public final String catName;

        Category(String cid, String parentCid, String catName) {
            this.cid = cid;
            this.parentCid = parentCid;
            this.catName = catName;
        }
    }

    public final List<Net> nets = new ArrayList<>();
    public final List<Category> categories = new ArrayList<>();

    private long lastId = 1000;

    State() {
        nets.add(new Net(1, "shunfeng", "顺丰速运", "S", "95338", true));
        nets.add(new Net(2, "yuantong", "圆通速递", "Y", "95554", true));
        nets.add(new Net(3, "zhongtong", "中通快递", "Z", "95311", true));
        nets.add(new Net(4, "shentong", "申通快递", "S", "95543", true));
        nets.add(new Net(5, "yunda", "韵达快递", "Y", "95546", true));
        nets.add(new Net(6, "huitongkuaidi", "百世汇通", "B", "95320", false));
        nets.add(new Net(7, "ems", "EMS速递", "E", "11183", false));
        nets.add(new Net(8, "tiantian", "天天快递", "T", "4001888888", false));
        nets.add(new Net(9, "debangwuliu", "德邦物流", "D", "95353", false));
        nets.add(new Net(10, "zhaijisong", "宅急送", "Z", "4006789000", false));
        nets.add(new Net(11, "jd", "京东快递", "J", "950616", false));

        menu("1", "粮油调味", "大米", "食用油", "调味品");
        menu("2", "酒水饮料", "饮用水", "饮料", "啤酒");
        menu("3", "休闲零食", "饼干", "方便面");
        menu("4", "日用百货", "纸品", "洗涤用品");
    }

    private void menu(String cid, String name, String... subNames) {
        categories.add(new Category(cid, "0", name));
        for (int i = 0; i < subNames.length; i++) {
            categories.add(new Category(cid + (i + 1), cid, subNames[i]));
        }
    }

    /** A new id, unique across this server's state. */
    public String nextId() {
        return String.valueOf(++lastId);
    }

    public Net net(int netId) {
        for (Net n : nets) {
            if (n.netId == netId) {
                return n;
            }
        }
        return null;
    }

    /** Top-level categories (menus). */
    public List<Category> menus() {
        return subCategories("0");
    }

    public List<Category> subCategories(String parentCid) {
        List<Category> out = new ArrayList<>();
        for (Category c : categories) {
            if (c.parentCid.equals(parentCid)) {
                out.add(c);
            }
        }
        return out;
    }

    public Category category(String cid) {
        for (Category c : categories) {
            if (c.cid.equals(cid)) {
                return c;
            }
        }
        return null;
    }
}
