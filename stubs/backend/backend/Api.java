/*
 * Stand-in for the app's backend (see Backend): the JSON calls of start-up, account, profile,
 * addresses, catalogue, intelligent choice and bookcase (orders are in Orders), each doing its work
 * on the in-memory state of Store. Calls that need a user answer 10002 without a valid accessToken;
 * user/start.htm, meng.json and init.json never do.
 */
package backend;

import backend.Backend.Req;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static backend.Backend.api;
import static backend.Backend.obj;
import static backend.Store.*;

final class Api {
    private static final int PAGE = 10;

    static void register() {
        // ---- start-up
        api("/init.json", q -> obj("h5Version", "1", "intelchoiceVersion", "1", "mengVersion", MENG_VERSION,
                "paySwitchAlipay", "y", "paySwitchWxpay", "y"));
        api("/user/start.htm", q -> {
            Map<String, Object> m = obj("advertPic", advertPic, "isOfflineZhan", "n");
            if (q.s("ying") != null || q.s("shuzi") != null) {
                String[] s = station(q.s("ying"), q.s("shuzi"));
                if (s == null) {
                    m.put("isOfflineZhan", "y");
                } else {
                    m.putAll(stationFull(s));
                }
            }
            return m;
        });
        api("/meng.json", q -> {
            q.top.put("version", MENG_VERSION);
            Map<String, String> shi = new LinkedHashMap<>(), zhan = new LinkedHashMap<>();
            for (String[] p : PROVINCES) {
                shi.put(p[0], JSON.toJSONString(Stream.of(CITIES).filter(c -> c[2].equals(p[0]))
                        .map(c -> obj("id", c[0], "ming", c[1])).collect(Collectors.toList())));
            }
            for (String[] c : CITIES) {
                zhan.put(c[0], JSON.toJSONString(Stream.of(STATIONS).filter(s -> s[8].equals(c[0]))
                        .map(Store::stationJson).collect(Collectors.toList())));
            }
            return JSON.toJSONString(obj("shengList", JSON.toJSONString(Stream.of(PROVINCES).map(p -> obj("id", p[0], "ming", p[1]))
                    .collect(Collectors.toList())), "shiMap", JSON.toJSONString(shi), "zhanMap", JSON.toJSONString(zhan)));
        });
        api("/meng/look_around.htm", q -> {
            List<String[]> open = Stream.of(STATIONS).filter(s -> !"1".equals(s[7])).collect(Collectors.toList());
            return stationFull(open.get(RND.nextInt(open.size())));
        });

        // ---- account
        api("/user/check_unique.htm", q -> {
            unique(q.need("username", "请输入用户名"), q.need("useremail", "请输入邮箱"), null);
            return null;
        });
        api("/user/register.htm", q -> {
            String name = q.need("username", "请输入用户名"), email = q.need("useremail", "请输入邮箱");
            String pw = password(q.need("userpassword", "请输入密码"));
            if (!pw.equals(q.s("surePassword"))) {
                throw fail("10001", "两次输入的密码不一致");
            }
            unique(name, email, null);
            String[] s = station(q.s("ying"), q.s("shuzi"));
            if (s == null) {
                throw fail("20001", "请先选择绘本馆");
            }
            User u = new User();
            u.id = next("u"); u.username = name; u.useremail = email; u.password = pw; u.station = s;
            u.mob = mobile(q.need("mob", "请输入手机号"));
            u.xing = or(q.s("xing"), ""); u.sendtime = or(q.s("sendtime"), ""); u.qudao = or(q.s("qudao"), "");
            u.u1 = or(q.s("u1"), ""); u.u2 = or(q.s("u2"), ""); u.baochu = or(q.s("baochu"), "");
            u.baoxing = or(q.s("baoxing"), ""); u.xingbie = or(q.s("xingbie"), "1");
            u.city = or(q.s("add1"), s[6]); u.area[0] = or(q.s("add2"), ""); u.address[0] = or(q.s("add3"), "");
            users.put(u.id, u);
            return login(u);
        });
        api("/user/login.htm", q -> {
            User u = byLogin(q.need("loginNo", "请输入账号"));
            if (u == null || !u.password.equals(q.s("password"))) {
                throw fail("10003", "账号或密码错误");
            }
            return login(u);
        });
        api("/user/logout.htm", q -> {
            tokens.remove(q.s("accessToken"));
            return null;
        });
        api("/checkcode.htm", q -> {
            String mob = mobile(q.need("mobileNo", "请输入手机号")), type = q.need("type", "验证码类型错误");
            if ("findPwd".equals(type)) {
                if (users.values().stream().noneMatch(u -> u.mob.equals(mob))) {
                    throw fail("20001", "该手机号未注册");
                }
            } else if ("bindingMob".equals(type) || "changeMob".equals(type)) {
                if (boundTo(mob) != null) {
                    throw fail("10004", "该手机号已被绑定");
                }
            } else {
                throw fail("10001", "验证码类型错误");
            }
            String code = String.format("%06d", RND.nextInt(1_000_000));
            sms.put(mob + "/" + type, new Code(code, System.currentTimeMillis() + 600_000));
            lastSms.put(mob, code);
            System.out.println("[SMS] " + mob + ": 您的验证码是" + code + "，10分钟内有效 (" + type + ")");
            return null;
        });
        api("/user/binding_mob.htm", q -> {
            User u = q.user();
            String mob = mobile(q.need("mobileNo", "请输入手机号"));
            boolean edit = "edit".equals(q.s("type"));
            if (edit && !u.password.equals(q.s("password"))) {
                throw fail("10003", "密码错误");
            }
            User other = boundTo(mob);
            if (other != null && other != u) {
                throw fail("10004", "该手机号已被绑定");
            }
            useCode(mob, edit ? "changeMob" : "bindingMob", q.need("checkCode", "请输入验证码"));
            u.mob = mob;
            u.isBindingMob = "y";
            return null;
        });
        api("/user/find_password.htm", q -> {
            User u = byLogin(q.need("loginNo", "请输入账号"));
            String mob = q.need("mobileNo", "请输入手机号");
            if (u == null || !mob.equals(u.mob)) {
                throw fail("20001", "账号与手机号不匹配");
            }
            String pw = password(q.need("newPassword", "请输入新密码"));
            useCode(mob, "findPwd", q.need("checkCode", "请输入验证码"));
            u.password = pw;
            tokens.values().removeIf(t -> t == u);
            return null;
        });
        api("/settings/change_password.htm", q -> {
            User u = q.user();
            if (!u.password.equals(q.s("oldPassword"))) {
                throw fail("10003", "原密码错误");
            }
            String pw = password(q.need("password", "请输入新密码"));
            if (!pw.equals(q.s("surePassword"))) {
                throw fail("10001", "两次输入的密码不一致");
            }
            u.password = pw;
            return null;
        });

        // ---- profile and settings
        api("/user/my.htm", q -> {
            User u = q.user();
            String jieduan = !u.joined ? "未加入计划"
                    : PLAN + "会员（剩余借阅" + u.borrowsLeft + "次" + (u.sleeping() ? "，休眠中" : "") + "）";
            return obj("username", u.username, "useremail", u.useremail, "qq", u.qq, "u2", u.u2, "xing", u.xing,
                    "mob", u.mob, "baochu", u.baochu, "baoxing", u.baoxing, "xingbie", u.xingbie, "y4", u.y4,
                    "jieduan", jieduan, "orderNum", "" + orders.stream().filter(o -> o.user == u).count(),
                    "favoriteNum", "" + u.favorites.size(), "attentionNum", "" + u.attention.size(),
                    "readRecordCount", "" + u.history.size(), "isBindingMob", u.isBindingMob, "isJoinPlan", yn(u.joined),
                    "sendtime", u.sendtime, "qudao", u.qudao, "u1", u.u1, "ying", u.station[4], "shuzi", u.station[5],
                    "add1", u.city, "add2", u.area[0], "add3", u.address[0]);
        });
        api("/user/edit_info.htm", q -> {
            User u = q.user();
            String email = q.s("useremail"), mob = q.s("mob"), sendtime = q.s("sendtime"), xingbie = q.s("xingbie");
            if (email != null) {
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    throw fail("10001", "邮箱格式不正确");
                }
                unique(null, email, u);
            }
            if (mob != null) {
                mobile(mob);
            }
            if (sendtime != null && label(SEND_TIMES, sendtime) == null) {
                throw fail("10001", "配送时间不存在");
            }
            if (xingbie != null && !xingbie.matches("[12]")) {
                throw fail("10001", "性别有误");
            }
            if (mob != null && !mob.equals(u.mob)) { // a new mobile is bound again by SMS
                u.mob = mob;
                u.isBindingMob = "n";
            }
            u.useremail = or(email, u.useremail); u.qq = or(q.s("qq"), u.qq); u.u2 = or(q.s("u2"), u.u2);
            u.xing = or(q.s("xing"), u.xing); u.sendtime = or(sendtime, u.sendtime); u.baochu = or(q.s("baochu"), u.baochu);
            u.baoxing = or(q.s("baoxing"), u.baoxing); u.xingbie = or(xingbie, u.xingbie);
            return null;
        });
        api("/user/get_sendtime.htm", q -> Stream.of(SEND_TIMES).map(t -> obj("id", t[0], "name", t[1])).collect(Collectors.toList()));
        api("/settings/edit_push_switch.htm", q -> {
            User u = q.user();
            String y4 = q.need("y4", "参数错误");
            if (!y4.matches("[01]")) {
                throw fail("10001", "参数错误");
            }
            u.y4 = y4;
            return null;
        });
        api("/feedback/add.htm", q -> {
            String mob = q.need("mobileNo", "请输入联系方式"), content = q.need("content", "请输入反馈内容");
            feedback.add(new String[]{mob, content, "" + System.currentTimeMillis()});
            System.out.println("[feedback] " + mob + ": " + content);
            return null;
        });

