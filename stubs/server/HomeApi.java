// Part of the backend server's stand-in (see LkServer): the endpoints of the main screen: version, IM token, search (system/system, im/im, ucenter search).
// Tables: "AppVersion" {type, versionNum, downloadPath, isForce, beizhu} (releases published after
// the seed's), "UserFans" {userid followed, gzzUserid follower}, "UserVisitor" {userid visited,
// visitorUserid}, "UserMember" {userid, hytype, expiredtime}; reads "User", "UserCollects",
// "PoiSign", "PoiSignAddress" and the routes through TripApi.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class HomeApi {
    private HomeApi() {
    }

    static void register(LkServer server) {
        // The newest release of the app for the device type: the released versions (seed) and any
        // published since (table "AppVersion").
        server.endpoint("system/system/appUpdate", request -> {
            String type = request.param("type", "3");
            JSONObject newest = null;
            List<JSONObject> versions = new ArrayList<>(seed("AppVersion.json"));
            versions.addAll(server.store.find("AppVersion", row -> true));
            for (JSONObject version : versions) {
                if (type.equals(version.getString("type"))
                        && (newest == null || version.getIntValue("versionNum") > newest.getIntValue("versionNum"))) {
                    newest = version;
                }
            }
            if (newest == null) {
                throw new LkServer.Refused("没有版本信息");
            }
            return newest;
        });
        // The IM token of a known user: the in-process IM takes the user's id as the token.
        server.endpoint("im/im/getRIMToken", request -> {
            JSONObject user = server.store.known("User", request.param("userid"), "用户不存在");
            return user.getString("id");
        });
        server.endpoint("im/im/getUserSimple", request -> {
            JSONArray users = new JSONArray();
            for (String id : request.param("userid", "").split(",")) {
                JSONObject user = server.store.byId("User", id.trim());
                if (user != null) {
                    JSONObject simple = new JSONObject();
                    simple.put("id", user.getString("id"));
                    simple.put("nickname", user.getString("nickname"));
                    // "" for a user without a head: the callers parse it as a Uri
                    simple.put("headimgPath", user.getString("headimgPath") == null ? "" : user.getString("headimgPath"));
                    users.add(simple);
                }
            }
            return users;
        });
        // Follow or unfollow (userid = the followed user, gzzUserid = the follower): the new gzstate.
        server.endpoint("ucenter/ucenter/saveUserFans", request -> {
            String userid = request.param("userid");
            String follower = request.param("gzzUserid");
            if (server.store.byId("User", userid) == null || server.store.byId("User", follower) == null) {
                throw new LkServer.Refused("用户不存在");
            }
            if (userid.equals(follower)) {
                throw new LkServer.Refused("不能关注自己");
            }
            if (!server.store.delete("UserFans", row -> follows(row, follower, userid))) {
                JSONObject fans = new JSONObject();
                fans.put("userid", userid);
                fans.put("gzzUserid", follower);
                server.store.insert("UserFans", fans);
            }
            return gzstate(server.store, follower, userid);
        });
        // Follow every listed user not yet followed: useridList = {"useridList":[ids]}.
        server.endpoint("ucenter/ucenterV3/batchGzUserHandle", request -> {
            String follower = request.param("gzzUserid");
            if (server.store.byId("User", follower) == null) {
                throw new LkServer.Refused("用户不存在");
            }
            JSONArray ids = JSON.parseObject(request.param("useridList", "{}")).getJSONArray("useridList");
            for (Object id : ids == null ? new JSONArray() : ids) {
                String userid = String.valueOf(id);
                if (!userid.equals(follower) && server.store.byId("User", userid) != null
                        && server.store.first("UserFans", row -> follows(row, follower, userid)) == null) {
                    JSONObject fans = new JSONObject();
                    fans.put("userid", userid);
                    fans.put("gzzUserid", follower);
                    server.store.insert("UserFans", fans);
                }
            }
            return null;
        });
        // A user's page (PersonalInfoVO) as the visitor sees it; another user's visit is logged.
        server.endpoint("ucenter/ucenter/toPersonalPage", request -> {
            String userid = request.param("userid");
            String visitor = request.param("visitorUserid", "");
            JSONObject user = server.store.known("User", userid, "用户不存在");
            if (!visitor.isEmpty() && !visitor.equals(userid) && server.store.byId("User", visitor) != null) {
                server.store.delete("UserVisitor", row -> userid.equals(row.getString("userid")) && visitor.equals(row.getString("visitorUserid")));
                JSONObject visit = new JSONObject();
                visit.put("userid", userid);
                visit.put("visitorUserid", visitor);
                server.store.insert("UserVisitor", visit);
            }
            Set<String> places = new HashSet<>();
            for (JSONObject sign : server.store.find("PoiSign", row -> userid.equals(row.getString("userid")))) {
                places.add(sign.getString("addressid"));
            }
            JSONObject page = new JSONObject();
            page.put("user", userView(user));
            page.put("collectsSumNum", server.store.find("UserCollects", row -> userid.equals(row.getString("userid"))).size());
            page.put("fansUserSumNum", server.store.find("UserFans", row -> userid.equals(row.getString("userid"))).size());
            page.put("gzUserSumNum", server.store.find("UserFans", row -> userid.equals(row.getString("gzzUserid"))).size());
            page.put("kdSumNum", user.getIntValue("coffeebeans"));
            page.put("ismember", member(server.store, userid));
            page.put("gzstate", gzstate(server.store, visitor, userid));
            page.put("isauth", user.containsKey("isauth") ? user.getIntValue("isauth") : 1);
            page.put("level", user.getIntValue("level"));
            page.put("visitorSumNum", String.valueOf(server.store.find("UserVisitor", row -> userid.equals(row.getString("userid"))).size()));
            page.put("poiSignAddressSumNum", places.size());
            return page;
        });
        // The user's routes, newest first, as TripApi shows a route (TripRouteVO: author, sums, stops).
        server.endpoint("ucenter/ucenterV3/toPersonalPageDataV33", request -> {
            String userid = request.param("userid", "");
            JSONArray routes = new JSONArray();
            for (JSONObject route : request.page(server.store.find("TripRoute", row -> userid.equals(row.getString("createuserid"))))) {
                routes.add(TripApi.routeVO(server.store, route, userid));
            }
            return routes;
        });
        // The user's check-ins, newest first, as SignAndFootmarkVO rows (ywtype 2: a check-in).
        server.endpoint("ucenter/ucenterV3/toPersonalPageDataV31", request -> {
            String userid = request.param("userid");
            JSONObject author = server.store.byId("User", userid);
            JSONArray items = new JSONArray();
            for (JSONObject sign : request.page(server.store.find("PoiSign", row -> userid != null && userid.equals(row.getString("userid"))))) {
                JSONObject place = server.store.byId("PoiSignAddress", sign.getString("addressid"));
                JSONObject item = new JSONObject();
                item.put("ywid", sign.getString("id"));
                item.put("ywtype", "2");
                item.put("userid", userid);
                item.put("nickname", author == null ? null : author.getString("nickname"));
                item.put("headimgPath", author == null ? null : author.getString("headimgPath"));
                item.put("hrefpath", sign.getString("hrefpath"));
                item.put("hreftype", sign.getString("type"));
                item.put("createtime", sign.get("createtime"));
                if (place != null) {
                    item.put("address", place.getString("address"));
                    item.put("country", place.getString("country"));
                    item.put("city", place.getString("city"));
                    item.put("typeitemcode", place.getString("typeitemid"));
                }
                item.put("zanSumNum", server.store.find("PoiSignZans", row -> sign.getString("id").equals(row.getString("signid"))).size());
                item.put("plSumNum", server.store.find("PoiSignCommentsVO", row -> sign.getString("id").equals(row.getString("signid"))).size());
                items.add(item);
            }
            return items;
        });
        // Users whose nickname contains nicknameCon (UserVO), newest first, with the searcher's gzstate.
        server.endpoint("ucenter/ucenter/listUserVOPageByNickname", request -> {
            String viewer = request.param("userid", "");
            String key = request.param("nicknameCon", "").trim();
            JSONArray users = new JSONArray();
            for (JSONObject user : request.page(server.store.find("User", row -> !key.isEmpty() && row.getString("nickname") != null && row.getString("nickname").contains(key)))) {
                String id = user.getString("id");
                JSONObject vo = new JSONObject();
                vo.put("id", id);
                vo.put("nickname", user.getString("nickname"));
                vo.put("headimgPath", user.getString("headimgPath"));
                vo.put("mark", user.getString("mark"));
                vo.put("gzstate", gzstate(server.store, viewer, id));
                vo.put("isMember", member(server.store, id));
                vo.put("fansCount", server.store.find("UserFans", row -> id.equals(row.getString("userid"))).size());
                users.add(vo);
            }
            return users;
        });
        // Suggested users: everyone the user does not follow yet, newest first (User, gz false).
        server.endpoint("ucenter/ucenterV3/listPageNotGzUser", request -> {
            String userid = request.param("userid", "");
            JSONArray users = new JSONArray();
            for (JSONObject user : request.page(server.store.find("User", row -> !userid.equals(row.getString("id"))
                    && server.store.first("UserFans", fans -> follows(fans, userid, row.getString("id"))) == null))) {
                JSONObject view = userView(user);
                view.put("gz", false);
                users.add(view);
            }
            return users;
        });
    }

    private static boolean follows(JSONObject fans, String follower, String followed) {
        return follower != null && follower.equals(fans.getString("gzzUserid")) && followed != null && followed.equals(fans.getString("userid"));
    }

    /** 1 the viewer follows the user, 3 both follow each other, 2 the viewer does not follow. */
    static int gzstate(Store store, String viewer, String userid) {
        if (store.first("UserFans", row -> follows(row, viewer, userid)) == null) {
            return 2;
        }
        return store.first("UserFans", row -> follows(row, userid, viewer)) == null ? 1 : 3;
    }

    /** Membership as the app reads it: 1 ordinary, 3 annual (a UserMember row not yet expired), 2 none. */
    static int member(Store store, String userid) {
        JSONObject membership = membership(store, userid);
        if (membership == null) {
            return 2;
        }
        return membership.getIntValue("hytype") == 3 ? 3 : 1;
    }

    /** The user's membership (UserMember row) not yet expired, or null. */
    static JSONObject membership(Store store, String userid) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return store.first("UserMember", row -> userid.equals(row.getString("userid"))
                && row.getString("expiredtime") != null && row.getString("expiredtime").compareTo(now) > 0);
    }

    /** The User row as the app sees it: without the password; a row without sex reads as male (1). */
    static JSONObject userView(JSONObject user) {
        JSONObject view = (JSONObject) user.clone();
        view.remove("password");
        if (view.get("sex") == null) {
            view.put("sex", 1);
        }
        return view;
    }

    private static List<JSONObject> seed(String name) throws IOException {
        File file = new File("stubs/server/seed/" + name);
        if (!file.isFile()) {
            return new ArrayList<>();
        }
        return JSON.parseArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JSONObject.class);
    }
}
