// Part of the backend server's stand-in (see LkServer): the endpoints of face-score contest and the arts collection (user/activity, activity/goods).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The contest: applications are "FaceScoreEntity" rows {userid, activityType "1" by zone / "2" by
 * school, realname, phone, sex, wx, zone, school, xb, beizhu, filePathList, state "3" in review /
 * "2" approved}; only approved entries are listed, with likes ("UserZans" type "1", ywid = the
 * entrant, written by MeetApi) and fans ("UserFans", HomeApi). The zones: seed/zones.json.
 * <p>
 * The arts: the goods dictionary is seed/goodsDicts.json; what a user holds are "GoodsUser" rows
 * {userid, goodscode, goodsname, hrefpath, gzNum (cabinet), boxcode (cell 0–17), type 1 bought / 2
 * stolen, btUserid}: 2 cabinets of 18 cells, 4 for a member ("UserMember", HomeApi.member). Beans are
 * the User row's "coffeebeans", each move recorded as "UserRecordCd" (as WalletApi does). Steal
 * attempts are "GoodsSteal" {userid thief, btUserid robbed, goodscode, goodsname (null for an empty
 * cell), updatetime}: one a day per friend (a user one follows).
 */
final class FaceArtsApi {
    private static final int CELLS = 18;
    private static List<JSONObject> goods;
    private static List<String> zones;

    private FaceArtsApi() {
    }

    static void register(LkServer server) {
        // ------------------------------------------------------------------ the face-score contest
        server.endpoint("system/system/getZones", r -> {
            JSONObject data = new JSONObject();
            data.put("zones", Collections.singletonList(String.join("，", zones())));
            return data;
        });

        // "0" may apply, else the state of the user's application: "3" in review, "2" approved.
        server.endpoint("user/activity/getActivityUserState", r -> {
            JSONObject entry = entry(server.store, user(server.store, r.param("userid")).getString("id"), r.param("activityType", "1"));
            return entry == null ? "0" : entry.getString("state");
        });

        server.endpoint("user/activity/saveAuentication", r -> {
            String userid = user(server.store, r.param("userid")).getString("id");
            String type = r.param("activityType", "1");
            if (entry(server.store, userid, type) != null) {
                throw new LkServer.Refused("您已经提交过申请，请勿重复申请");
            }
            List<String> photos = r.files.getOrDefault("files", new ArrayList<>());
            if (photos.isEmpty()) {
                throw new LkServer.Refused("请选择照片!");
            }
            JSONObject entry = new JSONObject();
            entry.put("userid", userid);
            entry.put("activityType", type);
            for (String field : new String[]{"realname", "phone", "wx", "zone", "school", "xb", "beizhu"}) {
                entry.put(field, r.param(field, ""));
            }
            entry.put("sex", r.intParam("sex", 0));
            entry.put("filePathList", photos);
            entry.put("state", "3");
            server.store.insert("FaceScoreEntity", entry);
            return null;
        });

        // Approved entries of a zone (type 1) or of a sex and school (type 2), most fans first;
        // yzFansNum is the most fans any of them has (the full length of the fans bar).
        server.endpoint("user/activity/listPageActivity", r -> {
            String viewer = r.param("userid", "");
            String type = r.param("activityType", "1");
            String zone = r.param("zone", "");
            String sex = r.param("sex", "");
            String school = r.param("school", "");
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject entry : server.store.find("FaceScoreEntity", e -> type.equals(e.getString("activityType"))
                    && "2".equals(e.getString("state")) && (zone.isEmpty() || zone.equals(e.getString("zone")))
                    && (sex.isEmpty() || sex.equals(e.getString("sex"))) && (school.isEmpty() || school.equals(e.getString("school"))))) {
                String id = entry.getString("userid");
                JSONObject user = server.store.byId("User", id);
                JSONObject vo = new JSONObject();
                vo.put("userid", id);
                vo.put("nickname", user == null ? "" : user.getString("nickname"));
                vo.put("headImgPath", user == null ? "" : user.getString("headimgPath"));
                vo.put("xb", entry.getString("xb"));
                vo.put("beizhu", entry.getString("beizhu"));
                vo.put("filePathList", entry.get("filePathList"));
                vo.put("zansNum", server.store.find("UserZans", z -> "1".equals(z.getString("type")) && id.equals(z.getString("ywid"))).size());
                vo.put("zansFlag", server.store.first("UserZans", z -> "1".equals(z.getString("type")) && id.equals(z.getString("ywid"))
                        && viewer.equals(z.getString("zanUserid"))) == null ? 0 : 1);
                vo.put("fansNum", server.store.find("UserFans", f -> id.equals(f.getString("userid"))).size());
                vo.put("fansFlag", HomeApi.gzstate(server.store, viewer, id) == 2 ? 0 : 1);
                all.add(vo);
            }
            all.sort(Comparator.comparingInt(vo -> -vo.getIntValue("fansNum")));
            JSONObject vos = new JSONObject();
            vos.put("yzFansNum", Math.max(1, all.isEmpty() ? 0 : all.get(0).getIntValue("fansNum")));
            vos.put("activityVOList", r.page(all));
            return vos;
        });

