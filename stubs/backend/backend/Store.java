/*
 * Stand-in for the app's backend (see Backend): its in-memory state, the seed data and the views
 * of books, users and orders that several calls share.
 */
package backend;

import backend.Backend.Fail;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import static backend.Backend.obj;

final class Store {
    static final String IMG = "http://api.picbook.example/img/", MENG_VERSION = "1";
    // the one plan: 阅伴计划
    static final String PLAN = "阅伴计划", CAN_BORROW = "1-5", JILEI = "B";
    static final String ALIPAY_NO = "pay@station.example", YINHANG_NO = "6222 0000 0000 0000";
    static final int MIN_BORROW = 1, MAX_BORROW = 5, BORROWS = 10, DEPOSIT = 100, PLAN_FEE = 10, ORDER_FEE = 5;
    static final int SLEEPS = 2, SLEEP_MONTH = 1, SLEEP_FEE = 5;
    static final List<String> PAY_TYPES = List.of("online_alipay", "online_weixin", "alipay", "card", "face", "yinhang");

    static final String[][] PROVINCES = {{"11", "北京"}, {"31", "上海"}};
    static final String[][] CITIES = {{"1101", "北京", "11"}, {"3101", "上海", "31"}};
    /** id, zhan, fanwei, quyu, ying, shuzi, m2, m4 (0 open, 1 筹备中, 2 试运行), city, address, tel */
    static final String[][] STATIONS = {
            {"1", "示例绘本馆", "东城区、西城区", "东城区,西城区", "bj", "101", "北京市", "0", "1101", "北京市东城区馆前路1号", "010-60000001"},
            {"2", "海淀绘本馆", "海淀区", "海淀区", "hd", "102", "北京市", "1", "1101", "北京市海淀区学院路2号", "010-60000002"},
            {"3", "浦东绘本馆", "浦东新区", "浦东新区", "pd", "201", "上海市", "2", "3101", "上海市浦东新区世纪大道3号", "021-60000003"}};
    static final String[][] THEMES = {{"t1", "认知"}, {"t2", "情绪"}, {"t3", "自然"}, {"t4", "科普"}, {"t5", "童话"}, {"t6", "生活习惯"}};
    static final String[][] AGES = {{"a1", "0-3岁"}, {"a2", "3-6岁"}, {"a3", "6-9岁"}};
    static final String[][] COUNTS = {{"3本", "3"}, {"5本", "5"}};
    static final String[][] HOT = {{"h1", "小熊宝宝"}, {"h2", "艾瑞·卡尔"}};
    static final String[][] SEND_TIMES = {{"1", "工作日 18:00-21:00"}, {"2", "周六、周日 全天"}};
    static final String[][] SERIES = {{"c1", "小熊宝宝"}};
    /** id, title, content; n1 is also the banner */
    static final String[][] NOTICES = {{"n1", "新馆开张", "示例绘本馆开张了，欢迎小朋友们来借书。"},
            {"n2", "五一配送安排", "五一期间暂停配送，5月4日起恢复。"}};
    /** id|model|tiao|zuozhe|chu|churiqi|themes|ages|kucun|borrowCount|classid|dajiang|dashi|other|neirong */
    static final String[] BOOKS = {
            "b1|好饿的毛毛虫|9787533259563|艾瑞·卡尔|明天出版社|2008-10|t1,t3|a1,a2|3|12||凯迪克奖|艾瑞·卡尔|洞洞书|一条毛毛虫吃了很多东西，变成了美丽的蝴蝶。",
            "b2|猜猜我有多爱你|9787533254612|山姆·麦克布雷尼|明天出版社|2005-06|t2|a1,a2|2|9|||||小兔子和大兔子比一比谁的爱更多。",
            "b3|大卫，不可以|9787543467125|大卫·香农|河北教育出版社|2007-09|t6,t2|a2|0|15||凯迪克奖|大卫·香农||淘气的大卫总是听到妈妈说“不可以”。",
            "b4|小熊宝宝·刷牙|9787533255480|佐佐木洋子|明天出版社|2006-03|t1,t6|a1,a2|4|7|c1|||低幼|小熊宝宝学刷牙。",
            "b5|小熊宝宝·午睡|9787533255497|佐佐木洋子|明天出版社|2006-03|t1,t6|a1,a2|4|5|c1|||低幼|小熊宝宝该午睡了。",
            "b6|神奇校车·水的故事|9787535349996|乔安娜·柯尔|贵州人民出版社|2010-04|t4,t1|a2,a3|2|6||||科普|卷毛老师带大家变成水滴去旅行。",
            "b7|母鸡萝丝去散步|9787533263652|佩特·哈群斯|明天出版社|2009-05|t1,t5|a2|3|4|||佩特·哈群斯||母鸡萝丝去散步，狐狸一路跟在后面。",
            "b8|我的情绪小怪兽|9787559613233|安娜·耶纳斯|北京联合出版公司|2018-03|t2|a2,a3|2|3|||||情绪小怪兽把五颜六色的情绪分一分。"};
    static final String[] WEEK = {"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    static final Random RND = new Random();

    static final class Book {
        final String id, model, tiao, zuozhe, chu, churiqi, classid, neirong;
        final List<String> themes, ages, dajiang, dashi, other;
        int kucun, borrowCount;
        long addtime;

        Book(String[] f) {
            id = f[0]; model = f[1]; tiao = f[2]; zuozhe = f[3]; chu = f[4]; churiqi = f[5];
            themes = split(f[6]); ages = split(f[7]); kucun = Integer.parseInt(f[8]); borrowCount = Integer.parseInt(f[9]);
            classid = f[10]; dajiang = split(f[11]); dashi = split(f[12]); other = split(f[13]); neirong = f[14];
        }
    }

    static final class User {
        String id, username, useremail, password, mob, isBindingMob = "n", xing = "", qq = "", u1 = "", u2 = "",
                qudao = "", sendtime = "", baochu = "", baoxing = "", xingbie = "1", y4 = "0", city = "";
        String[] station, area = {"", ""}, address = {"", ""};
        /** plan: joined, borrows left, deposit paid, dormancies granted and used, dormant until xiukai */
        boolean joined;
        int borrowsLeft, deposit, sleeps, sleepsUsed;
        long xiukai;
        /** saved intelligent-choice conditions: theme ids, age ids, count; null when none */
        String[] intel;
        final Set<String> bookcase = new LinkedHashSet<>(), favorites = new LinkedHashSet<>(), attention = new LinkedHashSet<>();
        /** books held now, books ever borrowed */
        final List<String> out = new ArrayList<>(), history = new ArrayList<>();
        final List<Msg> messages = new ArrayList<>();

        boolean sleeping() {
            return xiukai != 0;
        }
    }

    static final class Order {
        String id, type, state = "dealing", payState, fang, peisong, add, remark;
        User user;
        int fee;
        long addtime;
        List<String> borrow = new ArrayList<>(), ret = new ArrayList<>();
    }

    static final class Comment {
        String id, bookId, content;
        User user;
        long addtime;
    }

    static final class Msg {
        String id, type, title, content;
        boolean read;
    }

    record Code(String code, long until) {
    }

    static Map<String, Book> books;
    static Map<String, User> users;
    static Map<String, User> tokens;
    static List<Order> orders;
    static List<Comment> comments;
    /** "mobile/type" → code; mobile → the last code sent */
    static Map<String, Code> sms;
    static Map<String, String> lastSms;
    static List<String[]> feedback;
    static int seq;
    /** the splash ad picture the start call hands out, "" for none */
    static String advertPic;

    static void seed() {
        long now = System.currentTimeMillis(), day = 86_400_000L;
        seq = 100;
        advertPic = "";
        books = new LinkedHashMap<>();
        for (String row : BOOKS) {
            Book b = new Book(row.split("\\|", -1));
            b.addtime = now - (BOOKS.length - books.size()) * 7 * day;
            books.put(b.id, b);
        }
        users = new LinkedHashMap<>();
        tokens = new HashMap<>();
        orders = new ArrayList<>();
        comments = new ArrayList<>();
        sms = new HashMap<>();
        lastSms = new HashMap<>();
        feedback = new ArrayList<>();

        User demo = user(Backend.DEMO_USER, Backend.DEMO_PASSWORD, Backend.DEMO_MOBILE, STATIONS[0]);
        demo.xing = "张三"; demo.u2 = "wx_demo"; demo.qudao = "朋友介绍"; demo.sendtime = "1";
        demo.baochu = "2015-03-08"; demo.baoxing = "小宝";
        demo.area = new String[]{"东城区", "西城区"};
        demo.address = new String[]{"馆前路8号", "西四北大街2号"};
        demo.joined = true; demo.borrowsLeft = BORROWS - 2; demo.deposit = DEPOSIT; demo.sleeps = SLEEPS;
        demo.out.addAll(List.of("b1", "b2"));
        demo.history.addAll(List.of("b6", "b7", "b1", "b2"));
        demo.bookcase.add("b4");
        demo.favorites.add("b3");
        demo.attention.add("b3");
        Order done = order(demo, "borrow", ORDER_FEE, "face", defaultAdd(demo), slots().get(0), "");
        done.state = "finished"; done.payState = "paid"; done.addtime = now - 30 * day; done.borrow.addAll(List.of("b6", "b7"));
        Order reading = order(demo, "borrow", ORDER_FEE, "face", defaultAdd(demo), slots().get(1), "");
        reading.state = "reading"; reading.payState = "paid"; reading.addtime = now - 3 * day;
        reading.borrow.addAll(List.of("b1", "b2")); reading.ret.addAll(List.of("b6", "b7"));
        Comment c = comment(demo, "b1", "孩子很喜欢，每天都要读一遍。");
        c.addtime = now - 2 * day;
        msg(demo, "library", "绘本已送达", "您借阅的《好饿的毛毛虫》《猜猜我有多爱你》已送达。", false);
        msg(demo, "radio", "五一配送安排", NOTICES[1][2], true);

        User sleeper = user(Backend.SLEEPER_USER, Backend.SLEEPER_PASSWORD, Backend.SLEEPER_MOBILE, STATIONS[0]);
        sleeper.joined = true; sleeper.borrowsLeft = BORROWS; sleeper.deposit = DEPOSIT;
        sleeper.sleeps = SLEEPS; sleeper.sleepsUsed = 1; sleeper.xiukai = now + 30 * day;
        User spent = user(Backend.SPENT_USER, Backend.SPENT_PASSWORD, Backend.SPENT_MOBILE, STATIONS[0]);
        spent.joined = true; spent.deposit = DEPOSIT;

        User guest = user(Backend.GUEST_USER, Backend.GUEST_PASSWORD, Backend.GUEST_MOBILE, STATIONS[0]);
        guest.xing = "李四"; guest.area[0] = "西城区"; guest.address[0] = "西单北大街1号";

        // in the plan, one whose plan gives no dormancy and one who has used all of them
        for (String[] r : new String[][]{{"lite", "13600000001", "0"}, {"rested", "13600000002", "" + SLEEPS}}) {
            User u = user(r[0], Backend.GUEST_PASSWORD, r[1], STATIONS[0]);
            u.joined = true; u.borrowsLeft = BORROWS; u.deposit = DEPOSIT; u.sleeps = u.sleepsUsed = Integer.parseInt(r[2]);
        }
    }

    private static User user(String name, String password, String mobile, String[] station) {
        User u = new User();
        u.id = next("u"); u.username = name; u.useremail = name + "@example.com"; u.password = password;
        u.mob = mobile; u.isBindingMob = "y"; u.station = station; u.city = station[6];
        users.put(u.id, u);
        return u;
    }

    static String next(String prefix) {
        return prefix + ++seq;
    }

    static Order order(User u, String type, int fee, String fang, String add, String peisong, String remark) {
        Order o = new Order();
        o.id = next("o"); o.user = u; o.type = type; o.fee = fee; o.fang = fang; o.add = add; o.peisong = peisong;
        o.remark = remark; o.payState = fee == 0 ? "paid" : "notpaid"; o.addtime = System.currentTimeMillis();
        orders.add(o);
        return o;
    }

    static Comment comment(User u, String bookId, String content) {
        Comment c = new Comment();
        c.id = next("m"); c.bookId = bookId; c.user = u;
        c.content = content; c.addtime = System.currentTimeMillis();
        comments.add(0, c);
        return c;
    }

    private static void msg(User u, String type, String title, String content, boolean read) {
        Msg m = new Msg();
        m.id = next(""); m.type = type; m.title = title; m.content = content; m.read = read;
        u.messages.add(m);
    }

    // ---- look-ups

    static Fail fail(String code, String msg) {
        return new Fail(code, msg);
    }

    static List<String> split(String csv) {
        return csv == null || csv.isEmpty() ? List.of() : Arrays.asList(csv.split(","));
    }

    static String yn(boolean b) {
        return b ? "y" : "n";
    }

    static String or(String v, String dflt) {
        return v == null ? dflt : v;
    }

    static String label(String[][] table, String id) {
        for (String[] r : table) {
            if (r[0].equals(id)) {
                return r[1];
            }
        }
        return null;
    }

    static List<String> labels(String[][] table, List<String> ids) {
        return ids.stream().map(id -> label(table, id)).filter(l -> l != null).collect(Collectors.toList());
    }

    static String[] station(String ying, String shuzi) {
        for (String[] s : STATIONS) {
            if (s[4].equals(ying) && s[5].equals(shuzi)) {
                return s;
            }
        }
        return null;
    }

    static Map<String, Object> stationJson(String[] s) {
        return obj("id", s[0], "zhan", s[1], "fanwei", s[2], "quyu", s[3], "ying", s[4], "shuzi", s[5], "m2", s[6], "m4", s[7]);
    }

    static Book book(String id) {
        Book b = id == null ? null : books.get(id);
        if (b == null) {
            throw fail("20001", "绘本不存在");
        }
        return b;
    }

    /** A user by username, email or mobile. */
    static User byLogin(String loginNo) {
        for (User u : users.values()) {
            if (u.username.equals(loginNo) || u.useremail.equalsIgnoreCase(loginNo) || u.mob.equals(loginNo)) {
                return u;
            }
        }
        return null;
    }

    /** The user who has bound this mobile, or null. */
    static User boundTo(String mobile) {
        for (User u : users.values()) {
            if (u.mob.equals(mobile) && "y".equals(u.isBindingMob)) {
                return u;
            }
        }
        return null;
    }

    /** The user's order still being processed, a sleep order first, or null. */
    static Order dealing(User u) {
        Order found = null;
        for (Order o : orders) {
            if (o.user == u && "dealing".equals(o.state) && (found == null || "sleep".equals(o.type))) {
                found = o;
            }
        }
        return found;
    }

    static boolean read(User u, Book b) {
        return u != null && u.history.contains(b.id);
    }

    static String defaultAdd(User u) {
        return u.city + u.area[0] + u.address[0];
    }

    /** The next four delivery slots. */
    static List<String> slots() {
        List<String> l = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            LocalDate d = LocalDate.now().plusDays(i);
            l.add(d + " " + WEEK[d.getDayOfWeek().getValue()] + (d.getDayOfWeek().getValue() > 5 ? " 09:00-18:00" : " 18:00-21:00"));
        }
        return l;
    }

    static String small(Book b) {
        return IMG + b.id + "s.png";
    }

    /** A book as the lists show it (entity Book). */
    static Map<String, Object> brief(Book b, User u) {
        return obj("bookId", b.id, "model", b.model, "smallpic", small(b), "isRead", yn(read(u, b)), "isCanBorrow", yn(b.kucun > 0));
    }

    /** A book of an order (entity BookInfo). */
    static List<Object> infos(List<String> ids) {
        return ids.stream().map(id -> obj("id", id, "model", books.get(id).model, "bigpic", IMG + id + ".png", "num", "1"))
                .collect(Collectors.toList());
    }
}
