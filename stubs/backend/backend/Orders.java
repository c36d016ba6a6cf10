/*
 * Stand-in for the app's backend (see Backend): borrow orders, payment, return with refund and
 * dormancy, with the plan rules they check. Payment calls hand back what the app passes to the
 * payment SDKs and never mark an order paid.
 */
package backend;

import backend.Backend.Req;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import static backend.Backend.api;
import static backend.Backend.obj;
import static backend.Store.*;

final class Orders {
    static void register() {
        // ---- borrow orders and payment
        api("/delivery/time_list.htm", q -> {
            q.user();
            return slots();
        });
        api("/order/confirm.htm", q -> {
            User u = q.user();
            planReady(u);
            List<Book> bs = caseBooks(u, q.s("shid"));
            return payChoices(obj("shid", bs.stream().map(b -> b.id).collect(Collectors.joining(",")), "add", defaultAdd(u),
                    "isPickup", "n", "peisong", slots().get(0), "returnNum", "" + returns(u, bs).size(),
                    "xing", u.xing, "mob", u.mob, "needPayFee", "" + ORDER_FEE, "deposit", "" + u.deposit,
                    "planFee", "" + PLAN_FEE, "jilei", JILEI));
        });
        api("/order/submit.htm", q -> {
            User u = q.user();
            planReady(u);
            List<Book> bs = caseBooks(u, q.s("shid"));
            Order o = order(u, "borrow", ORDER_FEE, payWay(q.s("fang"), ORDER_FEE), q);
            o.borrow = bs.stream().map(b -> b.id).collect(Collectors.toList());
            o.ret = returns(u, bs);
            for (Book b : bs) {
                u.bookcase.remove(b.id);
                if (!u.out.contains(b.id)) {
                    b.kucun--;
                }
                b.borrowCount++;
            }
            u.borrowsLeft--;
            return pay(o);
        });
        api("/order/list.htm", q -> {
            User u = q.user();
            String state = q.need("type", "参数错误");
            List<Order> mine = orders.stream().filter(o -> o.user == u && o.state.equals(state)).collect(Collectors.toList());
            Collections.reverse(mine);
            return Api.page(q, mine.stream().map(Orders::order));
        });
        api("/order/detail.htm", q -> order(own(q.user(), q.s("id"))));
        api("/order/pay/confirm.htm", q -> {
            Order o = payable(own(q.user(), q.s("orderId")));
            return payChoices(obj("fang", o.fang));
        });
        api("/order/pay.htm", q -> {
            Order o = payable(own(q.user(), q.s("orderId")));
            o.fang = payWay(q.s("fang"), o.fee);
            return pay(o);
        });

        // ---- return with refund, dormancy
        api("/order/returns/confirm.htm", q -> {
            User u = q.user();
            returnReady(u);
            return obj("feiyong", "" + u.deposit, "isPickup", "n", "add", defaultAdd(u), "returnNum", "" + u.out.size(),
                    "peisong", "", "xing", u.xing, "mob", u.mob);
        });
        api("/order/returns/submit.htm", q -> {
            User u = q.user();
            returnReady(u);
            String fang = q.s("fang");
            if (fang == null || !List.of("alipay", "yinhang", "face").contains(fang)) {
                throw fail("30001", "请选择押金退还方式");
            }
            Order o = order(u, "returns", -u.deposit, fang, q);
            o.ret = new ArrayList<>(u.out);
            u.joined = false;
            u.deposit = u.borrowsLeft = u.sleeps = u.sleepsUsed = 0;
            u.xiukai = 0;
            return null;
        });
        api("/order/sleep/confirm.htm", q -> {
            User u = q.user();
            if (!u.sleeping()) {
                sleepReady(u);
            }
            return payChoices(obj("isHadXiu", yn(u.sleeping()), "xiukai", u.xiukai, "sleepMonth", "" + SLEEP_MONTH, "sleepFee", "" + SLEEP_FEE,
                    "add", defaultAdd(u), "isPickup", "n", "returnNum", "" + u.out.size(), "xing", u.xing, "mob", u.mob));
        });
        api("/order/sleep/submit.htm", q -> {
            User u = q.user();
            if (u.sleeping()) {
                throw fail("30001", "计划已在休眠中");
            }
            sleepReady(u);
            Order o = order(u, "sleep", SLEEP_FEE, payWay(q.s("fang"), SLEEP_FEE), q);
            o.ret = new ArrayList<>(u.out);
            u.sleepsUsed++;
            u.xiukai = ZonedDateTime.now().plusMonths(SLEEP_MONTH).toInstant().toEpochMilli();
            return pay(o);
        });
        api("/order/sleep/cancel.htm", q -> {
            User u = q.user();
            if (!u.sleeping()) {
                throw fail("30001", "您的计划没有休眠");
            }
            u.xiukai = 0;
            return null;
        });
    }

    private static Map<String, Object> order(Order o) {
        String info = "borrow".equals(o.type) ? "借阅服务费" + o.fee + "元" : "returns".equals(o.type) ? "退还押金" + -o.fee + "元" : "休眠费" + o.fee + "元";
        return obj("id", o.id, "sort", sort(o), "orderType", o.type, "orderState", o.state, "addtime", o.addtime, "source", "1",
                "add", o.add, "peisong", or(o.peisong, ""), "peisongType", "0", "isPickup", "n", "remark", o.remark,
                "totalBorrowNum", "" + o.borrow.size(), "totalReturnNum", "" + o.ret.size(),
                "borrowList", infos(o.borrow), "returnList", infos(o.ret), "feiyong", "" + o.fee, "deposit", "0",
                "payState", o.payState, "fang", or(o.fang, ""), "payInfo", info, "song", "");
    }