        // ------------------------------------------------------------------------------ the arts
        server.endpoint("activity/goods/getGoodsDictsList", r -> goods());

        // The dictionary entry of an item the user holds, under the item's id (what saleGoodsUser takes).
        server.endpoint("activity/goods/getGoodsDictInfo", r -> {
            JSONObject item = held(server.store, user(server.store, r.param("userid")).getString("id"), r.param("goodsid"));
            JSONObject dict = (JSONObject) dict(item.getString("goodscode")).clone();
            dict.put("id", item.getString("id"));
            return dict;
        });

        // A user's cabinets as anyone sees them, with who last stole from them.
        server.endpoint("activity/goods/getGoodsVOInfo", r -> {
            user(server.store, r.param("userid"));
            JSONObject owner = user(server.store, r.param("view_userid", r.param("userid")));
            String id = owner.getString("id");
            List<JSONObject> items = server.store.find("GoodsUser", g -> id.equals(g.getString("userid")));
            List<JSONObject> heads = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            for (JSONObject steal : server.store.find("GoodsSteal", s -> id.equals(s.getString("btUserid")))) {
                JSONObject thief = server.store.byId("User", steal.getString("userid"));
                if (thief != null && seen.add(thief.getString("id"))) {
                    JSONObject head = new JSONObject();
                    head.put("userid", thief.getString("id"));
                    head.put("nickname", thief.getString("nickname"));
                    head.put("headPath", thief.getString("headimgPath"));
                    heads.add(head);
                }
            }
            JSONObject vo = new JSONObject();
            vo.put("nickname", owner.getString("nickname"));
            vo.put("headimgPath", owner.getString("headimgPath"));
            vo.put("goodsNum", items.size());
            vo.put("isMember", member(server.store, id) ? 1 : 0);
            vo.put("userNum", server.store.find("UserFans", f -> id.equals(f.getString("userid"))).size());
            vo.put("goodsUsersList", items);
            vo.put("headPathList", heads);
            return vo;
        });

        // type 1 buys goodsCode for its price; type 2 steals from bt_userid's cell gzNum/boxCode, type 3
        // tries an empty cell. A refusal the user is told about comes back as flag false and msg.
        server.endpoint("activity/goods/saveGoodsUser", r -> {
            JSONObject user = user(server.store, r.param("userid"));
            String userid = user.getString("id");
            if ("1".equals(r.param("type"))) {
                JSONObject dict = dict(r.param("goodsCode", ""));
                int price = dict.getIntValue("price");
                int cell = freeCell(server.store, userid);
                if (user.getIntValue("coffeebeans") < price) {
                    return state(dict, false, "咖豆不足，购买需要" + price + "咖豆");
                }
                if (cell < 0) {
                    return state(dict, false, "文物柜已经放满了");
                }
                beans(server.store, user, -price, "购买文物" + dict.getString("goodsname"));
                place(server.store, userid, dict, cell);
                return state(dict, true, "购买成功");
            }
            String robbed = user(server.store, r.param("bt_userid")).getString("id");
            if (server.store.first("UserFans", f -> robbed.equals(f.getString("userid")) && userid.equals(f.getString("gzzUserid"))) == null) {
                throw new LkServer.Refused("只能偷好友的文物");
            }
            if (stoleToday(server.store, userid, robbed) != null) {
                return state(null, false, "每个好友每天只能偷一次哦");
            }
            JSONObject item = "2".equals(r.param("type")) ? server.store.first("GoodsUser", g -> robbed.equals(g.getString("userid"))
                    && g.getIntValue("gzNum") == r.intParam("gzNum", -1) && r.param("boxCode", "").equals(g.getString("boxcode"))) : null;
            int cell = freeCell(server.store, userid);
            if (item != null && cell < 0) {
                return state(null, false, "你的文物柜已经放满了");
            }
            JSONObject steal = new JSONObject();
            steal.put("userid", userid);
            steal.put("btUserid", robbed);
            steal.put("updatetime", new Date());
            if (item == null) {
                server.store.insert("GoodsSteal", steal);
                return state(null, true, "很遗憾并没有在这个格子放置藏品再接再厉");
            }
            steal.put("goodscode", item.getString("goodscode"));
            steal.put("goodsname", item.getString("goodsname"));
            server.store.insert("GoodsSteal", steal);
            item.put("userid", userid);
            item.put("gzNum", cell / CELLS);
            item.put("boxcode", String.valueOf(cell % CELLS));
            item.put("type", 2);
            item.put("btUserid", robbed);
            item.put("updatetime", new Date());
            return state(dict(item.getString("goodscode")), true, "恭喜你成功偷取" + item.getString("goodsname"));
        });