        // ---- addresses: a city and two slots, slot 0 the default
        api("/user/my_address.htm", q -> {
            User u = q.user();
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                if (!"order".equals(q.s("type")) || !u.address[i].isEmpty()) {
                    list.add(address(u, i));
                }
            }
            return obj("isPickup", "n", "addressList", list);
        });
        api("/user/edit_address.htm", q -> {
            User u = q.user();
            if ("changDefault".equals(q.s("type"))) {
                if (u.address[1].isEmpty()) {
                    throw fail("30001", "没有可切换的地址");
                }
                Collections.reverse(Arrays.asList(u.area));
                Collections.reverse(Arrays.asList(u.address));
                return addresses(u, 0);
            }
            return editAddress(q, u);
        });
        api("/delivery/edit.htm", q -> editAddress(q, q.user()));

        // ---- home and catalogue
        api("/bookstore/index.htm", q -> {
            User u = q.userOrNull();
            return obj("bannerList", List.of(obj("id", NOTICES[0][0], "pic", IMG + "banner1.png", "content", NOTICES[0][1])),
                    "bookList", books.values().stream().limit(6).map(b -> brief(b, u)).collect(Collectors.toList()),
                    "noticeList", Stream.of(NOTICES).map(n -> obj("id", n[0], "title", n[1])).collect(Collectors.toList()),
                    "huibenPic", IMG + "about.png",
                    "isUnread", yn(u != null && u.messages.stream().anyMatch(m -> !m.read)),
                    "isHadIntelCondition", yn(u != null && u.intel != null));
        });
        api("/bookstore/book_detail.htm", q -> {
            Book b = book(q.s("bookId"));
            User u = q.userOrNull();
            return obj("id", b.id, "model", b.model, "tiao", b.tiao, "zuozhe", b.zuozhe, "chu", b.chu, "churiqi", b.churiqi,
                    "bigpic", IMG + b.id + ".png", "pic", JSON.toJSONString(List.of(IMG + b.id + "p1.png", IMG + b.id + "p2.png")),
                    "nianling", JSON.toJSONString(labels(AGES, b.ages)), "zhuti", JSON.toJSONString(labels(THEMES, b.themes)),
                    "dajiang", JSON.toJSONString(b.dajiang), "dashi", JSON.toJSONString(b.dashi), "other", JSON.toJSONString(b.other),
                    "shidu", "", "neirong", b.neirong, "bianji", "", "shuo", "", "kucun", "" + b.kucun,
                    "isCanBorrow", yn(b.kucun > 0), "isAddJia", yn(u != null && u.bookcase.contains(b.id)),
                    "isFavorite", yn(u != null && u.favorites.contains(b.id)), "isAttention", yn(u != null && u.attention.contains(b.id)),
                    "isRead", yn(read(u, b)), "isSmallClass", yn(!b.classid.isEmpty()), "classid", b.classid);
        });
        api("/bookstore/liuyan_list.htm", q -> {
            String id = book(q.s("bookId")).id;
            return page(q, comments.stream().filter(c -> c.bookId.equals(id)).map(Api::comment));
        });
        api("/bookstore/add_liuyan.htm", q -> {
            User u = q.user();
            Book b = book(q.s("bookId"));
            return comment(Store.comment(u, b.id, q.need("content", "请输入留言内容")));
        });
        api("/favorite/edit.htm", q -> obj("isFavorite", toggle(q.user().favorites, book(q.s("bookId")).id)));
        api("/attention/edit.htm", q -> obj("isAttention", toggle(q.user().attention, book(q.s("bookId")).id)));

        // ---- intelligent choice
        api("/intel_choice.json", q -> obj("zhutiList", list(THEMES, "id", "zhuti"), "nianlingList", list(AGES, "id", "nianling"),
                "benshuList", list(COUNTS, "benshu", "number"), "remenList", list(HOT, "id", "name")));
        api("/nianling.json", q -> list(AGES, "id", "nianling"));
        api("/benshu.json", q -> list(COUNTS, "benshu", "number"));
        api("/intel_choice/submit.htm", Api::intelChoice);
        api("/intel_choice/reset.htm", q -> {
            q.user().intel = null;
            return null;
        });

        // ---- bookcase
        api("/bookcase/list.htm", q -> {
            User u = q.user();
            return obj("canBorrowNum", u.joined ? CAN_BORROW : "0", "isJoinPlan", yn(u.joined),
                    "isPlanExpired", yn(u.joined && u.borrowsLeft <= 0), "isSleeping", yn(u.sleeping()),
                    "isHaveUnfinished", yn(dealing(u) != null), "isHaveReturn", yn(!u.out.isEmpty()),
                    "bookList", u.bookcase.stream().map(id -> caseEntry(u, books.get(id))).collect(Collectors.toList()));
        });
        api("/bookcase/add.htm", q -> {
            User u = q.user();
            List<Book> bs = split(q.need("bookIds", "请选择绘本")).stream().map(Store::book).collect(Collectors.toList());
            bs.forEach(b -> addable(u, b));
            bs.forEach(b -> u.bookcase.add(b.id));
            return null;
        });
        api("/bookcase/delete.htm", q -> {
            q.user().bookcase.removeAll(split(q.need("bookIds", "请选择绘本")));
            return null;
        });
        api("/bookcase/scan.htm", q -> {
            User u = q.user();
            String tiao = q.need("tiao", "请扫描条码");
            Book b = addable(u, books.values().stream().filter(x -> x.tiao.equals(tiao)).findFirst()
                    .orElseThrow(() -> fail("20001", "未找到该条码对应的绘本")));
            u.bookcase.add(b.id);
            return null;
        });
        api("/bookcase/borrow_num.htm", q -> "" + q.user().bookcase.size());
        api("/bookcase/borrow_again.htm", q -> {
            User u = q.user();
            return u.out.stream().map(id -> caseEntry(u, books.get(id))).collect(Collectors.toList());
        });
        api("/bookcase/borrow_again/sure.htm", q -> {
            User u = q.user();
            List<String> ids = split(q.need("bookIds", "请选择绘本"));
            if (!u.out.containsAll(ids)) {
                throw fail("30001", "只能续借手中的绘本");
            }
            u.bookcase.addAll(ids);
            return null;
        });
    }

    // ---- account helpers

    private static Map<String, Object> login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return obj("id", u.id, "mob", u.mob, "accessToken", token, "ying", u.station[4], "shuzi", u.station[5],
                "isBindingMob", u.isBindingMob);
    }

    /** Fails when another user has the username or the email (either may be null). */
    private static void unique(String name, String email, User self) {
        for (User u : users.values()) {
            if (u != self && u.username.equals(name)) {
                throw fail("10004", "用户名已被注册");
            }
            if (u != self && u.useremail.equalsIgnoreCase(email)) {
                throw fail("10004", "邮箱已被注册");
            }
        }
    }

    private static String password(String pw) {
        if (pw.length() < 6 || pw.length() > 20) {
            throw fail("10001", "密码为6-20位");
        }
        return pw;
    }

    private static String mobile(String mob) {
        if (!mob.matches("1\\d{10}")) {
            throw fail("10001", "请输入正确的手机号");
        }
        return mob;
    }

    /** Checks the SMS code sent to the mobile for this use and spends it. */
    private static void useCode(String mob, String type, String code) {
        Code c = sms.get(mob + "/" + type);
        if (c == null || !c.code().equals(code) || c.until() < System.currentTimeMillis()) {
            throw fail("10005", "验证码错误或已过期");
        }
        sms.remove(mob + "/" + type);
    }

    // ---- views

    private static Map<String, Object> stationFull(String[] s) {
        Map<String, Object> m = stationJson(s);
        String[] city = Stream.of(CITIES).filter(c -> c[0].equals(s[8])).findFirst().get();
        m.put("provinceName", label(PROVINCES, city[2]));
        m.put("cityName", city[1]);
        return m;
    }

    private static List<Object> list(String[][] table, String firstKey, String secondKey) {
        return Stream.of(table).map(r -> obj(firstKey, r[0], secondKey, r[1])).collect(Collectors.toList());
    }

    static List<Object> page(Req q, Stream<Map<String, Object>> items) {
        int n = q.s("pageNum") == null ? 0 : Integer.parseInt(q.s("pageNum"));
        return items.skip((long) n * PAGE).limit(PAGE).collect(Collectors.toList());
    }

    private static Map<String, Object> comment(Comment c) {
        return obj("id", c.id, "username", c.user.username, "zhan", c.user.station[1], "addtime", "" + c.addtime, "content", c.content);
    }

    private static Map<String, Object> address(User u, int i) {
        return obj("city", u.city, "area", u.area[i], "address", u.address[i]);
    }

    /** Both slots, the given one first. */
    private static List<Object> addresses(User u, int first) {
        return List.of(address(u, first), address(u, 1 - first));
    }

    /** add1 the city; add2/add3 slot 0, add4/add5 slot 1. */
    private static List<Object> editAddress(Req q, User u) {
        String[] a = {q.s("add1"), q.s("add2"), q.s("add3"), q.s("add4"), q.s("add5")};
        if (Stream.of(a).allMatch(v -> v == null)) {
            throw fail("10001", "请填写地址");
        }
        u.city = or(a[0], u.city);
        for (int i = 0; i < 2; i++) {
            u.area[i] = or(a[1 + 2 * i], u.area[i]);
            u.address[i] = or(a[2 + 2 * i], u.address[i]);
        }
        return addresses(u, a[3] != null || a[4] != null ? 1 : 0);
    }

    private static String toggle(Set<String> set, String id) {
        return yn(set.add(id) || !set.remove(id));
    }

    /** The book, when it may go into the user's bookcase: in stock, or held now. */
    private static Book addable(User u, Book b) {
        if (b.kucun <= 0 && !u.out.contains(b.id)) {
            throw fail("30001", "《" + b.model + "》库存为0，请先关注");
        }
        return b;
    }

    private static Map<String, Object> caseEntry(User u, Book b) {
        String state = u.out.contains(b.id) ? "borrowagain" : b.kucun > 0 ? "canborrow" : "noborrow";
        return obj("bookId", b.id, "model", b.model, "smallpic", small(b), "tiao", b.tiao, "state", state, "kucun", "" + b.kucun,
                "isFavorite", yn(u.favorites.contains(b.id)), "isAttention", yn(u.attention.contains(b.id)), "isShield", "n",
                "isRead", yn(read(u, b)));
    }

    // ---- intelligent choice

    private static Object intelChoice(Req q) {
        User u = q.user();
        String type = q.s("type");
        String[] c = {q.s("zhizhuti"), q.s("zhinianling"), q.s("zhibenshu")};
        if (Stream.of(c).allMatch(v -> v == null)) {
            if (u.intel == null) {
                throw fail("30001", "请先选择选书条件");
            }
            c = u.intel;
        }
        u.intel = c;
        List<String> themes = split(c[0]), ages = split(c[1]);
        int n = c[2] == null ? 3 : Integer.parseInt(c[2]);
        List<Book> match = books.values().stream()
                .filter(b -> (themes.isEmpty() || !Collections.disjoint(b.themes, themes)) && (ages.isEmpty() || !Collections.disjoint(b.ages, ages)))
                .collect(Collectors.toList());
        if (type != null) { // "many": change all, "one": change one
            Collections.shuffle(match, RND);
        }
        match.sort(Comparator.comparing((Book b) -> b.kucun <= 0).thenComparing(b -> read(u, b)));
        int take = Math.min("one".equals(type) ? 1 : n, match.size());
        String count = c[2];
        return obj("zhizhuti", or(c[0], ""), "zhinianling", or(c[1], ""), "zhibenshu", or(c[2], ""),
                "zhuti", String.join(" ", labels(THEMES, themes)), "nianling", String.join(" ", labels(AGES, ages)),
                "benshu", Stream.of(COUNTS).filter(r -> r[1].equals(count)).map(r -> r[0]).findFirst().orElse(n + "本"),
                "bookList", match.subList(0, take).stream().map(b -> brief(b, u)).collect(Collectors.toList()));
    }
}
