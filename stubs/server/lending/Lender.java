/*
 * Stand-in for the lender's server (the app's "appserver"): its rules and its in-memory state.
 * No real lender is reachable from here; LendingServer serves these answers over HTTP so that the
 * app can run and be tested on this machine. Every answer is computed from what the app sent.
 */
package server.lending;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

class Lender {
    static final String OK = "000000", TOKEN = "701002", CODE = "700001", PARAM = "700002", ID = "710001",
            MATERIAL = "710002", CARD = "720001", BORROW = "730001", REPAY = "740001", PACKET = "750001", ORDER = "760001";
    static final long DAY = 86400000L;
    // the cash product (cat_big_pro 200000) and its rate table
    static final String PRO_CODE = "200001", FUNDS = "示例资金方", DIAL = "4000000000";
    static final int MIN_AMT = 500, MAX_AMT = 5000, DEFAULT_MONEY = 1000, DEFAULT_DAY = 14, DAY_BEGIN = 7, DAY_END = 30;
    static final double RATE = 0.05, SERFEE_RATE = 0.1, FIX_FILE = 5, FIX_TECH = 10, REDUCE = 0, OVER_RATE = 0.1,
            MIN_PART = 100, INITIAL_LIMIT = 3000, PART_FROM = 1000; // partial repayment is offered on loans from PART_FROM
    // BIN prefix, bank code, bank name, card type ("2" debit, "3" credit)
    static final String[][] BINS = {
            {"622202", "01020000", "中国工商银行", "2"}, {"625965", "01020000", "中国工商银行", "3"},
            {"622848", "01030000", "中国农业银行", "2"}, {"621661", "01040000", "中国银行", "2"},
            {"621700", "01050000", "中国建设银行", "2"}, {"436742", "01050000", "中国建设银行", "3"},
            {"622260", "03010000", "交通银行", "2"}, {"622588", "03080000", "招商银行", "2"},
            {"622575", "03080000", "招商银行", "3"}, {"621799", "01000000", "中国邮政储蓄银行", "2"}};
    // required fields of the four info sections, by info_type
    static final String[][] SECTION_FIELDS = {
            {"relationship1", "contact_name1", "contact_mobile1", "relationship2", "contact_name2", "contact_mobile2"},
            {"education", "status", "school_name"}, {"profession_type"},
            {"status_marry", "residence_addr"}};
    static final List<String> NOT_SECTION = Arrays.asList("user_no", "token", "transcode", "info_type",
            "ver_app", "os_type", "ver_os", "manufacturer");

    static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class User {
        String no, phone, token, clientId, name, idNo, idAuth = "0", face = "0", zhima = "0", zhimaScore, mob = "0",
                autoRepay = "1", authKey;
        Double credit;
        boolean crawl;
        Map<String, Map<String, String>> sections = new HashMap<>();
        Map<String, String> pendingCards = new HashMap<>();
        List<Map<String, Object>> cards = new ArrayList<>(), packets = new ArrayList<>(), messages = new ArrayList<>();
        List<Loan> loans = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<String> feedback = new ArrayList<>();
    }

    static class Loan {
        String no, uuid, packet;
        int money, day, dialed;
        double fee, serfee, part, deduct, over;
        long applied, disbursed, due, updated;
        boolean settled, repayPacket;
    }

    static class Order {
        String no, pro, trader;
        double amt;
        long created, updated;
        List<double[]> inst = new ArrayList<>(); // {principal, fee, interest, due, paid 0/1}
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    private final JsonObject seed;
    final String latestVersion;
    private final SecureRandom random = new SecureRandom();
    private int seq = 1000;

