/*
 * Stand-in for the app's backend (see Backend): the web pages the app shows in WebViews, plain
 * HTML drawn from the in-memory state. Book links follow what the app intercepts: bookId is the
 * last parameter.
 */
package backend;

import backend.Backend.Req;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static backend.Store.*;

final class Pages {
    /** Pages with fixed text: path, title, text. */
    private static final String[][] STATIC = {
            {"/other/instructions.htm", "使用说明", "选书加入借书架，提交订单后由绘本馆送书上门；读完后下次送书时一并归还。"},
            {"/other/about.htm", "关于绘本馆", "绘本馆为孩子们提供绘本借阅与配送服务。"},
            {"/other/join.htm", "加盟绘本馆", "欢迎开设新的绘本馆，请联系总部。"},
            {"/app/about.htm", "关于我们", "绘本借阅应用：选馆、选书、借阅、配送。"},
            {"/app/ziyuanku.htm", "资源库", "绘本导读、亲子共读资料。"},
            {"/other/reg_agreement.htm", "注册协议", "注册即表示同意绘本馆的借阅规则与押金条款。"}};

    private static void page(String path, Function<Req, String> handler) {
        Backend.PAGES.put(path, handler);
    }

    static void register() {
        for (String[] s : STATIC) {
            page(s[0], q -> html(q, s[1], "<p>" + esc(s[2]) + "</p>"));
        }
        // ---- catalogue
        page("/choice_book/list.htm", q -> {
            Stream<Book> bs = books.values().stream().filter(b -> has(b.ages, q.s("nianling")) && has(b.themes, q.s("zhuti"))
                    && has(b.dajiang, q.s("jiang")) && has(b.dashi, q.s("shi")) && has(b.other, q.s("other")));
            boolean hot = "hotType".equals(q.s("type"));
            return html(q, hot ? "最热绘本" : q.s("submitType") != null ? "筛选结果" : "有库存绘本", links(bs.sorted(hot ? Comparator.comparing((Book b) -> -b.borrowCount)
                    : Comparator.comparing((Book b) -> -b.kucun)), false));
        });
        page("/choice_book/filter.htm", q -> {
            StringBuilder f = new StringBuilder("<form action=\"/choice_book/list.htm\" method=\"get\">");
            for (String k : new String[]{"ying", "shuzi", "accessToken"}) {
                if (q.s(k) != null) {
                    f.append(hidden(k, q.s(k)));
                }
            }
            f.append(hidden("submitType", "click"))
                    .append(select(q, "nianling", "年龄", AGES))
                    .append(select(q, "zhuti", "主题", THEMES))
                    .append(select(q, "jiang", "奖项", distinct(b -> b.dajiang)))
                    .append(select(q, "shi", "大师", distinct(b -> b.dashi)))
                    .append(select(q, "other", "其他", distinct(b -> b.other)))
                    .append(hidden("type", "filter")).append("<button type=\"submit\">确定</button></form>");
            return html(q, "筛选", f.toString());
        });
        page("/smallclass/list.htm", q -> html(q, "系列绘本", Stream.of(SERIES).map(c -> "<li><a href=\"/smallclass/find_cplist_by_id.htm?"
                + query(q, "ying", "shuzi") + "&amp;classid=" + c[0] + "\">" + esc(c[1]) + "</a></li>")
                .collect(Collectors.joining("", "<ul>", "</ul>"))));
        page("/smallclass/find_cplist_by_id.htm", q -> html(q, or(label(SERIES, q.s("classid")), "系列绘本"),
                links(books.values().stream().filter(b -> b.classid.equals(q.s("classid"))), false)));
        page("/choice_book/search.htm", q -> {
            String w = or(q.s("condition"), "").trim();
            return html(q, "搜索：" + w, links(books.values().stream().filter(b -> !w.isEmpty() && (b.model.contains(w)
                    || b.zuozhe.contains(w) || b.dashi.contains(w) || labels(THEMES, b.themes).contains(w))), false));
        });
        page("/bookstore/special_book.htm", q -> html(q, "专题书单", Stream.of(THEMES).map(t -> "<h2>" + esc(t[1]) + "</h2>"
                + links(books.values().stream().filter(b -> b.themes.contains(t[0])), false)).collect(Collectors.joining())));
        page("/bookstore/newbook.htm", q -> html(q, "新书上架",
                links(books.values().stream().sorted(Comparator.comparing((Book b) -> -b.addtime)), false)));
        page("/bookstore/borrow_rank.htm", q -> html(q, "year".equals(q.s("type")) ? "年度借阅排行" : "本月借阅排行",
                links(books.values().stream().sorted(Comparator.comparing((Book b) -> -b.borrowCount)), true)));
        page("/bookstore/member_review.htm", q -> html(q, "会员书评", reviews(comments.stream().limit(5))
                + "<p><a href=\"/bookstore/all_review.htm?" + query(q, "ying", "shuzi") + "\">全部书评</a></p>"));
        page("/bookstore/all_review.htm", q -> html(q, "全部书评", reviews(comments.stream())));
        page("/bookstore/borrow_price.htm", q -> html(q, "借阅价格", "<p>" + esc(PLAN + "：押金" + DEPOSIT + "元，计划费" + PLAN_FEE
                + "元，可借阅" + BORROWS + "次，每次" + CAN_BORROW + "本，每单服务费" + ORDER_FEE + "元；可休眠" + SLEEPS + "次，每次"
                + SLEEP_MONTH + "个月，休眠费" + SLEEP_FEE + "元。") + "</p><p><a href=\"/user/my_state.htm?"
                + query(q, "ying", "shuzi", "accessToken") + "\">我的状态</a></p>"));
        page("/notice/list.htm", q -> html(q, "公告", Stream.of(NOTICES).map(n -> "<li><a href=\"/bookstore/notice_detail.htm?id=" + n[0]
                + "&amp;" + query(q, "shuzi") + "\">" + esc(n[1]) + "</a></li>").collect(Collectors.joining("", "<ul>", "</ul>"))));
        page("/bookstore/notice_detail.htm", q -> Stream.of(NOTICES).filter(n -> n[0].equals(q.s("id")))
                .map(n -> html(q, n[1], "<p>" + esc(n[2]) + "</p>")).findFirst().orElse(html(q, "公告", "<p>公告不存在</p>")));

        // ---- station services
        page("/other/range_time.htm", q -> station(q, s -> "<p>配送范围：" + esc(s[2]) + "</p>" + Stream.of(SEND_TIMES)
                .map(t -> "<p>配送时间：" + esc(t[1]) + "</p>").collect(Collectors.joining())));
        page("/other/about_guan.htm", q -> station(q, s -> "<p>" + esc(s[1] + "，地址：" + s[9]) + "</p>"));
        page("/other/tel_zhan.htm", q -> station(q, s -> "<p>联系电话：" + esc(s[10]) + "</p>"));

        // ---- the user's own pages
        page("/user/my_state.htm", q -> mine(q, "我的状态", u -> "<p>" + esc(!u.joined ? "未加入计划" : PLAN + "：剩余借阅" + u.borrowsLeft
                + "次，押金" + u.deposit + "元，已休眠" + u.sleepsUsed + "/" + u.sleeps + "次" + (u.sleeping() ? "，休眠中" : "")) + "</p>"));
        page("/user/read_record.htm", q -> mine(q, "阅读记录", u -> links(u.history.stream().map(books::get), false)));
        page("/user/reading_list.htm", q -> mine(q, "在读书单", u -> links(u.out.stream().map(books::get), false)));
        page("/order/return_list.htm", q -> mine(q, "待归还绘本", u -> links(u.out.stream().map(books::get), false)));
        page("/user/my_attention.htm", q -> mine(q, "我的关注", u -> links(u.attention.stream().map(books::get), false)));
        page("/user/my_favorite.htm", q -> mine(q, "我的收藏", u -> links(u.favorites.stream().map(books::get), false)));
        page("/user/my_review.htm", q -> mine(q, "我的书评", u -> reviews(comments.stream().filter(c -> c.user == u))));
        page("/user/message_list.htm", q -> mine(q, "library".equals(q.s("type")) ? "馆内消息" : "广播消息",
                u -> u.messages.stream().filter(m -> m.type.equals(q.s("type"))).map(m -> {
                    m.read = true;
                    return "<li><a href=\"/user/message_detail.htm?tuisongId=" + m.id + "\">" + esc(m.title) + "</a></li>";
                }).collect(Collectors.joining("", "<ul>", "</ul>"))));
        page("/user/message_detail.htm", q -> users.values().stream().flatMap(u -> u.messages.stream())
                .filter(m -> m.id.equals(q.s("tuisongId"))).findFirst().map(m -> {
                    m.read = true;
                    return html(q, m.title, "<p>" + esc(m.content) + "</p>");
                }).orElse(html(q, "消息", "<p>消息不存在</p>")));
    }

