/*
 * Stand-in for the app's backend (the real server can't be had): cookies (gold) and their bills
 * and tasks, the cash account and withdrawals, goods, orders, payments (which stay unpaid: no
 * payment provider ever confirms one), offline events and reading plans.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

final class Money extends Domain {

    private static final int GOLD_PER_CASH = 16;

    Money(StubServer server) {
        super(server);
        // gold
        on("/user/userGoldConsume/getUserGoldBalance", r -> i(r.me(), "gold"));
        on("/user/userGoldBill/getBillByPage", r -> r.page(newest(db.where("goldBills", b -> i(b, "userId") == myId(r) && i(b, "status") != 9))));
        on("/user/userGoldBill/receiveReward", r -> claim(r.me(), need("goldBills", r.i("billId"))));
        on("/user/userGoldBill/quickReward", r -> {
            JsonObject me = r.me();
            for (JsonObject b : db.where("goldBills", b -> i(b, "userId") == i(me, "id") && i(b, "status") == 1)) claim(me, b);
            return true;
        });
        on("/user/goldTask/getTodoGoldTasks", r -> db.where("goldTasks", t -> !done(r.me(), t)));
        on("/user/goldRewardRule/getPrice", r -> price(r, r.s("type"), r.i("relativeId")));
        on("/user/userGoldConsume/consume", r -> {
            JsonObject me = r.me();
            String type = r.s("type");
            int price = price(r, type, r.i("relativeId"));
            if (price > 0) spend(me, price, type, r.i("relativeId"), owner(type, r.i("relativeId")), type);
            bought(me, type, r.i("relativeId"), r.i("storyId"), price);
            return true;
        });
        on("/user/userGoldConsume/workListConsume", r -> {
            JsonObject me = r.me();
            spend(me, r.i("totalPrice"), "MULTI_WORKS_PAYMENT", 0, 0, "MULTI_WORKS_PAYMENT");
            for (int id : r.ints("workIdList")) bought(me, "LISTEN_OTHERS_WORKS", id, 0, 0);
            return true;
        });
        on("/user/userGoldConsume/userRewardUser", r -> {
            JsonObject me = r.me();
            JsonObject other = need("users", r.i("beRewardUserId"));
            spend(me, r.i("totalPrice"), "OTHER", 0, i(other, "id"), "打赏");
            income(other, r.i("totalPrice"), "OTHER", i(me, "id"), "收到打赏");
            message(i(other, "id"), me, "NEW_CONSUME_INFO", Json.o("price", String.valueOf(r.i("totalPrice")), "description", "打赏", "inCome", true));
            return true;
        });
        // the app sends an offline event's ticket; its cookie price is the event's
        on("/user/userGoldConsume/buyRealBusinessWithGold", r -> {
            JsonObject me = r.me();
            JsonObject goods = need("goods", r.i("goodsId"));
            int price = i(db.find("offlineActivities", "ticketId", i(goods, "id")), "price");
            spend(me, price, "OTHER", i(goods, "id"), 0, s(goods, "name"));
            db.add("orders", orderRow(me, goods, price, 1, "GOLD", 1, r));
            return true;
        });
        on("/user/userGoldConsume/goldConvertCash", r -> {
            JsonObject me = r.me();
            int gold = r.i("totalPrice");
            spend(me, gold, "OTHER", 0, 0, "兑换现金");
            me.addProperty("cash", cash(me) + (double) gold / GOLD_PER_CASH);
            return true;
        });
        on("/user/userCashAccount/getUserCashAccount", r -> {
            JsonObject me = r.me();
            return Json.o("id", i(me, "id"), "cash", cash(me), "mobile", s(me, "mobile"), "createTime", s(me, "createTime"), "updateTime", Store.now());
        });

        // withdrawals (requests stay pending: nothing pays them out)
        on("/user/wx/pay/bindWxPayAccount", r -> {
            // The code the app sends is kept as the payout account exactly as sent; it is not
            // exchanged with WeChat for an account id.
            r.me().addProperty("wxPayAccount", r.s("code"));
            return true;
        });
        on("/user/wx/pay/queryWxPayAccountBindStatus", r -> s(r.me(), "wxPayAccount") != null);
        on("/user/wx/pay/createTransferModel", r -> withdraw(r, r.i("amount") / 100.0, s(r.me(), "wxPayAccount"), 2)); // amount in fen
        on("/user/ali/pay/createTransferModel", r -> withdraw(r, r.i("amount") / 100.0, r.s("account"), 1));
        on("/user/edu_order/createCashOut", r -> withdraw(r, Double.parseDouble(r.s("amount", "0")), r.s("account"), r.i("third_type")));
        on("/user/edu_order/cash_out_list", r -> r.page(newest(db.where("withdrawals", "userId", myId(r)))));
        on("/user/edu_order/cash_out_account_list", r -> db.where("withdrawals", "userId", myId(r)).stream()
                .filter(distinctBy("account")).collect(Collectors.toList()));

        // goods, orders, payments
        on("/user/goods/getVipGoodsList", r -> db.where("goods", "vip", true));
        on("/user/goods/getGoodsById", r -> need("goods", r.i("goodsId")));
        on("/user/ali/pay/createOrder", r -> order(r, need("goods", r.i("goodsId")), r.i("amount", 1), "ALI", 0));
        on("/user/wx/pay/createOrder", r -> order(r, need("goods", r.i("goodsId")), r.i("amount", 1), "WX", 0));
        on("/user/getExchangeList", r -> map(newest(db.where("orders", "userId", myId(r))), this::orderVo));
        on("/user/wx/pay/queryOrdersByUserId", r -> newest(db.where("orders", "userId", myId(r))));
        on("/user/order/getOrderById", r -> orderVo(myOrder(r, r.i("orderId"))));
        on("/user/order/deleteOrder", r -> db.remove("orders", i(myOrder(r, r.i("orderId")), "id")));
        on("/user/getOfflineActivityVoByUserIdAndActivityId", r -> {
            JsonObject a = need("offlineActivities", r.i("activityId"));
            JsonObject ticket = db.get("goods", i(a, "ticketId"));
            JsonObject paid = r.user == null ? null : db.where("orders", o -> i(o, "userId") == r.meId() && i(o, "goodsId") == i(a, "ticketId")
                    && i(o, "status") == 1).stream().findFirst().orElse(null);
            return with(a, "ticket", ticket, "payStatus", paid == null ? 0 : 1, "code", paid == null ? null : s(paid, "outTradeNo"));
        });

        // reading plans (edu plans)
        on("/user/wx/pay/createPlanOrder", r -> planOrder(r, 2));
        on("/user/ali/pay/createPlanOrder", r -> planOrder(r, 1));
        on("/user/edu_order/buy_list", r -> r.page(map(newest(db.where("eduOrders", "userId", myId(r))), this::boughtPlan)));
        on("/user/edu_order/order_detail", r -> {
            JsonObject o = need("eduOrders", r.i("order_id"));
            if (i(o, "userId") != myId(r)) throw new Req.Fail(Req.ERROR, "不是你的订单");
            return boughtPlan(o);
        });
        on("/user/edu_plan/getPlanQuestionAndPic", r -> {
            JsonObject p = need("plans", r.i("plan_id"));
            return Json.o("plan", planBean(p, r), "questions", Store.arr(p, "questions"), "pics", Store.arr(p, "pics"));
        });
        on("/user/edu_plan/al_offer_answer", r -> {
            JsonObject p = need("plans", r.i("plan_id"));
            JsonElement answers = Json.parse(r.s("answers"));
            if (answers == null || !answers.isJsonArray() || Store.arr(p, "questions").size() == 0) return null;
            int right = 0;
            for (JsonElement a : answers.getAsJsonArray()) {
                JsonObject q = find(Store.arr(p, "questions"), "id", i(a.getAsJsonObject(), "questionId"));
                if (q != null && String.valueOf(s(q, "rightAnswer")).equals(s(a.getAsJsonObject(), "answers"))) right++;
            }
            db.add("userAnswers", Json.o("userId", r.meId(), "planId", i(p, "id"), "answers", r.s("answers"), "right", right));
            return right;
        });
        on("/user/edu_plan/collect_plan", r -> db.setRel("collectPlan", myId(r), r.i("planId"), r.i("status") == 1) || true);
        on("/user/edu_plan/my_plan_list", r -> r.page(map(newest(db.where("planUsers", "userId", myId(r))), pu -> {
            JsonObject p = db.get("plans", i(pu, "planId"));
            return Json.o("plan_id", i(p, "id"), "plan_name", s(p, "planName"), "list_pic", s(p, "listPic"), "plan_day", i(p, "planDay"),
                    "create_time", s(pu, "createTime"), "end_time", java.time.LocalDate.parse(s(pu, "createTime").substring(0, 10)).plusDays(i(p, "planDay")).toString());
        })));
        on("/user/edu_plan/plan_detail", this::planDetail);
        on("/user/edu_plan/card_read", r -> {
            card(r, r.me(), need("plans", r.i("planId")), r.i("day_num"), r.i("story_id"));
            return true;
        });
        on("/user/edu_plan/share_info", r -> {
            JsonObject me = r.me();
            JsonObject p = need("plans", r.i("planId"));
            JsonObject day = day(p, r.i("dayNum"));
            List<JsonObject> works = db.where("works", "userId", i(me, "id"));
            return Json.o("main_pic", s(p, "listPic"), "plan_name", s(p, "planName"), "workNum", works.size(), "headImgUrl", s(me, "headImgUrl"),
                    "totalTime", String.valueOf(works.stream().mapToDouble(w -> Users.seconds(s(w, "duration"))).sum()),
                    "nickname", s(me, "nickname"), "username", s(me, "nickname"), "day", r.i("dayNum"), "content", s(day, "content"));
        });

        // reading plans (older screens)
        on("/user/getReadPlanByUser", r -> db.t("readingPlans"));
        on("/user/getStoryGroupByPlanId", r -> map(rows("stories", Store.ints(need("readingPlans", r.i("ReadingPlanId")), "storyIds")),
                st -> with(story(st, r), "finish", db.rel("readStory", r.meId(), i(st, "id")))));
        on("/user/getFirstUnreadStoryId", r -> {
            for (JsonObject p : db.t("readingPlans"))
                for (int id : Store.ints(p, "storyIds")) if (!db.rel("readStory", myId(r), id)) return id;
            return null;
        });
        on("/user/worksBeLongToReadPlan", r -> {
            JsonObject w = need("works", r.i("workId"));
            JsonObject author = db.get("users", i(w, "userId"));
            for (JsonObject pu : db.where("planUsers", "userId", i(w, "userId"))) {
                for (JsonElement d : Store.arr(db.get("plans", i(pu, "planId")), "days")) {
                    if (Store.ints(d.getAsJsonObject(), "storyIds").contains(i(w, "storyId"))) {
                        return Json.o("day", i(d.getAsJsonObject(), "dayNum"), "works", works(w, r), "userName", s(author, "nickname"), "userId", i(w, "userId"));
                    }
                }
            }
            return null;
        });
    }

    // ---- gold ----

    private boolean claim(JsonObject me, JsonObject bill) {
        if (i(bill, "userId") != i(me, "id") || i(bill, "status") != 1) throw new Req.Fail(Req.ERROR, "奖励不可领取");
        bill.addProperty("status", 2);
        Store.inc(me, "gold", i(bill, "amount"));
        return true;
    }

    private void income(JsonObject user, int amount, String type, int relativeUserId, String description) {
        Store.inc(user, "gold", amount);
        db.add("goldBills", Json.o("amount", amount, "userId", i(user, "id"), "description", description, "des", description,
                "type", type, "relativeUserId", relativeUserId, "status", 0));
    }

    /** A task is done when a bill of its reward rule falls in the task's current period. */
    private boolean done(JsonObject me, JsonObject task) {
        String period = s(task, "refreshType");
        String today = Store.today();
        String from = "DAILY".equals(period) ? today : "MONTHLY".equals(period) ? today.substring(0, 7)
                : "WEEKLY".equals(period) ? java.time.LocalDate.now().minusDays(java.time.LocalDate.now().getDayOfWeek().getValue() - 1).toString() : "";
        return db.where("goldBills", b -> i(b, "userId") == i(me, "id") && i(b, "taskId") == i(task, "id")
                && s(b, "createTime").compareTo(from) >= 0).size() > 0;
    }

    /** Gold the caller still has to pay for this thing (0 once bought or for its owner). */
    private int price(Req r, String type, int relativeId) {
        if ("LISTEN_OTHERS_WORKS".equals(type)) {
            JsonObject w = need("works", relativeId);
            return i(w, "userId") == r.meId() || db.rel("boughtWorks", r.meId(), relativeId) ? 0 : i(w, "price");
        }
        if (db.rel("bought:" + type, r.meId(), relativeId)) return 0;
        if ("COMMON_RECORD".equals(type) || "FAST_RECORD".equals(type)) {
            JsonObject st = db.get("stories", relativeId);
            return st == null ? 0 : i(st, "price");
        }
        if ("STORY_AMBITUS".equals(type)) return i(db.get("ambitus", relativeId), "price");
        if ("NOT_FIRST_SOUND_CARD".equals(type)) return i(db.get("soundCards", relativeId), "price");
        if ("EXCHANGE_OFFLINE_TICKET".equals(type)) return i(db.get("offlineActivities", relativeId), "price"); // relativeId: the event
        return i(db.find("goldRules", "type", type), "price");
    }

    private int owner(String type, int relativeId) {
        return "LISTEN_OTHERS_WORKS".equals(type) ? i(db.get("works", relativeId), "userId") : 0;
    }

    private void bought(JsonObject me, String type, int relativeId, int storyId, int price) {
        int id = i(me, "id");
        if ("LISTEN_OTHERS_WORKS".equals(type)) {
            JsonObject w = need("works", relativeId);
            if (db.setRel("boughtWorks", id, relativeId, true) && price > 0) income(db.get("users", i(w, "userId")), price, type, id, "作品收入");
            return;
        }
        db.setRel("bought:" + type, id, relativeId, true);
        JsonObject st = db.get("stories", storyId != 0 ? storyId : relativeId);
        if (("COMMON_RECORD".equals(type) || "FAST_RECORD".equals(type)) && st != null) {
            db.add("boughtStories", Json.o("userId", id, "storyId", i(st, "id"),
                    "expireTime", i(st, "leaseTerm") > 0 ? java.time.LocalDateTime.now().plusDays(i(st, "leaseTerm")).toString() : null));
        }
        JsonObject event = db.get("offlineActivities", relativeId);
        if ("EXCHANGE_OFFLINE_TICKET".equals(type) && event != null) {
            db.add("orders", orderRow(me, need("goods", i(event, "ticketId")), price, 1, "GOLD", 1, null));
        }
    }

    private static double cash(JsonObject u) {
        return u.has("cash") ? u.get("cash").getAsDouble() : 0;
    }

    private boolean withdraw(Req r, double amount, String account, int thirdType) {
        JsonObject me = r.me();
        if (amount <= 0 || amount > cash(me)) throw new Req.Fail(Req.ERROR, "余额不足");
        if (account == null) throw new Req.Fail(Req.ERROR, "请先绑定收款账号");
        me.addProperty("cash", cash(me) - amount);
        db.add("withdrawals", Json.o("userId", i(me, "id"), "amount", amount, "account", account, "realName", r.s("payeeRealName"),
                "thirdType", thirdType, "status", 0));
        return true;
    }

    // ---- orders ----

    /** An order; one paid by a provider stays a pre-order (status 0): no payment ever confirms here. */
    private JsonObject order(Req r, JsonObject goods, int amount, String mode, int status) {
        return db.add("orders", orderRow(r.me(), goods, i(goods, "price"), amount, mode, status, r));
    }

    /** An order row at this unit price: the goods' money price, or its cookies when paid in gold. */
    private JsonObject orderRow(JsonObject me, JsonObject goods, int unitPrice, int amount, String mode, int status, Req r) {
        // The trade number is a random UUID's 32 hex digits, made here with no call to any payment
        // provider; the WeChat branch below splits it into a 20-digit part for the prepay id and a
        // 12-digit nonce.
        String tradeNo = UUID.randomUUID().toString().replace("-", "");
        int fee = unitPrice * amount;
        JsonObject o = Json.o("userId", i(me, "id"), "goodsId", i(goods, "id"), "amount", amount, "fee", fee, "unitPrice", unitPrice,
                "status", status, "modeOfPayment", mode, "outTradeNo", tradeNo, "body", s(goods, "name"),
                "expireTime", java.time.LocalDateTime.now().plusHours(2).format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        if (r != null) for (String k : new String[]{"cnName", "phoneNumber", "address", "relativeId"}) o.addProperty(k, r.s(k));
        // This Alipay order string holds only the trade number, fee and subject, without the app
        // id, method or signature that Alipay's app SDK expects, so it cannot start a real Alipay
        // payment.
        if ("ALI".equals(mode)) o.addProperty("appPreOrderInfo", "out_trade_no=" + tradeNo + "&total_amount=" + fee + "&subject=" + s(goods, "name"));
        if ("WX".equals(mode)) {
            // WeChat Pay issues a prepay id from its unified order call; here it is built locally
            // as "wx" plus the first 20 digits of the trade number, and the JSON below carries no
            // sign or timestamp.
            String prepay = "wx" + tradeNo.substring(0, 20);
            o.addProperty("prePayId", prepay);
            o.addProperty("tradeType", "APP");
            o.addProperty("appPreOrderInfo", Json.o("prepay_id", prepay, "outTradeNo", tradeNo, "nonce_str", tradeNo.substring(20),
                    "result_code", "SUCCESS", "return_code", "SUCCESS").toString());
        }
        return o;
    }

    private JsonObject myOrder(Req r, int id) {
        JsonObject o = need("orders", id);
        if (i(o, "userId") != myId(r)) throw new Req.Fail(Req.ERROR, "不是你的订单");
        return o;
    }

    private JsonObject orderVo(JsonObject o) {
        JsonObject goods = db.get("goods", i(o, "goodsId"));
        JsonObject meta = goods == null ? null : Json.parse(s(goods, "metaInfo")) instanceof JsonObject ? (JsonObject) Json.parse(s(goods, "metaInfo")) : null;
        List<JsonObject> codes = new ArrayList<>();
        if (i(o, "status") == 1 && meta != null && i(meta, "isTicket") == 1) {
            codes.add(Json.o("id", i(o, "id"), "offlineActivityId", i(meta, "activityId"), "userId", i(o, "userId"), "code", s(o, "outTradeNo"),
                    "status", 0, "orderId", i(o, "id"), "createTime", s(o, "createTime")));
        }
        return with(o, "goods", goods, "offlineUserCodeList", codes, "storyId", i(o, "relativeId"));
    }

    // ---- reading plans ----

    private JsonObject planOrder(Req r, int thirdType) {
        JsonObject me = r.me();
        JsonObject p = need("plans", r.i("planId"));
        boolean free = i(p, "payMoney") == 0;
        JsonObject o = db.add("eduOrders", Json.o("orderType", 1, "userId", i(me, "id"), "orderCode", UUID.randomUUID().toString().replace("-", ""),
                "status", free ? 1 : 0, "thirdType", thirdType, "planId", i(p, "id"), "planType", r.i("planType"), "payMoney", p.get("payMoney"),
                "account", s(me, "mobile")));
        String code = s(o, "orderCode");
        // As in orderRow, the Alipay string and the WeChat prepay id are built locally from the
        // order code, with no provider call and no signature.
        o.addProperty("thirdInfo", thirdType == 1 ? "out_trade_no=" + code + "&total_amount=" + p.get("payMoney") + "&subject=" + s(p, "planName")
                : Json.o("prepay_id", "wx" + code.substring(0, 20), "outTradeNo", code, "nonce_str", code.substring(20),
                "result_code", "SUCCESS", "return_code", "SUCCESS").toString());
        // Only a free plan joins the user at once; a paid one keeps status 0 and gets no planUsers
        // row, so planDetail answers code 3 for it.
        if (free) {
            o.addProperty("payTime", Store.now());
            if (db.where("planUsers", pu -> i(pu, "userId") == i(me, "id") && i(pu, "planId") == i(p, "id")).isEmpty()) {
                db.add("planUsers", Json.o("userId", i(me, "id"), "planId", i(p, "id")));
            }
        }
        return o;
    }

    private JsonObject boughtPlan(JsonObject o) {
        JsonObject p = db.get("plans", i(o, "planId"));
        return Json.o("order_code", s(o, "orderCode"), "third_code", s(o, "thirdCode"), "plan_name", s(p, "planName"),
                "third_type", i(o, "thirdType"), "pay_time", s(o, "payTime"), "pay_money", o.get("payMoney"),
                "account", s(o, "account"), "status", i(o, "status"));
    }

    private JsonObject planBean(JsonObject p, Req r) {
        boolean mine = r.user != null && !db.where("planUsers", pu -> i(pu, "userId") == r.meId() && i(pu, "planId") == i(p, "id")).isEmpty();
        return Json.o("id", i(p, "id"), "planName", s(p, "planName"), "listPic", s(p, "listPic"), "planDay", i(p, "planDay"),
                "createTime", s(p, "createTime"), "status", i(p, "status"), "payMoney", p.get("payMoney"), "useStatus", mine ? 1 : 0);
    }

    private static JsonObject find(JsonArray items, String field, int value) {
        for (JsonElement e : items) if (Store.i(e.getAsJsonObject(), field) == value) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject day(JsonObject plan, int dayNum) {
        return find(Store.arr(plan, "days"), "dayNum", dayNum);
    }

    private static String cardKey(JsonObject me, JsonObject p, int day, int storyId) {
        return i(me, "id") + "/" + i(p, "id") + "/" + day + "/" + storyId;
    }

    /** Checks the story in on the plan's day (its card), with the day's reward once all its stories are in: true when this card finished the day. */
    private boolean card(Req r, JsonObject me, JsonObject p, int dayNum, int storyId) {
        db.setRel("readStory", i(me, "id"), storyId, true);
        if (db.find("cards", "key", cardKey(me, p, dayNum, storyId)) != null) return false;
        db.add("cards", Json.o("key", cardKey(me, p, dayNum, storyId), "userId", i(me, "id")));
        boolean done = dayDone(me, p, dayNum);
        if (done) reward(r, me, "FINISH_TODAY_READING_PLAN", i(p, "id"));
        return done;
    }

    /** A published work checks its story in on the current day of each plan its author joined: the days it finished, as {dayNum, planId} (dayNum counted from 0, as the app reads it). */
    List<JsonObject> published(Req r, JsonObject me, int storyId) {
        List<JsonObject> finished = new ArrayList<>();
        for (JsonObject pu : db.where("planUsers", "userId", i(me, "id"))) {
            JsonObject p = db.get("plans", i(pu, "planId"));
            int today = today(pu);
            if (Store.ints(day(p, today), "storyIds").contains(storyId) && card(r, me, p, today, storyId)) finished.add(Json.o("dayNum", today - 1, "planId", i(p, "id")));
        }
        return finished;
    }

    /** The day of the plan the user is on (1 the day they joined). */
    private static int today(JsonObject joined) {
        return (int) java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(s(joined, "createTime").substring(0, 10)), java.time.LocalDate.now()) + 1;
    }

    private boolean dayDone(JsonObject me, JsonObject p, int dayNum) {
        List<Integer> stories = Store.ints(day(p, dayNum), "storyIds");
        return !stories.isEmpty() && stories.stream().allMatch(id -> db.find("cards", "key", cardKey(me, p, dayNum, id)) != null);
    }

    private Object planDetail(Req r) {
        JsonObject me = r.me();
        JsonObject p = need("plans", r.i("planId"));
        JsonObject joined = db.where("planUsers", pu -> i(pu, "userId") == i(me, "id") && i(pu, "planId") == i(p, "id")).stream().findFirst().orElse(null);
        if (joined == null) throw new Req.Fail(3, "请先购买该计划");
        int today = today(joined);
        int dayNum = r.i("dayNum") > 0 ? r.i("dayNum") : Math.min(today, i(p, "planDay"));
        JsonObject day = day(p, dayNum);
        List<Integer> missed = new ArrayList<>();
        int cards = 0;
        for (int d = 1; d <= Math.min(today, i(p, "planDay")); d++) {
            if (dayDone(me, p, d)) cards++;
            else if (d < today) missed.add(d);
        }
        final int shown = dayNum;
        return Json.o("id", i(p, "id"), "dayNum", dayNum, "list_pic", s(p, "listPic"), "plan_day", i(p, "planDay"),
                "start_day", s(joined, "createTime"), "plan_name", s(p, "planName"), "pics", Store.arr(p, "pics"),
                "stories", map(rows("stories", Store.ints(day, "storyIds")), st -> Json.o("id", i(st, "id"), "title", s(st, "title"),
                        "coverUrl", s(st, "coverUrl"), "status", db.find("cards", "key", cardKey(me, p, shown, i(st, "id"))) != null ? 2 : 0)),
                "reviews", server.reviews.planReviews(r, i(p, "id")), "no_day_nums", missed, "card_num", cards,
                "submit_time", s(joined, "createTime"), "content", s(day, "content"), "invite_code", s(me, "inviteCode"));
    }

    private static java.util.function.Predicate<JsonObject> distinctBy(String field) {
        java.util.Set<String> seen = new java.util.HashSet<>();
        return o -> seen.add(String.valueOf(s(o, field)));
    }
}