    Lender(String seedFile, String latestVersion) {
        this.latestVersion = latestVersion;
        JsonObject s = new JsonObject();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(seedFile), "UTF-8")) {
            s = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            System.out.println("[lending] no seed data in " + seedFile + ": " + e);
        }
        seed = s;
    }

    /** The answer to one request of the app, or null for an unknown path. */
    synchronized Map<String, Object> handle(String path, JsonObject q, String host) {
        try {
            Map<String, Object> r = dispatch(path, q, host);
            if (r != null && !r.containsKey("ret_code")) {
                r.put("ret_code", OK);
                r.put("ret_msg", "成功");
            }
            return r;
        } catch (Refusal e) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("ret_code", e.code);
            r.put("ret_msg", e.getMessage());
            return r;
        }
    }

    private Map<String, Object> dispatch(String path, JsonObject q, String host) {
        Map<String, Object> r = new LinkedHashMap<>();
        switch (path) {
            case "V2/login": return snapshot(login(q), r);
            case "smsSend": sms(q); return r;
            case "checkUpdate": return upgrade(q, host, r);
            case "V2/appBanner": r.put("banner_list", banners(host)); return r;
            case "V2/globalConfigQuery":
                r.put("grab_open", "1");
                r.put("flag_R", "0");
                r.put("display_redPacketPage", "1");
                r.put("facecheck_type", "0");
                r.put("limit_virtual", m(INITIAL_LIMIT));
                return r;
            case "V2/identityAuth": identity(user(q), q); return r;
            case "V2/loanCredit": r.put("credit_score", credit(user(q))); return r;
            case "V2/userInfoStatusQuery": return status(user(q), r);
            case "V2/userMaterialView": return section(user(q), q, r);
            case "V2/addUserInfo": saveSection(user(q), q); return r;
            case "V2/crawlAuth": r.put("auth_url", crawl(user(q), q, host)); return r;
            case "V2/updateUserStatus": operatorDone(user(q), q); return r;
            case "zhimaQuery": return zhima(user(q), r);
            case "raiseCreditApply": return authKey(user(q), q, r);
            case "V2/blacklistQuery":
                User b = user(q);
                boolean black = blacklisted(s(q, "user_login")) || blacklisted(s(q, "id_no")) || blacklisted(b.phone)
                        || blacklisted(b.idNo);
                r.put("flag_match", black ? "1" : "0");
                return r;
            case "cardBinQuery":
                user(q);
                String[] bin = bin(s(q, "card_no"));
                r.put("bank_code", bin[1]);
                r.put("bank_name", bin[2]);
                r.put("card_type", bin[3]);
                return r;
            case "bankCardBind": return bind(user(q), q, r);
            case "V2/cardInfoQuery": r.put("bankcard_list", user(q).cards); return r;
            case "V2/fee": return rates(user(q), q, r);
            case "V2/pettyWithdrawApply": r.put("order_no", borrow(user(q), q).no); return r;
            case "V2/auto_audit": phoneCheck(user(q), q); return r;
            case "V2/withdrawDetailQuery": return loanDetail(loan(user(q), s(q, "order_no")), r);
            case "V2/withdrawStreamQuery": return stream(user(q), r);
            case "V2/withdrawRecordRepay": repayLoan(user(q), q); return r;
            case "V2/orderDetailQuery": return orderDetail(order(user(q), s(q, "order_no")), r);
            case "V2/orderRepay": repayOrder(user(q), q); return r;
            case "V2/orderListQuery": r.put("order_list", page(q, orderList(user(q)))); return r;
            case "V2/repayListQuery": r.put("repay_list", page(q, repayList(user(q)))); return r;
            case "V2/dynamicInfoQuery": r.put("dynamic_list", page(q, dynamics(user(q)))); return r;
            case "V2/cashgiftListQuery": r.put("cashgift_list", page(q, packets(user(q), s(q, "type_cashgift")))); return r;
            case "myMsgQuery": r.put("push_record_list", page(q, user(q).messages)); return r;
            case "feedBack":
                User f = user(q);
                String text = s(q, "feedback_content");
                if (empty(text) || text.length() > 500) throw new Refusal(PARAM, "请输入500字以内的意见");
                f.feedback.add(text);
                return r;
            case "V2/configQuery": r.put("auto_repay", user(q).autoRepay); return r;
            case "V2/configUpdate": autoRepay(user(q), s(q, "auto_repay")); return r;
            default: return null;
        }
    }

    // ---- users, tokens and SMS codes

    private User login(JsonObject q) {
        String code = s(q, "verify_code");
        if (empty(code)) return user(q);
        String phone = s(q, "user_login");
        useCode(phone + "#0", code);
        User u = null;
        for (User x : users.values()) if (x.phone.equals(phone)) u = x;
        if (u == null) u = register(phone);
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.clientId = s(q, "client_id");
        return u;
    }

    private User register(String phone) {
        User u = new User();
        u.no = "2017" + (++seq);
        u.phone = phone;
        users.put(u.no, u);
        long now = now();
        // welcome red packets: a free borrow (type 2), a cash one and a days one for repayments (type 3)
        // and two fee ones for repayments that stack with each other
        u.packets.add(packet(u, "2", "3", 1000, "0", 0, 0, "0", now + 30 * DAY));
        u.packets.add(packet(u, "3", "0", 10, "0", 0, 0, "0", now + 30 * DAY));
        u.packets.add(packet(u, "3", "1", 0, "1", 3, 20, "0", now + 30 * DAY));
        u.packets.add(packet(u, "3", "1", 1.5f, "0", 0, 0, "1", now + 30 * DAY));
        u.packets.add(packet(u, "3", "1", 2, "0", 0, 0, "1", now + 30 * DAY));
        JsonArray orders = seed.has("orders") ? seed.getAsJsonArray("orders") : new JsonArray();
        for (JsonElement e : orders) u.orders.add(seedOrder(e.getAsJsonObject(), now));
        message(u, "欢迎注册", "您已获得新人红包，快去看看吧");
        return u;
    }

    private Order seedOrder(JsonObject j, long now) {
        Order o = new Order();
        o.no = "C" + (++seq);
        o.pro = j.get("pro_name").getAsString();
        o.trader = j.get("trader_name").getAsString();
        o.amt = j.get("amt").getAsDouble();
        o.created = o.updated = now - j.get("created_days_ago").getAsInt() * DAY;
        int n = j.get("periods").getAsInt(), paid = j.get("paid_periods").getAsInt();
        for (int i = 1; i <= n; i++) {
            o.inst.add(new double[]{round(o.amt / n), round(o.amt * j.get("fee_rate").getAsDouble() / 100),
                    round(o.amt * j.get("inter_rate").getAsDouble() / 100), o.created + i * 30 * DAY, i <= paid ? 1 : 0});
        }
        return o;
    }

    private User user(JsonObject q) {
        String no = s(q, "user_no"), token = s(q, "token");
        User u = no == null ? null : users.get(no);
        if (u == null && no == null && token != null) {
            for (User x : users.values()) if (token.equals(x.token)) u = x;
        }
        if (u == null || token == null || !token.equals(u.token)) throw new Refusal(TOKEN, "登录已失效，请重新登录");
        return u;
    }

    private void sms(JsonObject q) {
        String type = s(q, "sms_type"), phone = s(q, "user_login");
        if ("0".equals(type)) {
            checkPhone(phone);
        } else if ("1".equals(type) || "2".equals(type)) {
            phone = user(q).phone;
        } else {
            throw bad("sms_type");
        }
        sendCode(phone, phone + "#" + type);
    }

    /**
     * Codes are never texted to the phone: they are printed to the console and kept in lastCodes
     * by phone number, where code in this package can read them.
     */
    private void sendCode(String phone, String key) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(key, code + "@" + (now() + 10 * 60000));
        lastCodes.put(phone, code);
        System.out.println("[lending] SMS to " + phone + ": 【示例钱包】验证码 " + code);
    }

    private void useCode(String key, String code) {
        String v = codes.get(key);
        if (v == null || code == null || !v.startsWith(code + "@") || Long.parseLong(v.substring(7)) < now()) {
            throw new Refusal(CODE, "验证码错误或已过期");
        }
        codes.remove(key);
    }

    private Map<String, Object> snapshot(User u, Map<String, Object> r) {
        r.put("token", u.token);
        r.put("user_no", u.no);
        r.put("user_login", u.phone);
        r.put("name_user", u.name);
        r.put("id_no", u.idNo);
        r.put("id_auth_status", u.idAuth);
        r.put("loan_limit_avail", u.credit == null ? null : m(available(u)));
        double consumeLimit = seed.has("consume_limit") ? seed.get("consume_limit").getAsDouble() : 0;
        if (consumeLimit > 0) {
            double used = 0;
            for (Order o : u.orders) for (double[] i : o.inst) used += i[4] == 0 ? i[0] : 0;
            r.put("consume_limit_avail", m(Math.max(0, consumeLimit - used)));
        }
        // what is due within 7 days, by the end of this month, and in all
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        double week = 0, month = 0, all = 0;
        List<double[]> dues = new ArrayList<>();
        for (Loan l : u.loans) if (l.disbursed > 0 && !l.settled) dues.add(new double[]{l.due, outstanding(l)});
        for (Order o : u.orders) for (double[] i : o.inst) if (i[4] == 0) dues.add(new double[]{i[3], i[0] + i[1] + i[2]});
        for (double[] d : dues) {
            week += d[0] < now() + 7 * DAY ? d[1] : 0;
            month += d[0] <= c.getTimeInMillis() ? d[1] : 0;
            all += d[1];
        }
        r.put("week_not_repay", m(week));
        r.put("month_not_repay", m(month));
        r.put("all_not_repay", m(all));
        r.put("able_cashgift", packets(u, null).isEmpty() ? "0" : "1");
        return r;
    }

    private Map<String, Object> upgrade(JsonObject q, String host, Map<String, Object> r) {
        String ver = s(q, "ver_app"), latestVersion = System.getProperty("lending.version", this.latestVersion);
        boolean update = !empty(ver) && compareVersions(ver, latestVersion) < 0;
        r.put("flag_update", update ? "1" : "0");
        if (update) {
            r.put("url_app", "http://" + host + "/appserver/download/ulife-" + latestVersion + ".apk");
            r.put("name_app", "ULife " + latestVersion);
            r.put("memo_app", "新版本 " + latestVersion + "，您的版本 " + ver);
        }
        return r;
    }

    /** The seed's banners, their images served by this stand-in; a target starting with "/" is a page here. */
    private List<Map<String, Object>> banners(String host) {
        List<Map<String, Object>> list = new ArrayList<>();
        JsonArray banners = seed.has("banners") ? seed.getAsJsonArray("banners") : new JsonArray();
        for (JsonElement e : banners) {
            JsonObject b = e.getAsJsonObject();
            String url = s(b, "url");
            list.add(map("topic", s(b, "topic"), "url", url.startsWith("/") ? "http://" + host + url : url,
                    "image", "http://" + host + "/appserver/banner/" + list.size() + ".png", "pre_action", s(b, "pre_action")));
        }
        return list;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(x, i) - num(y, i);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- identity, limit, materials

    private void identity(User u, JsonObject q) {
        String name = s(q, "name_user"), id = s(q, "id_no");
        if (empty(name) || name.trim().isEmpty()) throw new Refusal(ID, "请输入真实姓名");
        if (id == null || !id.matches("\\d{17}[\\dXx]")) throw new Refusal(ID, "身份证号码格式不正确");
        if ("1".equals(u.idAuth) && !id.equalsIgnoreCase(u.idNo)) throw new Refusal(ID, "已完成实名认证，不能更改");
        for (User x : users.values()) {
            if (x != u && id.equalsIgnoreCase(x.idNo)) throw new Refusal(ID, "该身份证已被其他账户认证");
        }
        u.name = name.trim();
        u.idNo = id.toUpperCase(Locale.US);
        u.idAuth = "1";
    }

    private String credit(User u) {
        if (!"1".equals(u.idAuth)) throw new Refusal(ID, "请先完成实名认证");
        if (u.credit == null) u.credit = INITIAL_LIMIT;
        return m(available(u));
    }

    private double available(User u) {
        double used = 0;
        for (Loan l : u.loans) used += l.settled ? 0 : l.money;
        return Math.max(0, (u.credit == null ? 0 : u.credit) - used);
    }

    private Map<String, Object> status(User u, Map<String, Object> r) {
        r.put("personal_info", u.sections.containsKey("4") ? "2" : "0");
        r.put("contact_status", u.sections.containsKey("1") ? "2" : "0");
        r.put("school_status", u.sections.containsKey("2") ? "2" : "0");
        r.put("work_status", u.sections.containsKey("3") ? "2" : "0");
        r.put("mob_operator", u.mob);
        r.put("face_status", u.face);
        r.put("zhima_auth", u.zhima);
        r.put("zhima_score", u.zhimaScore);
        return r;
    }

    private boolean materialsComplete(User u) {
        return u.sections.size() == 4 && !"0".equals(u.zhima);
    }

    private String infoType(JsonObject q) {
        String t = s(q, "info_type");
        if (t == null || !t.matches("[1-4]")) throw bad("info_type");
        return t;
    }

    private Map<String, Object> section(User u, JsonObject q, Map<String, Object> r) {
        Map<String, String> sec = u.sections.get(infoType(q));
        if (sec != null) r.putAll(sec);
        r.put("ismodify", sec == null ? "0" : "1");
        return r;
    }

    private void saveSection(User u, JsonObject q) {
        String t = infoType(q);
        if (u.sections.containsKey(t)) throw new Refusal(MATERIAL, "资料已提交，不能修改");
        Map<String, String> sec = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : q.entrySet()) {
            if (!NOT_SECTION.contains(e.getKey()) && e.getValue().isJsonPrimitive()) {
                sec.put(e.getKey(), e.getValue().getAsString());
            }
        }
        for (String k : SECTION_FIELDS[Integer.parseInt(t) - 1]) {
            if (empty(sec.get(k))) throw new Refusal(MATERIAL, "请填写完整资料");
        }
        u.sections.put(t, sec);
    }

    private String crawl(User u, JsonObject q, String host) {
        String type = s(q, "crawl_type");
        if (!Arrays.asList("OPERATOR", "ACCUFUND", "CHSI").contains(type)) throw bad("crawl_type");
        u.crawl |= "OPERATOR".equals(type);
        return "http://" + host + "/example_appserver/html5/operCrawl.html?user_no=" + u.no + "&type=" + type;
    }

    private void operatorDone(User u, JsonObject q) {
        if (!"1".equals(s(q, "info_type")) || !"2".equals(s(q, "status_code"))) throw bad("status_code");
        if (!u.crawl) throw new Refusal(MATERIAL, "请先完成运营商授权");
        u.mob = "2";
    }

    private Map<String, Object> zhima(User u, Map<String, Object> r) {
        if (!"0".equals(u.zhima)) {
            r.put("status", "1");
            return r;
        }
        if (!"1".equals(u.idAuth)) throw new Refusal(ID, "请先完成实名认证");
        String params = "user_no=" + u.no + "&id_no=" + u.idNo + "&time=" + now();
        r.put("status", "0");
        r.put("app_id", "1000001");
        r.put("params", params);
        r.put("sign", sha1(params));
        // no credit bureau calls back here: the grant is taken as given once its params are issued
        u.zhima = "1";
        u.zhimaScore = String.valueOf(600 + Math.abs(u.idNo.hashCode() % 200));
        return r;
    }

    private Map<String, Object> authKey(User u, JsonObject q, Map<String, Object> r) {
        if (!"01".equals(s(q, "type_apply"))) throw bad("type_apply");
        if (!"1".equals(u.idAuth)) throw new Refusal(ID, "请先完成实名认证");
        u.authKey = sha1(u.no + now() + random.nextLong());
        r.put("auth_key", u.authKey);
        return r;
    }

    private boolean blacklisted(String phoneOrId) {
        if (empty(phoneOrId) || !seed.has("blacklist")) return false;
        for (JsonElement e : seed.getAsJsonArray("blacklist")) {
            if (e.getAsString().equalsIgnoreCase(phoneOrId)) return true;
        }
        return false;
    }

    // ---- bank cards

    private String[] bin(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{15,19}")) throw new Refusal(CARD, "银行卡号格式不正确");
        for (String[] b : BINS) if (cardNo.startsWith(b[0])) return b;
        throw new Refusal(CARD, "暂不支持该银行的卡");
    }

    private Map<String, Object> card(User u, String key, String value) {
        for (Map<String, Object> c : u.cards) if (c.get(key).equals(value)) return c;
        return null;
    }

    private Map<String, Object> bind(User u, JsonObject q, Map<String, Object> r) {
        String action = s(q, "req_action"), no = s(q, "card_no");
        if ("apply".equals(action)) {
            if (!"1".equals(u.idAuth)) throw new Refusal(ID, "请先完成实名认证");
            if (!u.name.equals(s(q, "name_user")) || !u.idNo.equalsIgnoreCase(String.valueOf(s(q, "id_no")))) {
                throw new Refusal(CARD, "持卡人信息与实名信息不一致");
            }
            String[] bin = bin(no);
            if (card(u, "card_no", no) != null) throw new Refusal(CARD, "该银行卡已绑定");
            if ("3".equals(bin[3]) && !(String.valueOf(s(q, "vali_date")).matches("\\d{4}")
                    && String.valueOf(s(q, "cvv2")).matches("\\d{3}"))) {
                throw new Refusal(CARD, "请输入正确的信用卡有效期和安全码");
            }
            String mob = s(q, "bind_mob");
            checkPhone(mob);
            u.pendingCards.put(no, mob);
            sendCode(mob, "bind#" + no);
            return r;
        }
        if (!"verify".equals(action)) throw bad("req_action");
        String mob = u.pendingCards.get(no);
        if (mob == null) throw new Refusal(CARD, "请先获取验证码");
        useCode("bind#" + no, s(q, "verify_code"));
        String[] bin = bin(no);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("card_no", no);
        c.put("bank_code", bin[1]);
        c.put("bank_name", bin[2]);
        c.put("card_type", bin[3]);
        c.put("acct_name", u.name);
        c.put("bind_mobile", mob);
        c.put("no_agree", "AG" + (++seq));
        c.put("flag_petty_withdraw", "2".equals(bin[3]) ? "0" : "1");
        u.cards.add(0, c);
        u.pendingCards.remove(no);
        message(u, "绑卡成功", bin[2] + "尾号" + no.substring(no.length() - 4) + "已绑定");
        r.putAll(c);
        return r;
    }

    // ---- cash loans

    private Map<String, Object> rates(User u, JsonObject q, Map<String, Object> r) {
        if (!"200000".equals(s(q, "cat_big_pro"))) throw new Refusal(BORROW, "暂无该产品");
        r.put("pro_code", PRO_CODE);
        r.put("min_amt", MIN_AMT);
        r.put("max_amt", MAX_AMT);
        r.put("default_money", DEFAULT_MONEY);
        r.put("default_day", DEFAULT_DAY);
        r.put("loan_period_begin", DAY_BEGIN);
        r.put("loan_period_end", DAY_END);
        r.put("period_type", 1);
        r.put("reduce_serfee", REDUCE);
        r.put("post_rate_list",
                Collections.singletonList(map("rate", RATE, "period_begin", DAY_BEGIN, "period_end", DAY_END)));
        r.put("post_serfee_rate_list", Collections.singletonList(map("amt_fix_file", FIX_FILE, "amt_fix_tech", FIX_TECH,
                "serfee_rate", SERFEE_RATE, "serfee_period_begin", DAY_BEGIN, "serfee_period_end", DAY_END)));
        return r;
    }

    private Loan borrow(User u, JsonObject q) {
        if (u.credit == null) throw new Refusal(BORROW, "请先获取借款额度");
        if (!materialsComplete(u)) throw new Refusal(MATERIAL, "请先完成资料认证");
        if (blacklisted(u.phone) || blacklisted(u.idNo)) throw new Refusal(BORROW, "很抱歉，您暂时无法借款");
        for (Loan l : u.loans) if (!l.settled) throw new Refusal(BORROW, "您有未结清的借款");
        if (!PRO_CODE.equals(s(q, "pro_code"))) throw new Refusal(BORROW, "产品不存在");
        int money = (int) d(q, "amt_apply"), day = (int) d(q, "withdraw_day");
        if (money < MIN_AMT || money > Math.min(MAX_AMT, available(u))) throw new Refusal(BORROW, "借款金额超出可借范围");
        if (day < DAY_BEGIN || day > DAY_END) throw new Refusal(BORROW, "借款期限超出范围");
        double fee = round(RATE * 0.01 * day * money), serfee = round(money * SERFEE_RATE * 0.01 * day + FIX_FILE + FIX_TECH - REDUCE);
        if (Math.abs(d(q, "amt_fee") - fee) > 0.01 || Math.abs(d(q, "amt_fix_serfee") - serfee) > 0.01) {
            throw new Refusal(BORROW, "费用有变化，请刷新后重试");
        }
        Map<String, Object> card = card(u, "card_no", s(q, "card_no"));
        if (card == null || !"2".equals(card.get("card_type")) || !"0".equals(card.get("flag_petty_withdraw"))) {
            throw new Refusal(CARD, "请选择可用于借款的借记卡");
        }
        Loan l = new Loan();
        String oid = s(q, "oid_cashgift");
        if (!empty(oid)) {
            Map<String, Object> p = usablePacket(u, oid, "2");
            if (!"3".equals(p.get("type_deductible")) || money > (Float) p.get("amt_cashgift")) {
                throw new Refusal(PACKET, "该红包不能用于本次借款");
            }
            l.deduct = money + fee + serfee;
            l.packet = oid;
            p.put("used", true);
        }
        l.no = "W" + (++seq);
        l.uuid = "E" + l.no;
        l.money = money;
        l.day = day;
        l.fee = fee;
        l.serfee = serfee;
        l.applied = l.updated = now();
        u.loans.add(l);
        u.face = "1";
        message(u, "借款申请已提交", "您申请的" + m(money) + "元借款正在审核，请拨打" + DIAL + "完成电话确认");
        return l;
    }

    private Loan loan(User u, String no) {
        for (Loan l : u.loans) if (l.no.equals(no)) return l;
        throw new Refusal(ORDER, "订单不存在");
    }

    private void phoneCheck(User u, JsonObject q) {
        Loan l = loan(u, s(q, "order_no"));
        if (l.disbursed > 0 || !l.uuid.equals(s(q, "event_uuid"))) throw new Refusal(ORDER, "该借款无需电话确认");
        String event = s(q, "record_event");
        if ("dail".equals(event)) {
            l.dialed++;
        } else if ("confirm".equals(event)) {
            if (l.dialed == 0) throw new Refusal(ORDER, "请先拨打电话完成确认");
            l.disbursed = l.updated = now();
            l.due = l.disbursed + l.day * DAY;
            message(u, "借款已到账", m(l.money) + "元已打到您的银行卡，请于" + l.day + "天内还款");
            settleIfPaid(u, l);
        } else {
            throw bad("record_event");
        }
    }

    private double overInter(Loan l) {
        if (l.settled || l.disbursed == 0 || now() <= l.due) return l.over;
        return round(l.money * OVER_RATE * 0.01 * ((now() - l.due + DAY - 1) / DAY));
    }

    private double countMoney(Loan l) {
        return round(l.money + l.fee + l.serfee + overInter(l));
    }

    private double outstanding(Loan l) {
        return l.settled ? 0 : Math.max(0, round(countMoney(l) - l.part - l.deduct));
    }

    private String flagRepayOff(Loan l) {
        return l.settled ? "0" : "1";
    }

    private Map<String, Object> loanDetail(Loan l, Map<String, Object> r) {
        boolean open = l.disbursed > 0 && !l.settled;
        r.put("withdraw_no", l.no);
        r.put("funds_side", FUNDS);
        r.put("dt_apply", String.valueOf(l.applied));
        r.put("amt_apply", m(l.money));
        r.put("dt_repay", l.due > 0 ? String.valueOf(l.due) : null);
        r.put("amt_fee", m(l.fee));
        r.put("amt_arrival", m(l.money));
        r.put("serfee_list", Collections.singletonList(map("serfee_name", "服务费", "serfee_amt", l.serfee)));
        r.put("is_auto_audit", l.disbursed == 0 ? "1" : "0");
        r.put("dial_telno", DIAL);
        r.put("event_uuid", l.uuid);
        r.put("flag_repay_off", flagRepayOff(l));
        r.put("min_amt_repay", open && l.money >= PART_FROM && outstanding(l) > MIN_PART ? m(MIN_PART) : null);
        r.put("overdue_info", open ? String.valueOf(Math.floorDiv(l.due - now(), DAY)) : null);
        r.put("cashgift_consumer_record", l.repayPacket ? 1 : 0);
        r.put("amt_part_repay", m(l.part));
        r.put("amt_fix_serfee", m(l.serfee));
        r.put("day_loan", l.day);
        r.put("count_money", m(countMoney(l)));
        r.put("over_inter", m(overInter(l)));
        r.put("is_tick_cancel", 0);
        r.put("deductible_money", (float) l.deduct);
        if (l.disbursed == 0) {
            r.put("progress_list", Arrays.asList(
                    map("status_code", "0", "status_msg", "申请已提交", "description", time(l.applied)),
                    map("status_code", "3", "status_msg", "电话确认", "description",
                            l.dialed == 0 ? "请拨打" + DIAL + "完成确认" : "已拨打" + l.dialed + "次，请确认"),
                    map("status_code", "2", "status_msg", "放款", "description", "")));
        }
        return r;
    }

    private Map<String, Object> stream(User u, Map<String, Object> r) {
        if (u.loans.isEmpty()) return r;
        Loan l = u.loans.get(u.loans.size() - 1);
        r.put("withdraw_no", l.no);
        r.put("pro_code", PRO_CODE);
        r.put("withdraw_status", l.disbursed > 0 ? "0" : "1");
        r.put("flag_repay_off", flagRepayOff(l));
        r.put("count_money", m(countMoney(l)));
        r.put("amt_arrival", m(l.money));
        r.put("over_inter", m(overInter(l)));
        r.put("amt_account", m(0));
        r.put("amt_serfee", m(l.serfee));
        r.put("amt_fee", m(l.fee));
        r.put("fee_type", "2");
        r.put("amt_apply", m(l.money));
        r.put("dt_apply", String.valueOf(l.applied));
        if (l.disbursed > 0) {
            r.put("dt_money", String.valueOf(l.disbursed));
            r.put("dt_repay", String.valueOf(l.due));
        }
        return r;
    }

    private void repayLoan(User u, JsonObject q) {
        Loan l = loan(u, s(q, "withdraw_no"));
        if (l.disbursed == 0 || l.settled) throw new Refusal(REPAY, "该借款当前无需还款");
        if (card(u, "no_agree", s(q, "no_agree")) == null) throw new Refusal(CARD, "请选择已绑定的银行卡");
        String mode = s(q, "flag_part_repay");
        double due = outstanding(l), amount = d(q, "count_money");
        List<Map<String, Object>> used = new ArrayList<>();
        if ("1".equals(mode)) {
            if (amount < Math.min(MIN_PART, due) - 0.005 || amount > due + 0.005) throw new Refusal(REPAY, "还款金额超出范围");
        } else if ("0".equals(mode)) {
            if (Math.abs(amount - due) > 0.01) throw new Refusal(REPAY, "还款金额有误，请刷新后重试");
            if (!empty(s(q, "oid_cashgift"))) {
                for (String oid : s(q, "oid_cashgift").split(",")) used.add(usablePacket(u, oid.trim(), "3"));
            }
        } else if ("3".equals(mode)) {
            throw new Refusal(REPAY, "该借款的服务费不能取消");
        } else if ("2".equals(mode)) {
            // the remainder after partial repayments
            if (l.part == 0) throw new Refusal(REPAY, "该借款没有部分还款记录");
            if (Math.abs(amount - due) > 0.01) throw new Refusal(REPAY, "还款金额有误，请刷新后重试");
        } else {
            throw bad("flag_part_repay");
        }
        useCode(u.phone + "#" + ("1".equals(mode) ? "2" : "1"), s(q, "verify_code"));
        if ("1".equals(mode)) {
            l.part = round(l.part + amount);
        } else {
            // stacked packets share one cap: the fees their deduction type covers
            double off = 0, cap = l.fee + l.serfee;
            for (Map<String, Object> p : used) {
                String type = (String) p.get("type_deductible");
                off += "1".equals(type) && !"0".equals(p.get("cashgift_amt_type"))
                        ? Math.min((Integer) p.get("days_deductible") * l.fee / l.day, (Float) p.get("amt_cashgift_warning"))
                        : (Float) p.get("amt_cashgift");
                cap = Math.min(cap, "1".equals(type) ? l.fee : "2".equals(type) ? l.serfee : cap);
                p.put("used", true);
            }
            l.deduct = round(l.deduct + Math.min(off, cap));
            l.repayPacket |= !used.isEmpty();
            l.part = round(l.part + outstanding(l));
        }
        l.updated = now();
        message(u, "还款成功", "借款" + l.no + "已还款" + m("1".equals(mode) ? amount : due));
        settleIfPaid(u, l);
    }

    private void settleIfPaid(User u, Loan l) {
        if (outstanding(l) < 0.005) {
            l.over = overInter(l);
            l.settled = true;
            message(u, "借款已结清", "借款" + l.no + "已全部还清");
        }
    }

    private void autoRepay(User u, String value) {
        if (!"0".equals(value) && !"1".equals(value)) throw bad("auto_repay");
        if ("0".equals(value)) {
            for (Loan l : u.loans) if (!l.settled) throw new Refusal(REPAY, "您有未结清的借款，不能关闭自动还款");
        }
        u.autoRepay = value;
    }

    // ---- consumer instalment orders

    private Order order(User u, String no) {
        for (Order o : u.orders) if (o.no.equals(no)) return o;
        throw new Refusal(ORDER, "订单不存在");
    }

    private static boolean paid(Order o) {
        for (double[] i : o.inst) if (i[4] == 0) return false;
        return true;
    }

    private static int firstUnpaid(Order o) {
        for (int k = 0; k < o.inst.size(); k++) if (o.inst.get(k)[4] == 0) return k;
        return o.inst.size();
    }

    private Map<String, Object> orderDetail(Order o, Map<String, Object> r) {
        r.put("pro_name", o.pro);
        r.put("amt", m(o.amt));
        r.put("dt_create", String.valueOf(o.created));
        r.put("trader_name", o.trader);
        r.put("funds_side", FUNDS);
        r.put("flag_repay_off", paid(o) ? "0" : "1");
        List<Map<String, Object>> list = new ArrayList<>();
        double total = 0;
        for (int k = 0; k < o.inst.size(); k++) {
            double[] i = o.inst.get(k);
            total += i[0] + i[1] + i[2];
            list.add(map("seq_periods", String.valueOf(k + 1), "aging_period", String.valueOf(o.inst.size()),
                    "amt_aging", m(i[0]), "amt_fee", m(i[1]), "amt_inter", m(i[2]), "amt_refund", 0f,
                    "flag_repay_off", i[4] == 0 ? "1" : "0", "dt_repay", String.valueOf((long) i[3]),
                    "count_money", m(i[0] + i[1] + i[2]),
                    "overdue_info", i[4] == 0 ? String.valueOf(Math.floorDiv((long) i[3] - now(), DAY)) : null));
        }
        r.put("amt_aging", m(total));
        r.put("aging_list", list);
        return r;
    }

    private void repayOrder(User u, JsonObject q) {
        Order o = order(u, s(q, "no_order"));
        if (card(u, "no_agree", s(q, "no_agree")) == null) throw new Refusal(CARD, "请选择已绑定的银行卡");
        JsonArray list = q.has("order_repay_list") && q.get("order_repay_list").isJsonArray()
                ? q.getAsJsonArray("order_repay_list") : new JsonArray();
        int first = firstUnpaid(o);
        if (list.size() == 0 || first + list.size() > o.inst.size()) throw new Refusal(REPAY, "请选择要还的期数");
        for (int k = 0; k < list.size(); k++) {
            JsonObject item = list.get(k).getAsJsonObject();
            double[] i = o.inst.get(first + k);
            if (!String.valueOf(first + k + 1).equals(s(item, "seq_periods")) || Math.abs(d(item, "amt_aging") - i[0]) > 0.01
                    || Math.abs(d(item, "amt_fee") - i[1]) > 0.01 || Math.abs(d(item, "amt_inter") - i[2]) > 0.01) {
                throw new Refusal(REPAY, "还款期数或金额有误，请刷新后重试");
            }
        }
        useCode(u.phone + "#1", s(q, "verify_code"));
        for (int k = 0; k < list.size(); k++) o.inst.get(first + k)[4] = 1;
        o.updated = now();
        message(u, "还款成功", o.pro + "已还" + list.size() + "期");
    }

    // ---- lists

    private List<Map<String, Object>> orderList(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Loan l : u.loans) {
            list.add(map("order_no", l.no, "cat_big_pro", "200000", "dt_create", String.valueOf(l.applied),
                    "trader_name", "示例钱包", "pro_name", "现金借款", "amt", m(l.money), "flag_repay_off", flagRepayOff(l),
                    "flag_overdue", l.disbursed > 0 && !l.settled && now() > l.due ? "1" : "0",
                    "aging_period", "1", "seq_period", "1", "funds_side", FUNDS));
        }
        for (Order o : u.orders) {
            int first = firstUnpaid(o);
            list.add(map("order_no", o.no, "cat_big_pro", "100000", "dt_create", String.valueOf(o.created),
                    "trader_name", o.trader, "pro_name", o.pro, "amt", m(o.amt), "flag_repay_off", paid(o) ? "0" : "1",
                    "flag_overdue", first < o.inst.size() && o.inst.get(first)[3] < now() ? "1" : "0",
                    "aging_period", String.valueOf(o.inst.size()), "seq_period", String.valueOf(Math.min(first + 1, o.inst.size())),
                    "funds_side", FUNDS));
        }
        return newestFirst(list, "dt_create");
    }

    private List<Map<String, Object>> repayList(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Loan l : u.loans) {
            if (l.disbursed > 0 && !l.settled) {
                list.add(map("order_no", l.no, "cat_big_pro", "200000", "dt_create", String.valueOf(l.due),
                        "trader_name", "示例钱包", "pro_name", "现金借款", "amt", m(outstanding(l)), "aging_period", "1",
                        "seq_period", "1", "funds_side", FUNDS, "overdue_info", String.valueOf(Math.floorDiv(l.due - now(), DAY))));
            }
        }
        for (Order o : u.orders) {
            int first = firstUnpaid(o);
            if (first < o.inst.size()) {
                double[] i = o.inst.get(first);
                list.add(map("order_no", o.no, "cat_big_pro", "100000", "dt_create", String.valueOf((long) i[3]),
                        "trader_name", o.trader, "pro_name", o.pro, "amt", m(i[0] + i[1] + i[2]),
                        "aging_period", String.valueOf(o.inst.size()), "seq_period", String.valueOf(first + 1),
                        "funds_side", FUNDS, "overdue_info", String.valueOf(Math.floorDiv((long) i[3] - now(), DAY))));
            }
        }
        Collections.reverse(newestFirst(list, "dt_create"));
        return list;
    }

    private List<Map<String, Object>> dynamics(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Loan l : u.loans) {
            String text = l.disbursed == 0 ? (l.dialed == 0 ? "待电话确认" : "审核中") : l.settled ? "已还清"
                    : now() > l.due ? "已逾期" : "待还款";
            list.add(map("order_no", l.no, "cat_big_pro", "200000", "status", flagRepayOff(l), "status_description", text,
                    "event_uuid", l.uuid, "pro_name", "现金借款", "dial_telno", DIAL,
                    "is_auto_audit", l.disbursed == 0 ? "1" : "0", "amt", m(l.money), "funds_side", FUNDS,
                    "aging_period", "1", "dt_update", String.valueOf(l.updated), "trader_name", "示例钱包"));
        }
        for (Order o : u.orders) {
            list.add(map("order_no", o.no, "cat_big_pro", "100000", "status", paid(o) ? "0" : "1",
                    "status_description", paid(o) ? "已还清" : "待还款", "pro_name", o.pro, "is_auto_audit", "0",
                    "amt", m(o.amt), "funds_side", FUNDS, "aging_period", String.valueOf(o.inst.size()),
                    "dt_update", String.valueOf(o.updated), "trader_name", o.trader));
        }
        return newestFirst(list, "dt_update");
    }

    // ---- red packets and messages

    private Map<String, Object> packet(User u, String type, String deductible, float amount, String amountType,
                                       int days, float warning, String stacking, long validTo) {
        return map("oid_cashgift", "R" + (++seq), "type_cashgift", type, "amt_cashgift", amount,
                "valid_date", String.valueOf(validTo), "cashgift_status", "0", "type_deductible", deductible,
                "is_superposition", stacking, "amt_cashgift_warning", warning, "cashgift_amt_type", amountType,
                "days_deductible", days);
    }

    /** The unused, unexpired packets of the user, of the given type (all types when null). */
    private List<Map<String, Object>> packets(User u, String type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : u.packets) {
            if (!p.containsKey("used") && Long.parseLong((String) p.get("valid_date")) > now()
                    && (type == null || type.equals(p.get("type_cashgift")))) {
                list.add(p);
            }
        }
        return list;
    }

    private Map<String, Object> usablePacket(User u, String oid, String type) {
        for (Map<String, Object> p : packets(u, null)) {
            boolean fits = type.equals(p.get("type_cashgift")) || "2".equals(type) && "1".equals(p.get("type_cashgift"));
            if (p.get("oid_cashgift").equals(oid) && fits) return p;
        }
        throw new Refusal(PACKET, "红包不可用");
    }

    private void message(User u, String title, String text) {
        u.messages.add(0, map("news_type", "1", "news_title", title, "news_msg", text, "push_time", String.valueOf(now())));
    }

    // ---- helpers

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list, final String key) {
        Collections.sort(list, (a, b) -> Long.compare(Long.parseLong((String) b.get(key)), Long.parseLong((String) a.get(key))));
        return list;
    }

    private static List<Map<String, Object>> page(JsonObject q, List<Map<String, Object>> list) {
        int page = Math.max(1, (int) d(q, "page", 1));
        return new ArrayList<>(list.subList(Math.min(list.size(), (page - 1) * 20), Math.min(list.size(), page * 20)));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String s(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double d(JsonObject q, String key) {
        return d(q, key, Double.NaN);
    }

    private static double d(JsonObject q, String key, double absent) {
        String v = s(q, key);
        if (empty(v) && !Double.isNaN(absent)) return absent;
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException e) {
            throw bad(key);
        }
    }

    private static Refusal bad(String key) {
        return new Refusal(PARAM, "参数有误：" + key);
    }

    private static void checkPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new Refusal(PARAM, "请输入正确的手机号码");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String m(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String time(long t) {
        return String.format(Locale.US, "%tF %<tR", t);
    }

    private static String sha1(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    long now() {
        return System.currentTimeMillis();
    }
}