    /** A page naming what it is, with the request's parameters (the token left out) as plain text. */
    private static String html(Req q, String title, String body) {
        Map<String, String> p = new TreeMap<>(q.p);
        p.remove("accessToken");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + (p.isEmpty() ? "" : "<p><small>" + esc(p.toString()) + "</small></p>") + "</body></html>";
    }

    /** The request's values of these parameters as a link's query, "" for any absent. */
    private static String query(Req q, String... names) {
        return Stream.of(names).map(k -> k + "=" + esc(or(q.s(k), ""))).collect(Collectors.joining("&amp;"));
    }

    private static String mine(Req q, String title, Function<User, String> body) {
        User u = q.userOrNull();
        return html(q, title, u == null ? "<p>请先登录</p>" : body.apply(u));
    }

    private static String station(Req q, Function<String[], String> body) {
        String[] s = Store.station(q.s("ying"), q.s("shuzi"));
        return html(q, s == null ? "绘本馆" : s[1], s == null ? "<p>绘本馆不存在</p>" : body.apply(s));
    }

    private static String links(Stream<Book> books, boolean rank) {
        String items = books.map(b -> "<li><a href=\"/bookstore/book_detail.htm?from=" + (rank ? "rank" : "list")
                + "&amp;bookId=" + b.id + "\">" + esc(b.model) + "</a> " + esc(b.zuozhe)
                + (b.kucun > 0 ? "" : "（已借完）") + "</li>").collect(Collectors.joining());
        return items.isEmpty() ? "<p>没有找到相关绘本</p>" : "<ul>" + items + "</ul>";
    }

