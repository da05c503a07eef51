// Part of the backend server's stand-in (see LkServer): the endpoints of collections and pickers.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A user's collections: rows of "UserCollects" {userid, articleid, type "2" check-in / "3" route}
 * (written by PoiApi and TripApi), newest collected first, joined with the collected "PoiSign" or
 * "TripRoute" row, its author's nickname and avatar, its place and its counts.
 */
final class CollectApi {
    private CollectApi() {
    }

    static void register(LkServer server) {
        // 收藏的签到 (CollectPoiFragment; the old KeepActivity)
        server.endpoint("ucenter/ucenterV3/listPageSignCollectsV31", request -> signCollects(server.store, request));
        server.endpoint("ucenter/ucenterV3/listPageSignCollects", request -> signCollects(server.store, request));
        // 收藏的路线 (CollectLineFragment)
        server.endpoint("ucenter/ucenterV3/listPageRouteCollectsV33", request -> routeCollects(server.store, request));
    }

    /** The collector named by "userid"; refuses when it is missing or unknown. */
    private static String collector(Store store, Request request) throws LkServer.Refused {
        String userid = request.param("userid", "");
        if (userid.isEmpty()) {
            throw new LkServer.Refused("用户ID不能为空");
        }
        if (store.byId("User", userid) == null) {
            throw new LkServer.Refused("用户不存在");
        }
        return userid;
    }

    /** The ids of the items of this type the user collected, newest collected first. */
    private static List<String> collected(Store store, String userid, String type) {
        List<String> ids = new ArrayList<>();
        for (JSONObject row : store.find("UserCollects", r -> userid.equals(r.getString("userid")) && type.equals(r.getString("type")))) {
            if (!ids.contains(row.getString("articleid"))) {
                ids.add(row.getString("articleid"));
            }
        }
        return ids;
    }

    private static List<JSONObject> signCollects(Store store, Request request) throws LkServer.Refused {
        String userid = collector(store, request);
        List<JSONObject> signs = new ArrayList<>();
        for (String id : collected(store, userid, "2")) {
            JSONObject sign = store.byId("PoiSign", id);
            if (sign != null) {
                signs.add(sign);
            }
        }
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject sign : request.page(signs)) {
            JSONObject vo = new JSONObject(new java.util.LinkedHashMap<>(sign));
            String author = sign.getString("userid");
            joinUser(store, vo, author);
            // 地点：签到行没有的字段取自所属的 PoiSignAddress
            JSONObject address = store.byId("PoiSignAddress", sign.getString("addressid"));
            if (address != null) {
                for (String key : new String[]{"address", "country", "province", "city", "lat", "lng"}) {
                    vo.putIfAbsent(key, address.get(key));
                }
                vo.putIfAbsent("typeitemcode", address.getString("typeitemid"));
            }
            vo.put("zanSumNum", store.find("PoiSignZans", r -> id(sign).equals(r.getString("signid"))).size());
            vo.put("plSumNum", store.find("PoiSignCommentsVO", r -> id(sign).equals(r.getString("signid"))).size());
            vo.put("viewSumNum", store.find("PoiSignViews", r -> id(sign).equals(r.getString("signid"))).size());
            int beans = 0;
            for (JSONObject reward : store.find("PoiSignRewards", r -> id(sign).equals(r.getString("signid")))) {
                beans += reward.getIntValue("totalcoffeebeans");
            }
            vo.put("cdSumNum", beans);
            vo.put("zanflag", !store.find("PoiSignZans", r -> id(sign).equals(r.getString("signid")) && userid.equals(r.getString("zanUserid"))).isEmpty());
            vo.put("scflag", true);
            vo.put("gzflag", follows(store, userid, author));
            page.add(vo);
        }
        return page;
    }

    private static List<JSONObject> routeCollects(Store store, Request request) throws LkServer.Refused {
        String userid = collector(store, request);
        boolean sums = "1".equals(request.param("isQuerySum"));
        List<JSONObject> routes = new ArrayList<>();
        for (String id : collected(store, userid, "3")) {
            JSONObject route = store.byId("TripRoute", id);
            if (route != null) {
                routes.add(route);
            }
        }
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject route : request.page(routes)) {
            JSONObject vo = new JSONObject(new java.util.LinkedHashMap<>(route));
            String author = route.getString("createuserid") != null ? route.getString("createuserid") : route.getString("userid");
            joinUser(store, vo, author);
            if (sums) {
                vo.put("scSumNum", store.find("UserCollects", r -> "3".equals(r.getString("type")) && id(route).equals(r.getString("articleid"))).size());
                vo.put("zanSumNum", store.find("TripRouteZans", r -> id(route).equals(r.getString("routeid"))).size());
                vo.put("plSumNum", store.find("TripRouteCommentsVO", r -> id(route).equals(r.getString("routeid"))).size());
                int beans = 0;
                for (JSONObject reward : store.find("TripRouteRewards", r -> id(route).equals(r.getString("routeid")))) {
                    beans += reward.getIntValue("coffeebeans");
                }
                vo.put("kdSumNum", beans);
            }
            vo.put("zanflag", !store.find("TripRouteZans", r -> id(route).equals(r.getString("routeid")) && userid.equals(r.getString("zanUserid"))).isEmpty());
            vo.put("scflag", true);
            vo.put("gzflag", follows(store, userid, author));
            // 路线的站点，按序号
            if (!vo.containsKey("tripRouteAddressVOList")) {
                List<JSONObject> stops = store.find("TripRouteAddressVO", r -> id(route).equals(r.getString("routeid")));
                stops.sort(Comparator.comparingInt(r -> r.getIntValue("index")));
                vo.put("tripRouteAddressVOList", stops);
            }
            page.add(vo);
        }
        return page;
    }

    private static String id(JSONObject row) {
        return row.getString("id");
    }

    /** The author's nickname and avatar, as the VO entities carry them. */
    private static void joinUser(Store store, JSONObject vo, String author) {
        JSONObject user = store.byId("User", author);
        if (user != null) {
            vo.put("nickname", user.getString("nickname"));
            vo.put("headimgPath", user.getString("headimgPath"));
        }
    }

    /** Whether viewer follows author ("UserFans": userid the followed, gzzUserid the follower). */
    private static boolean follows(Store store, String viewer, String author) {
        return author != null && store.first("UserFans", r -> author.equals(r.getString("userid")) && viewer.equals(r.getString("gzzUserid"))) != null;
    }
}
