// Part of the backend server's stand-in (see LkServer): the endpoints of wallet, beans, points, medals, membership (ucenter/userPurse, userTrade).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Balances are fields of the "User" row: "coffeebeans" (beans) and "jf" (points), with "level" following
 * from jf (LEVEL_JF). What earns or spends them is recorded as "UserRecordCd" {userid, cdnum, type, beizhu,
 * updatetime} and "UserRecordJf" {userid, jfnum, type, beizhu, updatetime} (type "qd" sign-in, "bq" make-up
 * sign-in, "hp" store rating). Sign-ins are "UserRecordQd" {userid, qdDate "yyyy-MM-dd", qdtype "1" signed
 * that day / "2" made up later, cdnum}. Claimed medals are "UserMedal" {userid, type, medalname, filename}
 * (the medals of each type: seed/medals.json). Orders are "UserTrade" {userid, buyType, itemType, subject,
 * totalFee, state "0" unpaid}: the billing answers unpaid, so nothing is ever added by an order.
 * Read from other areas: "UserMember" {userid, hytype, expiredtime} (membership, as HomeApi.member reads
 * it), "UserAuth" (state "2" approved), rewards received and given ("ArticleRewards" {userid, rewardUserid,
 * coffeebeans}, "PoiSignRewards" {userid, reward_userid, totalcoffeebeans}, "TripRouteRewards" {routeid,
 * rewardUserid, coffeebeans} with the route's createuserid), "UserFans", "PoiSign", "LightedCity"
 * {userid, country, province, city}: a member's make-up lighting adds a row with type "after".
 */
final class WalletApi {
    private WalletApi() {
    }

    /** Points needed for levels 1, 2, …; below the first a user is level 0. */
    private static final int[] LEVEL_JF = {50, 150, 300, 500, 800, 1200, 1800, 2600, 3600};
    private static final String[] LEVEL_NAMES = {"新手", "旅行新人", "旅行爱好者", "旅行达人", "资深旅行家", "旅行专家",
            "旅行大师", "旅行宗师", "旅行传奇", "旅行之王"};
    private static final int SIGN_BEANS = 5;
    private static final int SIGN_JF = 5;
    private static final int MAKE_UP_COST = 10;
    private static final int RATING_BEANS = 10;
    private static final int RATING_JF = 20;
    /** Cities a member may light by hand each month. */
    private static final int LIGHTS_A_MONTH = 3;

    /** Purchases: buyType "1" beans (itemType 1–4, as BuyBeanActivity offers them), "2" membership (1–3). */
    private static final String[][] BEAN_PLANS = {{"60咖豆", "6.00"}, {"300咖豆", "30.00"}, {"680咖豆", "68.00"}, {"1280咖豆", "128.00"}};
    private static final String[][] MEMBER_PLANS = {{"普通会员一个月", "10.00"}, {"普通会员三个月", "25.00"}, {"年费会员十二个月", "88.00"}};

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static List<JSONObject> medals;

    static void register(LkServer server) {
        // 钱包 / 购买咖豆: the balance.
        server.endpoint("ucenter/userPurse/toWalletPage", request -> {
            JSONObject user = Users.known(server.store, request.param("userid"));
            JSONObject account = new JSONObject();
            account.put("id", user.getString("id"));
            account.put("userid", user.getString("id"));
            account.put("cdnum", user.getIntValue("coffeebeans"));
            account.put("jfnum", user.getIntValue("jf"));
            account.put("nickname", user.getString("nickname"));
            account.put("headimgPath", user.getString("headimgPath"));
            return account;
        });

        // 获取咖豆: the balance and which tasks are done.
        server.endpoint("ucenter/userPurse/toGetCdPage", request -> {
            JSONObject user = Users.known(server.store, request.param("userid"));
            JSONObject page = simple(user);
            page.put("yhdCdnum", user.getIntValue("coffeebeans"));
            putStates(server.store, user, page);
            return page;
        });

        // 等级: level, points and the points still needed for the next level.
        server.endpoint("ucenter/userPurse/toLevelPage", request -> {
            JSONObject user = Users.known(server.store, request.param("userid"));
            int jf = user.getIntValue("jf");
            int level = level(jf);
            JSONObject page = simple(user);
            page.put("userid", user.getString("id"));
            page.put("level", level);
            page.put("levelname", LEVEL_NAMES[level]);
            page.put("currentJf", jf);
            page.put("nextLevelNeedJf", level < LEVEL_JF.length ? LEVEL_JF[level] - jf : 0);
            putStates(server.store, user, page);
            return page;
        });

        server.endpoint("ucenter/userPurse/listPageUserRecordCd", request -> {
            JSONObject user = Users.known(server.store, request.param("userid"));
            return request.page(beanRecords(server.store, user.getString("id")));
        });

        server.endpoint("ucenter/userPurse/listPageUserRecordJf", request -> {
            String userid = Users.known(server.store, request.param("userid")).getString("id");
            return request.page(server.store.find("UserRecordJf", row -> userid.equals(row.getString("userid"))));
        });

        // 签到日历: this month's signed days.
        server.endpoint("ucenter/userPurse/toUserRecordQd", request ->
                signIns(server.store, Users.known(server.store, request.param("userid"))));

        // 签到: today, once.
        server.endpoint("ucenter/userPurse/saveUserRecordQd", request -> {
            JSONObject user = Users.known(server.store, request.param("userid"));
            LocalDate today = LocalDate.now();
            if (signed(server.store, user.getString("id"), today)) {
                throw new LkServer.Refused("今天已经签到过了");
            }
            JSONObject qd = new JSONObject();
            qd.put("userid", user.getString("id"));
            qd.put("qdDate", today.format(DAY));
            qd.put("qdtype", "1");
            qd.put("cdnum", SIGN_BEANS);
            server.store.insert("UserRecordQd", qd);
            earn(server.store, user, SIGN_BEANS, SIGN_JF, "qd", "每日签到");
            return signIns(server.store, user);
        });

        // 补签: an earlier day of this month not yet signed, for MAKE_UP_COST beans.
        server.endpoint("ucenter/userPurse/saveUserRecordQdAgain", request -> {
            JSONObject user = Users.known(server.store, request.param("userid"));
            LocalDate today = LocalDate.now();
            LocalDate day;
            try {
                day = LocalDate.parse(request.param("bqDate", "").trim(), DateTimeFormatter.ofPattern("yyyy-M-d"));
            } catch (DateTimeParseException e) {
                throw new LkServer.Refused("请选择补签的日期");
            }
            if (!day.isBefore(today) || day.getMonthValue() != today.getMonthValue() || day.getYear() != today.getYear()) {
                throw new LkServer.Refused("只能补签本月今天以前的日期");
            }
            if (signed(server.store, user.getString("id"), day)) {
                throw new LkServer.Refused("这一天已经签到过了");
            }
            if (user.getIntValue("coffeebeans") < MAKE_UP_COST) {
                throw new LkServer.Refused("咖豆不足，补签需要" + MAKE_UP_COST + "咖豆");
            }
            JSONObject qd = new JSONObject();
            qd.put("userid", user.getString("id"));
            qd.put("qdDate", day.format(DAY));
            qd.put("qdtype", "2");
            qd.put("cdnum", 0);
            server.store.insert("UserRecordQd", qd);
            earn(server.store, user, -MAKE_UP_COST, 0, "bq", "补签" + day.format(DAY));
            return signIns(server.store, user);
        });

        // The reward for rating the app in a store, once.
        server.endpoint("ucenter/userPurse/hpSendKdAndJf", request -> {
            JSONObject user = Users.known(server.store, request.param("userid"));
            if (rated(server.store, user.getString("id"))) {
                throw new LkServer.Refused("您已经领取过好评奖励了");
            }
            earn(server.store, user, RATING_BEANS, RATING_JF, "hp", "商店好评");
            return null;
        });

        // 会员中心: the membership not yet expired; hytype null and expiredtime "" for none.
        server.endpoint("ucenter/userPurse/toMemberPage", request -> {
            JSONObject user = Users.known(server.store, request.param("userid"));
            JSONObject membership = HomeApi.membership(server.store, user.getString("id"));
            JSONObject page = new JSONObject();
            page.put("userid", user.getString("id"));
            page.put("nickname", user.getString("nickname"));
            page.put("headimgPath", user.getString("headimgPath"));
            page.put("expiredtime", membership == null ? "" : membership.getString("expiredtime"));
            if (membership != null) {
                page.put("id", membership.getString("id"));
                page.put("hytype", membership.get("hytype") == null ? 1 : membership.getIntValue("hytype"));
                page.put("beizhu", membership.getString("beizhu"));
            }
            return page;
        });

        // An order to pay through Alipay: the order string PayTask.pay takes. It stays unpaid.
        server.endpoint("ucenter/userTrade/getMobilePayParam", request -> {
            JSONObject user = Users.known(server.store, request.param("userid"));
            String buyType = request.param("buyType", "");
            String[][] plans = "1".equals(buyType) ? BEAN_PLANS : "2".equals(buyType) ? MEMBER_PLANS : new String[0][];
            int item = request.intParam("itemType", 0);
            if (item < 1 || item > plans.length) {
                throw new LkServer.Refused("没有该购买项");
            }
            JSONObject trade = new JSONObject();
            trade.put("userid", user.getString("id"));
            trade.put("buyType", buyType);
            trade.put("itemType", String.valueOf(item));
            trade.put("subject", plans[item - 1][0]);
            trade.put("totalFee", plans[item - 1][1]);
            trade.put("state", "0");
            server.store.insert("UserTrade", trade);
            return "partner=\"lvka\"&out_trade_no=\"" + trade.getString("id") + "\"&subject=\"" + plans[item - 1][0]
                    + "\"&body=\"旅咖\"&total_fee=\"" + plans[item - 1][1]
                    + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
        });

        // 咖豆: the balance and who rewarded the user, most beans first.
        server.endpoint("ucenter/ucenter/listPageUCenterCoffebeans", request -> {
            JSONObject user = Users.known(server.store, request.param("userid"));
            Map<String, JSONObject> byRewarder = new LinkedHashMap<>();
            for (JSONObject reward : rewards(server.store, user.getString("id"), true)) {
                JSONObject info = byRewarder.computeIfAbsent(reward.getString("rewardUserid"), id -> {
                    JSONObject rewarder = userOrEmpty(server.store, id);
                    JSONObject row = new JSONObject();
                    row.put("userid", user.getString("id"));
                    row.put("rewardUserid", id);
                    row.put("coffebeans", 0);
                    row.put("rewardUserNickname", rewarder.getString("nickname"));
                    row.put("rewardUserHeadImgPath", rewarder.getString("headimgPath"));
                    row.put("rewardUserMark", rewarder.getString("mark"));
                    return row;
                });
                info.put("coffebeans", info.getIntValue("coffebeans") + reward.getIntValue("coffeebeans"));
            }
            List<JSONObject> ranking = new ArrayList<>(byRewarder.values());
            ranking.sort(Comparator.comparingInt(r -> -r.getIntValue("coffebeans")));
            JSONObject vo = new JSONObject();
            vo.put("userid", user.getString("id"));
            vo.put("userNickname", user.getString("nickname"));
            vo.put("userHeadImgPath", user.getString("headimgPath"));
            vo.put("userMark", user.getString("mark"));
            vo.put("userTotalCoffebeans", user.getIntValue("coffeebeans"));
            vo.put("userRewardsList", request.page(ranking));
            return vo;
        });

        // Each reward the user received, newest first.
        server.endpoint("ucenter/ucenter/listPageUCenterReward", request -> {
            JSONObject user = Users.known(server.store, request.param("userid"));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject reward : request.page(rewards(server.store, user.getString("id"), true))) {
                JSONObject rewarder = userOrEmpty(server.store, reward.getString("rewardUserid"));
                JSONObject vo = new JSONObject();
                vo.put("userid", user.getString("id"));
                vo.put("nickname", user.getString("nickname"));
                vo.put("mark", user.getString("mark"));
                vo.put("headImgpath", user.getString("headimgPath"));
                vo.put("rewardUserid", reward.getString("rewardUserid"));
                vo.put("coffeeBeans", reward.getIntValue("coffeebeans"));
                vo.put("rewardNickname", rewarder.getString("nickname"));
                vo.put("rewardMark", rewarder.getString("mark"));
                vo.put("rewardHeadImgpath", rewarder.getString("headimgPath"));
                vo.put("rewardDate", reward.getDate("createtime"));
                list.add(vo);
            }
            return list;
        });

        // The medals of a type: flag 1 claimed, 2 reached and claimable, 0 not reached.
        server.endpoint("ucenter/ucenter/getUserMedal", request -> {
            String userid = Users.known(server.store, request.param("userid")).getString("id");
            int type = request.intParam("type", 0);
            int progress = progress(server.store, userid, type);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject medal : medals()) {
                if (medal.getIntValue("type") != type) {
                    continue;
                }
                JSONObject vo = new JSONObject();
                vo.put("medalname", medal.getString("medalname"));
                vo.put("filename", medal.getString("filename"));
                vo.put("beizhu", medal.getString("beizhu"));
                vo.put("flag", claimed(server.store, userid, medal) ? 1 : progress >= medal.getIntValue("need") ? 2 : 0);
                list.add(vo);
            }
            return list;
        });

        // Claims a reached medal (type = the medal's type, as MedalAdapter sends it).
        server.endpoint("ucenter/ucenter/saveUserMedal", request -> {
            String userid = Users.known(server.store, request.param("userid")).getString("id");
            int type = request.intParam("type", 0);
            JSONObject medal = medals().stream().filter(m -> m.getIntValue("type") == type
                    && m.getString("medalname").equals(request.param("medal_name"))).findFirst().orElse(null);
            if (medal == null) {
                throw new LkServer.Refused("没有该勋章");
            }
            if (claimed(server.store, userid, medal)) {
                throw new LkServer.Refused("您已经获得该勋章了");
            }
            if (progress(server.store, userid, type) < medal.getIntValue("need")) {
                throw new LkServer.Refused("还未达到获得条件：" + medal.getString("beizhu"));
            }
            JSONObject row = new JSONObject();
            row.put("userid", userid);
            row.put("type", type);
            row.put("medalname", medal.getString("medalname"));
            row.put("filename", medal.getString("filename"));
            server.store.insert("UserMedal", row);
            return null;
        });

        // Make-up lighting is for members only: the lights left this month, or 101 for a non-member.
        server.endpoint("footmark/footmark/canLightedFootmark", request -> {
            JSONObject user = Users.known(server.store, request.param("userid"));
            return lightsLeft(server.store, user.getString("id"));
        });

        // address: "中国#<city>" for a city of China, else a country.
        server.endpoint("footmark/footmark/saveLightedFootmark", request -> {
            String userid = Users.known(server.store, request.param("userid")).getString("id");
            if (lightsLeft(server.store, userid) <= 0) {
                throw new LkServer.Refused("本月补点亮次数已用完");
            }
            String address = request.param("address", "").trim();
            String country = address.contains("#") ? address.substring(0, address.indexOf('#')) : address;
            String city = address.contains("#") ? address.substring(address.indexOf('#') + 1) : "";
            if (country.isEmpty()) {
                throw new LkServer.Refused("请选择要点亮的地点");
            }
            if (server.store.first("LightedCity", row -> userid.equals(row.getString("userid"))
                    && country.equals(row.getString("country")) && city.equals(str(row, "city"))) != null) {
                throw new LkServer.Refused("该地点已经点亮过了");
            }
            JSONObject lit = new JSONObject();
            lit.put("userid", userid);
            lit.put("country", country);
            lit.put("province", "");
            lit.put("city", city);
            lit.put("type", request.param("type", "after"));
            server.store.insert("LightedCity", lit);
            return null;
        });
    }

    private static JSONObject userOrEmpty(Store store, String id) {
        JSONObject user = store.byId("User", id);
        return user == null ? new JSONObject() : user;
    }

    /** UserSimple: id, nickname, headimgPath. */
    private static JSONObject simple(JSONObject user) {
        JSONObject vo = new JSONObject();
        vo.put("id", user.getString("id"));
        vo.put("nickname", user.getString("nickname"));
        vo.put("headimgPath", user.getString("headimgPath"));
        return vo;
    }

    private static String str(JSONObject row, String key) {
        return row.getString(key) == null ? "" : row.getString(key);
    }

    /** The tasks' states: profile complete, verified, membership (1/3 member, 2 none), store rating done. */
    private static void putStates(Store store, JSONObject user, JSONObject page) {
        String userid = user.getString("id");
        boolean complete = !str(user, "nickname").isEmpty() && !str(user, "headimgPath").isEmpty()
                && !str(user, "birthday").isEmpty() && !str(user, "city").isEmpty();
        page.put("wszlState", complete ? 1 : 0);
        page.put("rzState", store.first("UserAuth", r -> userid.equals(r.getString("userid")) && "2".equals(r.getString("state"))) != null ? 1 : 0);
        page.put("hyState", HomeApi.member(store, userid));
        page.put("hpState", rated(store, userid) ? 1 : 0);
    }

    private static int level(int jf) {
        int level = 0;
        while (level < LEVEL_JF.length && jf >= LEVEL_JF[level]) {
            level++;
        }
        return level;
    }

    /** Adds beans and points to the user's balances (either may be negative or 0) and records each. */
    private static void earn(Store store, JSONObject user, int beans, int jf, String type, String what) {
        Date now = new Date();
        if (beans != 0) {
            user.put("coffeebeans", user.getIntValue("coffeebeans") + beans);
            JSONObject cd = new JSONObject();
            cd.put("userid", user.getString("id"));
            cd.put("cdnum", beans);
            cd.put("type", type);
            cd.put("beizhu", what + " " + (beans > 0 ? "+" : "") + beans + "咖豆");
            cd.put("updatetime", now);
            store.insert("UserRecordCd", cd);
        }
        if (jf != 0) {
            user.put("jf", user.getIntValue("jf") + jf);
            user.put("level", level(user.getIntValue("jf")));
            JSONObject record = new JSONObject();
            record.put("userid", user.getString("id"));
            record.put("jfnum", jf);
            record.put("type", type);
            record.put("beizhu", what);
            record.put("updatetime", now);
            store.insert("UserRecordJf", record);
        }
    }

    private static boolean rated(Store store, String userid) {
        return store.first("UserRecordCd", r -> userid.equals(r.getString("userid")) && "hp".equals(r.getString("type"))) != null;
    }

    private static boolean signed(Store store, String userid, LocalDate day) {
        String date = day.format(DAY);
        return store.first("UserRecordQd", r -> userid.equals(r.getString("userid")) && date.equals(r.getString("qdDate"))) != null;
    }

    /**
     * UserRecordQdVO: days signed in all (sumQdNum), the run of days signed up to today (or yesterday
     * while today is not yet signed) as qdtype, beans earned by signing in, and this month's days.
     */
    private static JSONObject signIns(Store store, JSONObject user) {
        String userid = user.getString("id");
        List<JSONObject> all = store.find("UserRecordQd", r -> userid.equals(r.getString("userid")));
        LocalDate today = LocalDate.now();
        String month = today.format(DateTimeFormatter.ofPattern("yyyy-MM-"));
        List<String> days = new ArrayList<>();
        int beans = 0;
        for (JSONObject qd : all) {
            beans += qd.getIntValue("cdnum");
            if (qd.getString("qdDate").startsWith(month)) {
                days.add(qd.getString("qdDate"));
            }
        }
        days.sort(null);
        LocalDate day = signed(store, userid, today) ? today : today.minusDays(1);
        int run = 0;
        while (signed(store, userid, day)) {
            run++;
            day = day.minusDays(1);
        }
        JSONObject vo = simple(user);
        vo.put("userid", userid);
        vo.put("sumQdNum", all.size());
        vo.put("qdtype", run);
        vo.put("sumCdnum", beans);
        vo.put("datelist", days);
        return vo;
    }

    /**
     * Rewards the user received (received true) or gave, newest first, each as {userid (the author),
     * rewardUserid, coffeebeans, createtime}, from the reward tables of articles and footmarks, check-ins
     * and routes.
     */
    private static List<JSONObject> rewards(Store store, String userid, boolean received) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : store.find("ArticleRewards", r -> true)) {
            list.add(reward(row.getString("userid"), row.getString("rewardUserid"), row.getIntValue("coffeebeans"), row));
        }
        for (JSONObject row : store.find("PoiSignRewards", r -> true)) {
            list.add(reward(row.getString("userid"), row.getString("reward_userid"), row.getIntValue("totalcoffeebeans"), row));
        }
        for (JSONObject row : store.find("TripRouteRewards", r -> true)) {
            JSONObject route = store.byId("TripRoute", row.getString("routeid"));
            list.add(reward(route == null ? null : route.getString("createuserid"), row.getString("rewardUserid"),
                    row.getIntValue("coffeebeans"), row));
        }
        list.removeIf(r -> !userid.equals(r.getString(received ? "userid" : "rewardUserid")));
        list.sort(Comparator.comparing((JSONObject r) -> r.getDate("createtime")).reversed());
        return list;
    }

    private static JSONObject reward(String author, String rewarder, int beans, JSONObject row) {
        JSONObject reward = new JSONObject();
        reward.put("userid", author);
        reward.put("rewardUserid", rewarder);
        reward.put("coffeebeans", beans);
        reward.put("createtime", row.getDate("createtime"));
        return reward;
    }

    /** The bean records (UserRecordCd: beizhu, updatetime), newest first: earnings and spending, rewards in and out. */
    private static List<JSONObject> beanRecords(Store store, String userid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : store.find("UserRecordCd", r -> userid.equals(r.getString("userid")))) {
            list.add(record(row.getString("beizhu"), row.getDate("updatetime")));
        }
        for (JSONObject reward : rewards(store, userid, true)) {
            list.add(record("收到" + str(userOrEmpty(store, reward.getString("rewardUserid")), "nickname") + "的打赏 +"
                    + reward.getIntValue("coffeebeans") + "咖豆", reward.getDate("createtime")));
        }
        for (JSONObject reward : rewards(store, userid, false)) {
            list.add(record("打赏" + str(userOrEmpty(store, reward.getString("userid")), "nickname") + " -"
                    + reward.getIntValue("coffeebeans") + "咖豆", reward.getDate("createtime")));
        }
        list.sort(Comparator.comparing((JSONObject r) -> r.getDate("updatetime")).reversed());
        return list;
    }

    private static JSONObject record(String beizhu, Date time) {
        JSONObject record = new JSONObject();
        record.put("beizhu", beizhu);
        record.put("updatetime", time);
        return record;
    }

    /** A member's make-up lightings left this month; a non-member is refused. */
    private static int lightsLeft(Store store, String userid) throws LkServer.Refused {
        if (HomeApi.member(store, userid) == 2) {
            throw new LkServer.Refused("您还不是会员，开通会员后才能补点亮城市");
        }
        LocalDate today = LocalDate.now();
        long used = store.find("LightedCity", row -> userid.equals(row.getString("userid")) && "after".equals(row.getString("type"))).stream()
                .map(row -> row.getDate("createtime").toInstant().atZone(ZoneId.systemDefault()).toLocalDate())
                .filter(day -> day.getYear() == today.getYear() && day.getMonthValue() == today.getMonthValue())
                .count();
        return (int) Math.max(0, LIGHTS_A_MONTH - used);
    }

    private static boolean claimed(Store store, String userid, JSONObject medal) {
        return store.first("UserMedal", r -> userid.equals(r.getString("userid")) && r.getIntValue("type") == medal.getIntValue("type")
                && medal.getString("medalname").equals(r.getString("medalname"))) != null;
    }

    /**
     * How far the user is towards a type's medals: 1 the level, 2 countries lit, 3 fans, 4 check-ins
     * posted, 5 cities lit.
     */
    private static int progress(Store store, String userid, int type) {
        List<JSONObject> lit = store.find("LightedCity", r -> userid.equals(r.getString("userid")));
        switch (type) {
            case 1:
                JSONObject user = store.byId("User", userid);
                return level(user == null ? 0 : user.getIntValue("jf"));
            case 2:
                return (int) lit.stream().map(r -> r.getString("country")).filter(Objects::nonNull).distinct().count();
            case 3:
                return store.find("UserFans", r -> userid.equals(r.getString("userid"))).size();
            case 4:
                return store.find("PoiSign", r -> userid.equals(r.getString("userid"))).size();
            case 5:
                return (int) lit.stream().filter(r -> !str(r, "city").isEmpty()).map(r -> r.getString("country") + "|" + r.getString("city")).distinct().count();
            default:
                return 0;
        }
    }

    private static synchronized List<JSONObject> medals() {
        if (medals == null) {
            try {
                medals = JSON.parseArray(new String(Files.readAllBytes(new File("stubs/server/seed/medals.json").toPath()),
                        StandardCharsets.UTF_8), JSONObject.class);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return medals;
    }
}