    private static String reviews(Stream<Comment> cs) {
        String items = cs.map(c -> "<li>" + esc(c.user.username + "（" + c.user.station[1] + "）评《" + books.get(c.bookId).model + "》："
                + c.content) + "</li>").collect(Collectors.joining());
        return items.isEmpty() ? "<p>还没有书评</p>" : "<ul>" + items + "</ul>";
    }

    private static boolean has(List<String> values, String wanted) {
        return wanted == null || values.contains(wanted);
    }

    private static String[][] distinct(Function<Book, List<String>> values) {
        return books.values().stream().flatMap(b -> values.apply(b).stream()).distinct()
                .map(v -> new String[]{v, v}).toArray(String[][]::new);
    }

    private static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + esc(value) + "\">";
    }

    /** A choice of id/label rows, "" meaning any, the request's value selected. */
    private static String select(Req q, String name, String title, String[][] options) {
        StringBuilder s = new StringBuilder("<p>" + title + " <select name=\"" + name + "\"><option value=\"\">不限</option>");
        for (String[] o : options) {
            s.append("<option value=\"").append(esc(o[0])).append(o[0].equals(q.s(name)) ? "\" selected>" : "\">")
                    .append(esc(o[1])).append("</option>");
        }
        return s.append("</select></p>").toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