        // The users one follows, with how many items they hold and the minutes until one may steal
        // from them again (0: now).
        server.endpoint("activity/goods/getGoodsUserFansInfo", r -> {
            String userid = user(server.store, r.param("userid")).getString("id");
            List<JSONObject> friends = new ArrayList<>();
            for (JSONObject fans : server.store.find("UserFans", f -> userid.equals(f.getString("gzzUserid")))) {
                JSONObject friend = server.store.byId("User", fans.getString("userid"));
                if (friend == null) {
                    continue;
                }
                String id = friend.getString("id");
                JSONObject row = new JSONObject();
                row.put("id", id);
                row.put("userid", id);
                row.put("nickname", friend.getString("nickname"));
                row.put("headimgPath", friend.getString("headimgPath"));
                row.put("isAuth", auth(server.store, id));
                row.put("isMember", member(server.store, id) ? 1 : 0);
                row.put("goodsNum", server.store.find("GoodsUser", g -> id.equals(g.getString("userid"))).size());
                row.put("minuteTime", stoleToday(server.store, userid, id) == null ? 0
                        : Math.max(1, Duration.between(LocalDateTime.now(), LocalDate.now().plusDays(1).atStartOfDay()).toMinutes()));
                friends.add(row);
            }
            return friends;
        });

