// Part of the backend server's stand-in (see LkServer): the endpoints of routes and trips (trip/tripRoute).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes: table "TripRoute" {title, createuserid, distance (m), time (h), country, province, city,
 * mapdictid}; its stops are "TripRouteAddressVO" rows {routeid, addressid, num, distance (m from the
 * stop before)}, joined at read time with the place ("PoiSignAddress") and its check-ins ("PoiSign").
 * Likes "TripRouteZans" {routeid, zanUserid}; collects "UserCollects" {userid, articleid: routeid,
 * type "3"}; rewards "TripRouteRewards" {routeid, rewardUserid, coffeebeans} move "coffeebeans"
 * between User rows; comments "TripRouteCommentsVO" {routeid, content, topDiscussUserid} with
 * replies "PoiSignCommentsSecond" {commentsid, secondPrediscussUserid, secondDiscussUserid, content}.
 */
final class TripApi {
    static final int MIN_STOPS = 3;
    static final int MAX_STOPS = 8;
    static final int MAX_DISTANCE_M = 100 * 1000;
    private static final Comments COMMENTS = new Comments("TripRouteCommentsVO", "routeid", "PoiSignCommentsSecond",
            "tripRouteCommentsSecondlist").unknownUser("", null);

    private TripApi() {
    }

    static void register(LkServer server) {
        server.endpoint("trip/tripRoute/listPageTripRouteInfo", r -> {
            String mapdictid = r.param("mapdictid", "");
            String title = r.param("title", "");
            List<JSONObject> routes = new ArrayList<>();
            for (JSONObject route : server.store.find("TripRoute", row -> mapdictid.isEmpty()
                    || mapdictid.equals(row.getString("mapdictid")))) {
                if (route.getString("title").contains(title)) {
                    routes.add(routeVO(server.store, route, r.param("userid")));
                }
            }
            // 1 头条、2 热门：按互动（赞、评论、收藏、打赏人次）多少排；3 最新及其余：按时间（find 已是新的在前）
            if ("1".equals(r.param("queryType")) || "2".equals(r.param("queryType"))) {
                routes.sort(Comparator.comparingInt((JSONObject vo) -> interactions(server.store, vo)).reversed());
            }
            return r.page(routes);
        });
        server.endpoint("trip/tripRoute/getTripRouteDetail", r -> routeVO(server.store, route(server.store, r.param("routeid")), r.param("userid")));
        server.endpoint("trip/tripRoute/saveTripRoute", r -> saveRoute(server.store, r));
        server.endpoint("trip/tripRoute/deleteTripRoute", r -> {
            String routeid = r.param("routeid");
            JSONObject route = route(server.store, routeid);
            if (!route.getString("createuserid").equals(r.param("userid"))) {
                throw new LkServer.Refused("只能删除自己的路线");
            }
            server.store.delete("TripRoute", row -> row == route);
            server.store.delete("TripRouteAddressVO", row -> routeid.equals(row.getString("routeid")));
            server.store.delete("TripRouteZans", row -> routeid.equals(row.getString("routeid")));
            server.store.delete("UserCollects", row -> "3".equals(row.getString("type")) && routeid.equals(row.getString("articleid")));
            for (JSONObject comment : server.store.find("TripRouteCommentsVO", row -> routeid.equals(row.getString("routeid")))) {
                COMMENTS.delete(server.store, comment);
            }
            return null;
        });

        server.endpoint("trip/tripRoute/saveTripRouteZans", r -> {
            String routeid = route(server.store, r.param("routeid")).getString("id");
            String zanUserid = user(server.store, r.param("zan_userid")).getString("id");
            if (!server.store.delete("TripRouteZans", row -> routeid.equals(row.getString("routeid")) && zanUserid.equals(row.getString("zanUserid")))) {
                JSONObject zan = new JSONObject();
                zan.put("routeid", routeid);
                zan.put("zanUserid", zanUserid);
                server.store.insert("TripRouteZans", zan);
            }
            return null;
        });
        server.endpoint("trip/tripRoute/listPageTripRouteZans", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject zan : server.store.find("TripRouteZans", row -> row.getString("routeid").equals(r.param("routeid")))) {
                list.add(withUser(server.store, new JSONObject(), "zanUserid", zan.getString("zanUserid"), zan));
            }
            return r.page(list);
        });

        server.endpoint("trip/tripRoute/saveTripRouteInUserCollects", r -> {
            String routeid = route(server.store, r.param("articleid")).getString("id");
            String userid = user(server.store, r.param("userid")).getString("id");
            String type = r.param("type", "3");
            if (!server.store.delete("UserCollects", row -> type.equals(row.getString("type"))
                    && routeid.equals(row.getString("articleid")) && userid.equals(row.getString("userid")))) {
                JSONObject collect = new JSONObject();
                collect.put("userid", userid);
                collect.put("articleid", routeid);
                collect.put("type", type);
                server.store.insert("UserCollects", collect);
            }
            return null;
        });
        server.endpoint("trip/tripRoute/listPageTripRouteCollects", r -> {
            String type = r.param("type", "3");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject collect : server.store.find("UserCollects", row -> type.equals(row.getString("type"))
                    && row.getString("articleid").equals(r.param("routeid")))) {
                list.add(withUser(server.store, new JSONObject(), "userid", collect.getString("userid"), collect));
            }
            return r.page(list);
        });

        server.endpoint("trip/tripRoute/saveTripRouteRewards", r -> {
            JSONObject route = route(server.store, r.param("routeid"));
            JSONObject rewarder = user(server.store, r.param("reward_userid"));
            JSONObject author = user(server.store, route.getString("createuserid"));
            int beans = r.intParam("coffebeans", 0);
            Beans.pay(rewarder, author, beans, "请输入正确的打赏数量");
            JSONObject reward = new JSONObject();
            reward.put("routeid", route.getString("id"));
            reward.put("rewardUserid", rewarder.getString("id"));
            reward.put("coffeebeans", beans);
            server.store.insert("TripRouteRewards", reward);
            return null;
        });
        server.endpoint("trip/tripRoute/listPageTripRouteRewards", r -> {
            // 每个打赏人一行：打赏总数，最近打赏的在前
            Map<String, JSONObject> byUser = new LinkedHashMap<>();
            for (JSONObject reward : server.store.find("TripRouteRewards", row -> row.getString("routeid").equals(r.param("routeid")))) {
                JSONObject row = byUser.get(reward.getString("rewardUserid"));
                if (row == null) {
                    row = withUser(server.store, new JSONObject(), "rewardUserid", reward.getString("rewardUserid"), reward);
                    row.put("coffeebeans", 0);
                    byUser.put(reward.getString("rewardUserid"), row);
                }
                row.put("coffeebeans", row.getIntValue("coffeebeans") + reward.getIntValue("coffeebeans"));
            }
            return r.page(new ArrayList<>(byUser.values()));
        });

        server.endpoint("trip/tripRoute/saveTripRouteComments", r -> {
            String routeid = route(server.store, r.param("routeid")).getString("id");
            boolean top = "1".equals(r.param("type"));
            JSONObject row = COMMENTS.save(server.store, r, routeid, top, "用户不存在，请重新登录");
            if (!top) {
                row.put("type", 2);
            }
            return null;
        });
        server.endpoint("trip/tripRoute/listPageTripRouteComment", r -> r.page(COMMENTS.list(server.store,
                row -> row.getString("routeid").equals(r.param("routeid")))));
        server.endpoint("trip/tripRoute/deleteTripRouteComment", r -> {
            COMMENTS.deleteOwn(server.store, r);
            return null;
        });
    }

    /** saveTripRoute: addressList = {"addressList":[{addressid,num,distance}]}, num from 1 in route order. */
    private static Object saveRoute(Store store, Request r) throws LkServer.Refused {
        JSONObject user = user(store, r.param("userid"));
        String title = r.param("title", "").trim();
        if (title.isEmpty()) {
            throw new LkServer.Refused("请输入路线名称");
        }
        JSONArray stops;
        try {
            stops = JSON.parseObject(r.param("addressList", "{}")).getJSONArray("addressList");
        } catch (RuntimeException e) {
            stops = null;
        }
        if (stops == null || stops.size() < MIN_STOPS) {
            throw new LkServer.Refused("至少选择三个地点");
        }
        if (stops.size() > MAX_STOPS) {
            throw new LkServer.Refused("最多选择八个地点");
        }
        if (r.intParam("distance", 0) > MAX_DISTANCE_M) {
            throw new LkServer.Refused("路线总长不能超过100km");
        }
        for (int i = 0; i < stops.size(); i++) {
            if (store.byId("PoiSignAddress", stops.getJSONObject(i).getString("addressid")) == null) {
                throw new LkServer.Refused("地点不存在");
            }
        }
        JSONObject route = new JSONObject();
        route.put("title", title);
        route.put("createuserid", user.getString("id"));
        route.put("distance", r.intParam("distance", 0));
        route.put("time", r.param("time", "0"));
        route.put("mapdictid", r.param("mapdictid", ""));
        route.put("country", r.param("country", ""));
        route.put("province", r.param("province", ""));
        route.put("city", r.param("city", ""));
        store.insert("TripRoute", route);
        for (int i = 0; i < stops.size(); i++) {
            JSONObject sent = stops.getJSONObject(i);
            JSONObject stop = new JSONObject();
            stop.put("routeid", route.getString("id"));
            stop.put("addressid", sent.getString("addressid"));
            stop.put("num", sent.getIntValue("num") > 0 ? sent.getIntValue("num") : i + 1);
            stop.put("distance", (int) sent.getDoubleValue("distance"));
            store.insert("TripRouteAddressVO", stop);
        }
        return null;
    }

    /**
     * A route as TripRouteVO for the viewer: author's nickname/headimgPath, counts (collects,
     * comments with replies, likes, beans), the viewer's zanflag/scflag/gzflag and the stops in route
     * order. Other endpoints listing routes (personal page, collected routes) can answer with it too.
     */
    static JSONObject routeVO(Store store, JSONObject route, String viewer) {
        String routeid = route.getString("id");
        JSONObject vo = new JSONObject(new LinkedHashMap<>(route));
        JSONObject author = store.byId("User", route.getString("createuserid"));
        vo.put("nickname", author == null ? "" : author.getString("nickname"));
        vo.put("headimgPath", author == null ? null : author.getString("headimgPath"));
        List<JSONObject> zans = store.find("TripRouteZans", row -> routeid.equals(row.getString("routeid")));
        List<JSONObject> collects = store.find("UserCollects", row -> "3".equals(row.getString("type")) && routeid.equals(row.getString("articleid")));
        List<JSONObject> comments = store.find("TripRouteCommentsVO", row -> routeid.equals(row.getString("routeid")));
        int replies = 0;
        for (JSONObject comment : comments) {
            replies += store.find("PoiSignCommentsSecond", row -> comment.getString("id").equals(row.getString("commentsid"))).size();
        }
        List<JSONObject> rewards = store.find("TripRouteRewards", row -> routeid.equals(row.getString("routeid")));
        int beans = 0;
        for (JSONObject reward : rewards) {
            beans += reward.getIntValue("coffeebeans");
        }
        vo.put("zanSumNum", zans.size());
        vo.put("scSumNum", collects.size());
        vo.put("plSumNum", comments.size() + replies);
        vo.put("kdSumNum", beans);
        vo.put("zanflag", zans.stream().anyMatch(row -> row.getString("zanUserid").equals(viewer)));
        vo.put("scflag", collects.stream().anyMatch(row -> row.getString("userid").equals(viewer)));
        vo.put("gzflag", store.first("UserFans", row -> route.getString("createuserid").equals(row.getString("userid"))
                && row.getString("gzzUserid") != null && row.getString("gzzUserid").equals(viewer)) != null);
        List<JSONObject> stops = store.find("TripRouteAddressVO", row -> routeid.equals(row.getString("routeid")));
        stops.sort(Comparator.comparingInt(row -> row.getIntValue("num")));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject stop : stops) {
            list.add(stopVO(store, stop));
        }
        vo.put("tripRouteAddressVOList", list);
        return vo;
    }

    /** A stop as TripRouteAddressVO: the place's name, position, category, rating and check-ins. */
    private static JSONObject stopVO(Store store, JSONObject stop) {
        JSONObject vo = new JSONObject(new LinkedHashMap<>(stop));
        String addressid = stop.getString("addressid");
        JSONObject place = store.byId("PoiSignAddress", addressid);
        if (place != null) {
            for (String key : new String[]{"address", "lat", "lng", "typeitemid", "pfStar"}) {
                vo.put(key, place.get(key));
            }
        }
        List<JSONObject> signs = store.find("PoiSign", row -> addressid.equals(row.getString("addressid")));
        vo.put("signSumNum", signs.size());
        vo.put("poiSignList", signs);
        return vo;
    }

    private static int interactions(Store store, JSONObject vo) {
        int rewards = store.find("TripRouteRewards", row -> vo.getString("id").equals(row.getString("routeid"))).size();
        return vo.getIntValue("zanSumNum") + vo.getIntValue("plSumNum") + vo.getIntValue("scSumNum") + rewards;
    }

    /** Copies the user's nickname and head image (as "headimg") and the record's createtime. */
    private static JSONObject withUser(Store store, JSONObject row, String idKey, String userid, JSONObject record) {
        JSONObject user = store.byId("User", userid);
        row.put(idKey, userid);
        row.put("nickname", user == null ? "" : user.getString("nickname"));
        row.put("headimg", user == null ? null : user.getString("headimgPath"));
        row.put("createtime", record.get("createtime"));
        return row;
    }

    private static JSONObject route(Store store, String routeid) throws LkServer.Refused {
        return store.known("TripRoute", routeid, "该路线不存在或已删除");
    }

    private static JSONObject user(Store store, String userid) throws LkServer.Refused {
        return Users.known(store, userid, "用户不存在，请重新登录");
    }
}
