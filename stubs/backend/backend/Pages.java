/*
 * Stand-in for the app's server (not part of the app): the plain web pages the app's WebViews
 * load, and the placeholder images its image loaders fetch (one solid colour each, made in code).
 * The home page calls the app's JavaScript bridge "Android" (HomeWebFragment.JsBridge).
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Pages {

    private Pages() {
    }

    /**
     * okdilife/index2.jsp: one button per bridge method. gClass takes "parentCid menuName";
     * gSpecies and txtSpecies take "cid parentCid catName menuName" (names hold no spaces).
     */
    static Backend.Reply home(State state) {
        StringBuilder b = new StringBuilder();
        b.append("<p><button onclick=\"Android.toLike()\">我的收藏</button></p>\n");
        b.append("<p><button onclick=\"Android.toShop()\">附近店铺</button></p>\n");
        b.append("<p><button onclick=\"Android.toCourier()\">发快递</button></p>\n");
        b.append("<p><button onclick=\"Android.toSearch()\">查快递</button></p>\n");
        List<State.Category> menus = state.menus();
        if (!menus.isEmpty()) {
            State.Category menu = menus.get(0);
            b.append(bridgeButton("gClass", menu.cid + " " + menu.catName, menu.catName));
            List<State.Category> subs = state.subCategories(menu.cid);
            if (!subs.isEmpty()) {
                State.Category g = subs.get(0);
                State.Category t = subs.get(subs.size() > 1 ? 1 : 0);
                b.append(bridgeButton("gSpecies", g.cid + " " + g.parentCid + " " + g.catName + " " + menu.catName, g.catName));
                b.append(bridgeButton("txtSpecies", t.cid + " " + t.parentCid + " " + t.catName + " " + menu.catName, t.catName));
            }
        }
        return html("首页", b.toString());
    }

    /** okdilife/forapp/wallet.jsp, shown under the balance in MyBalanceActivity. */
    static Backend.Reply wallet() {
        return html("我的钱包", "<p>余额可用于支付订单，也可提现到绑定的银行卡。</p>\n");
    }

    /** portal/forapp/red-packet.jsp, RedPackageExplain's page. */
    static Backend.Reply redPacket() {
        return html("红包说明", "<p>红包在支付订单时使用，每笔订单限用一个。</p>\n");
    }

    private static String bridgeButton(String method, String arg, String label) {
        String js = "Android." + method + "('" + arg.replace("\\", "\\\\").replace("'", "\\'") + "')";
        return "<p><button onclick=\"" + escape(js) + "\">" + escape(label) + "</button></p>\n";
    }

    static Backend.Reply html(String title, String body) {
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + escape(title)
                + "</title></head>\n<body>\n<h3>" + escape(title) + "</h3>\n" + body + "</body></html>\n";
        return new Backend.Reply(200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static boolean isImage(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif")
                || p.endsWith(".bmp") || p.endsWith(".webp");
    }

    /** Muted colours, light enough to tell apart from text and dark enough to show on white. */
    private static final int[] COLOURS = {
            0x5B8DB8, 0x6AAF6A, 0xD08A4E, 0x9B72B0, 0xC4625E, 0x4FA3A0, 0xB8A14A, 0x7D8A99 };

    /** A 64x64 solid PNG; the colour follows the path, so different images look different. */
    static Backend.Reply image(String path) {
        int rgb = COLOURS[Math.floorMod(path.hashCode(), COLOURS.length)];
        return new Backend.Reply(200, "image/png", png(64, 64, rgb));
    }

    static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                byte[] row = new byte[1 + width * 3]; // filter byte 0, then RGB triples
                for (int x = 0; x < width; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < height; y++) {
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
            byte[] header = new byte[13];
            putInt(header, 0, width);
            putInt(header, 4, height);
            header[8] = 8; // bit depth
            header[9] = 2; // colour type: RGB
            chunk(out, "IHDR", header);
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.writeBytes(len);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.writeBytes(c);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }
}
