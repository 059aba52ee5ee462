/*
 * Stand-in for the app's server (not part of the app): members and their SMS codes. A code is
 * "sent" by writing it to the SMS log (Backend.sms); it is good for five minutes and at most five
 * are sent to one phone. Other areas find a member through member(id) / memberByPhone(phone).
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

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

    Members(Backend backend) {
        this.backend = backend;
    }

    void routes() {
        backend.route(Backend.OKDI + "personal/sendSmsLogin", r -> sendCode("login", r.param("mobile")));
        backend.route(Backend.OKDI + "personal/validSmsLogin", this::validSmsLogin);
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

    Member create(String mobile) {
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
}