        // Who came to steal from the user, newest first.
        server.endpoint("activity/goods/listPageGoodsUserInfo", r -> {
            String userid = user(server.store, r.param("userid")).getString("id");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject steal : r.page(server.store.find("GoodsSteal", s -> userid.equals(s.getString("btUserid"))))) {
                JSONObject thief = server.store.byId("User", steal.getString("userid"));
                JSONObject row = new JSONObject();
                row.put("id", steal.getString("id"));
                row.put("userid", steal.getString("userid"));
                row.put("btUserid", userid);
                row.put("goodscode", steal.getString("goodscode"));
                row.put("goodsname", steal.getString("goodsname"));
                row.put("updatetime", steal.getDate("updatetime"));
                row.put("nickname", thief == null ? "" : thief.getString("nickname"));
                row.put("headPath", thief == null ? "" : thief.getString("headimgPath"));
                row.put("isAuth", auth(server.store, steal.getString("userid")));
                row.put("isMember", member(server.store, steal.getString("userid")) ? 1 : 0);
                list.add(row);
            }
            return list;
        });

        // Moves an item to cabinet gzNum2, cell boxCode2; an item already there changes places with it.
        server.endpoint("activity/goods/excGoodsUser", r -> {
            String userid = user(server.store, r.param("userid")).getString("id");
            JSONObject item = held(server.store, userid, r.param("goodsid"));
            int gzNum = r.intParam("gzNum2", -1);
            int box = r.intParam("boxCode2", -1);
            if (gzNum < 0 || box < 0 || box >= CELLS || gzNum >= cabinets(server.store, userid)) {
                throw new LkServer.Refused("没有这个格子");
            }
            JSONObject other = server.store.first("GoodsUser", g -> userid.equals(g.getString("userid"))
                    && g.getIntValue("gzNum") == gzNum && String.valueOf(box).equals(g.getString("boxcode")));
            if (other != null && other != item) {
                other.put("gzNum", item.getIntValue("gzNum"));
                other.put("boxcode", item.getString("boxcode"));
                other.put("updatetime", new Date());
            }
            item.put("gzNum", gzNum);
            item.put("boxcode", String.valueOf(box));
            item.put("updatetime", new Date());
            return null;
        });

        // Sells an item back for its price.
        server.endpoint("activity/goods/saleGoodsUser", r -> {
            JSONObject user = user(server.store, r.param("userid"));
            JSONObject item = held(server.store, user.getString("id"), r.param("goodsid"));
            JSONObject dict = dict(item.getString("goodscode"));
            server.store.delete("GoodsUser", g -> g == item);
            beans(server.store, user, dict.getIntValue("price"), "出售文物" + dict.getString("goodsname"));
            return null;
        });
    }

    private static JSONObject user(Store store, String id) throws LkServer.Refused {
        return store.known("User", id, "用户不存在");
    }

    private static JSONObject entry(Store store, String userid, String type) {
        return store.first("FaceScoreEntity", e -> userid.equals(e.getString("userid")) && type.equals(e.getString("activityType")));
    }

    private static boolean member(Store store, String userid) {
        return HomeApi.member(store, userid) != 2;
    }

    private static int auth(Store store, String userid) {
        return store.first("UserAuth", a -> userid.equals(a.getString("userid")) && "2".equals(a.getString("state"))) == null ? 0 : 1;
    }

    private static int cabinets(Store store, String userid) {
        return member(store, userid) ? 4 : 2;
    }

    private static JSONObject held(Store store, String userid, String goodsid) throws LkServer.Refused {
        JSONObject item = store.byId("GoodsUser", goodsid);
        if (item == null || !userid.equals(item.getString("userid"))) {
            throw new LkServer.Refused("该文物不存在");
        }
        return item;
    }

    private static JSONObject dict(String goodscode) throws LkServer.Refused {
        for (JSONObject dict : goods()) {
            if (dict.getString("goodscode").equals(goodscode)) {
                return dict;
            }
        }
        throw new LkServer.Refused("没有这件文物");
    }

    /** The first empty cell (cabinet * 18 + cell) of the user's cabinets, or -1 when all are full. */
    private static int freeCell(Store store, String userid) {
        Set<Integer> taken = new HashSet<>();
        for (JSONObject item : store.find("GoodsUser", g -> userid.equals(g.getString("userid")))) {
            taken.add(item.getIntValue("gzNum") * CELLS + Integer.parseInt(item.getString("boxcode")));
        }
        for (int cell = 0; cell < cabinets(store, userid) * CELLS; cell++) {
            if (!taken.contains(cell)) {
                return cell;
            }
        }
        return -1;
    }

    private static void place(Store store, String userid, JSONObject dict, int cell) {
        JSONObject item = new JSONObject();
        item.put("userid", userid);
        item.put("goodscode", dict.getString("goodscode"));
        item.put("goodsname", dict.getString("goodsname"));
        item.put("hrefpath", dict.getString("hrefpath"));
        item.put("gzNum", cell / CELLS);
        item.put("boxcode", String.valueOf(cell % CELLS));
        item.put("type", 1);
        item.put("isSell", 0);
        item.put("updatetime", new Date());
        store.insert("GoodsUser", item);
    }

    private static JSONObject stoleToday(Store store, String thief, String robbed) {
        LocalDate today = LocalDate.now();
        return store.first("GoodsSteal", s -> thief.equals(s.getString("userid")) && robbed.equals(s.getString("btUserid"))
                && s.getDate("createtime").toInstant().atZone(ZoneId.systemDefault()).toLocalDate().equals(today));
    }

    private static void beans(Store store, JSONObject user, int beans, String what) {
        user.put("coffeebeans", user.getIntValue("coffeebeans") + beans);
        JSONObject cd = new JSONObject();
        cd.put("userid", user.getString("id"));
        cd.put("cdnum", beans);
        cd.put("type", "goods");
        cd.put("beizhu", what + " " + (beans > 0 ? "+" : "") + beans + "咖豆");
        cd.put("updatetime", new Date());
        store.insert("UserRecordCd", cd);
    }

    /** StateVO: the dictionary entry (if any) with flag and msg. */
    private static JSONObject state(JSONObject dict, boolean flag, String msg) {
        JSONObject state = dict == null ? new JSONObject() : (JSONObject) dict.clone();
        state.put("flag", flag);
        state.put("msg", msg);
        return state;
    }

    private static synchronized List<JSONObject> goods() {
        if (goods == null) {
            goods = JSON.parseArray(read("goodsDicts.json"), JSONObject.class);
        }
        return goods;
    }

    private static synchronized List<String> zones() {
        if (zones == null) {
            zones = JSON.parseArray(read("zones.json"), String.class);
        }
        return zones;
    }

    private static String read(String name) {
        try {
            return new String(Files.readAllBytes(new File("stubs/server/seed/" + name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "[]";
        }
    }
}