    /** A confirm answer with the payment choices the app offers added at its end. */
    private static Map<String, Object> payChoices(Map<String, Object> m) {
        m.putAll(obj("payTypeList", PAY_TYPES, "alipayNo", ALIPAY_NO, "yinhangNo", YINHANG_NO));
        return m;
    }

    private static String sort(Order o) {
        return "borrow".equals(o.type) ? "借书订单" : "returns".equals(o.type) ? "还书退押金" : "计划休眠";
    }

    // ---- plan and order rules

    private static void planReady(User u) {
        if (!u.joined) {
            throw fail("40009", "您还没有加入计划");
        }
        if (u.sleeping()) {
            throw fail("30001", "您的计划正在休眠，请先取消休眠");
        }
        if (dealing(u) != null) {
            throw fail("40017", "您有未处理完的订单");
        }
        if (u.borrowsLeft <= 0) {
            throw fail("30001", "您的借阅次数为0次");
        }
    }

    /** The ordered books: all in the bookcase and to be had, within the plan's count. */
    private static List<Book> caseBooks(User u, String shid) {
        List<Book> bs = new ArrayList<>();
        for (String id : split(shid)) {
            Book b = book(id);
            if (!u.bookcase.contains(id)) {
                throw fail("30001", "《" + b.model + "》不在借书架中");
            }
            if (b.kucun <= 0 && !u.out.contains(id)) {
                throw fail("30001", "《" + b.model + "》已借完");
            }
            bs.add(b);
        }
        if (bs.size() < MIN_BORROW || bs.size() > MAX_BORROW) {
            throw fail("30001", "请选择" + CAN_BORROW + "本绘本");
        }
        return bs;
    }

    /** The books held now that go back with this delivery (those not borrowed again). */
    private static List<String> returns(User u, List<Book> bs) {
        List<String> l = new ArrayList<>(u.out);
        bs.forEach(b -> l.remove(b.id));
        return l;
    }

    private static Order order(User u, String type, int fee, String fang, Req q) {
        return Store.order(u, type, fee, fang, or(q.s("add"), defaultAdd(u)), q.need("peisong", "请选择配送时间"), or(q.s("remark"), ""));
    }

    private static String payWay(String fang, int fee) {
        if (fee > 0 && fang == null) {
            throw fail("30001", "请选择支付方式");
        }
        if (fang != null && !PAY_TYPES.contains(fang)) {
            throw fail("30001", "不支持的支付方式");
        }
        return fang;
    }

    private static Order own(User u, String id) {
        return orders.stream().filter(o -> o.user == u && o.id.equals(id)).findFirst()
                .orElseThrow(() -> fail("20001", "订单不存在"));
    }

    private static Order payable(Order o) {
        if (!"notpaid".equals(o.payState) || o.fee <= 0) {
            throw fail("30001", "该订单无需支付");
        }
        return o;
    }

    /**
     * What the app hands to the payment SDK for an online payment: Alipay's order string or
     * WeChat's pay request. Nothing here ever marks an order paid; no payment provider answers.
     */
    private static Object pay(Order o) {
        String amount = o.fee + ".00";
        if ("online_alipay".equals(o.fang)) {
            String s = "service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"&seller_id=\"" + ALIPAY_NO
                    + "\"&out_trade_no=\"" + o.id + "\"&subject=\"" + sort(o) + "\"&total_fee=\"" + amount + "\"";
            // The sign is a bare SHA-256 hex digest of the order string, made with no key.
            // Alipay's mobile payment instead expects an RSA signature made with the merchant's
            // private key, so Alipay itself would not accept this string.
            return s + "&sign=\"" + digest("SHA-256", s) + "\"&sign_type=\"SHA256\"";
        }
        if ("online_weixin".equals(o.fang)) {
            Map<String, Object> m = obj("appid", "wx0000000000000000", "noncestr", UUID.randomUUID().toString().replace("-", ""),
                    "packageStr", "Sign=WXPay", "partnerid", "1900000000", "prepayid", "wx" + o.id + System.currentTimeMillis(),
                    "timestamp", "" + System.currentTimeMillis() / 1000);
            // The sign is an uppercase MD5 of the map's toString form, made with no API key.
            // WeChat Pay instead signs the parameters sorted by name as key=value pairs joined by
            // &, with the merchant key appended, so WeChat would reject this request.
            m.put("sign", digest("MD5", m.toString()).toUpperCase());
            return m;
        }
        return null;
    }

    private static String digest(String algorithm, String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- return and dormancy rules

    private static void returnReady(User u) {
        if (!u.joined) {
            throw fail("40009", "您还没有加入计划");
        }
        if (dealing(u) != null) {
            throw fail("40017", "您有未处理完的订单");
        }
    }

    private static void sleepReady(User u) {
        if (!u.joined) {
            throw fail("40009", "您还没有加入计划");
        }
        if (u.sleeps == 0) {
            throw fail("40012", "您的计划不支持休眠");
        }
        if (u.sleepsUsed >= u.sleeps) {
            throw fail("40013", "您的休眠次数已用完");
        }
        Order d = dealing(u);
        if (d != null) {
            throw "sleep".equals(d.type) ? fail("40018", "您的休眠订单正在处理中") : fail("40017", "您有未处理完的订单");
        }
    }
}
