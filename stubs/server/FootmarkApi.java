// Part of the backend server's stand-in (see LkServer): the endpoints of footprints and footmark signs (footmark/*).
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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Footprints: a user's lit cities are rows of "LightedCity" {userid, country, province, city} (city ""
 * when a whole country is lit); each row is also a footmark (UserFootMarkVO, footmarkid = the row's
 * id) that others like (ArticleZans), comment on (ArticleCommentsVO / ArticleCommentsSecond) and
 * reward (ArticleRewards), by articleid = the footmark's id. Footmark signs: places
 * "FootmarkSignAddress" {country, city, address, createUserid} and signs "FootmarkSign" {userid,
 * addressid, imgpath, type}; a sign's likes are "UserZans" rows {zanUserid, userid, ywid, type "2"}
 * (type "1": a like of the user ywid), written by user/user/saveUserZans.
 * The WebView pages footmark/footmark.jsp and footmark/foottag/growTree.jsp read and light cities
 * through getLightedCity and saveLightedCity.
 */
final class FootmarkApi {
    private FootmarkApi() {
    }

    private static final String SEED = "stubs/server/seed/";
    private static final Comments COMMENTS = new Comments("ArticleCommentsVO", "articleid", "ArticleCommentsSecond",
            "articleCommentsSecondlist").unknownUser(null, null);
    private static JSONArray countries;

    static void register(LkServer server) {
        server.page("footmark/footmark.jsp", read(SEED + "footmark/footmark.html"));
        server.page("footmark/foottag/growTree.jsp", read(SEED + "footmark/growTree.html"));

        // The pages' own calls: the lit cities of a user, and lighting one.
        server.endpoint("footmark/footmark/getLightedCity", request ->
                server.store.find("LightedCity", row -> Objects.equals(row.getString("userid"), request.param("userid"))));
        server.endpoint("footmark/footmark/saveLightedCity", request -> {
            if (request.param("userid", "").isEmpty() || request.param("country", "").isEmpty()) {
                throw new LkServer.Refused("缺少点亮的地点");
            }
            return light(server.store, request.param("userid"), request.param("country"),
                    request.param("province", ""), request.param("city", ""));
        });

        // Reverse geocode of a photo's position to its country, which the user has then been to.
        server.endpoint("footmark/footmark/receiveFootmarkAddress", request -> {
            double lat;
            double lng;
            try {
                lat = Double.parseDouble(request.param("lat"));
                lng = Double.parseDouble(request.param("log"));
            } catch (RuntimeException e) {
                throw new LkServer.Refused("位置不正确");
            }
            JSONObject country = countryAt(lat, lng);
            if (country == null) {
                throw new LkServer.Refused("无法识别该位置所在的国家");
            }
            light(server.store, request.param("userid"), country.getString("name"), "", "");
            return country.getString("name");
        });

        server.endpoint("footmark/footmark/listPageFootMarkForV31", request -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject row : request.page(server.store.find("LightedCity", row -> true))) {
                list.add(footmark(server.store, row, request.param("userid")));
            }
            return list;
        });

        server.endpoint("footmark/footmark/getFootmarkDetail", request -> {
            JSONObject row = server.store.known("LightedCity", request.param("articleid"), "该足迹不存在");
            JSONObject vo = footmark(server.store, row, request.param("visitorUserid"));
            vo.put("articleZansList", zans(server.store, row.getString("id")));
            vo.put("articleCommentsList", COMMENTS.list(server.store, c -> row.getString("id").equals(c.getString("articleid"))));
            List<JSONObject> rewards = new ArrayList<>();
            for (JSONObject reward : server.store.find("ArticleRewards", r -> row.getString("id").equals(r.getString("articleid")))) {
                JSONObject rewarder = user(server.store, reward.getString("rewardUserid"));
                JSONObject rewardVO = new JSONObject(new LinkedHashMap<>(reward));
                rewardVO.put("rewardNickname", rewarder.getString("nickname"));
                rewardVO.put("rewardHeadImgpath", rewarder.getString("headimgPath"));
                rewards.add(rewardVO);
            }
            vo.put("articleRewardsList", rewards);
            return vo;
        });

        // Like, or take the like back; answers the footmark's likes as they now stand.
        server.endpoint("footmark/footmark/saveArticleZansForFootmark", request -> {
            String articleid = request.param("articleid");
            if (server.store.byId("LightedCity", articleid) == null) {
                throw new LkServer.Refused("该足迹不存在");
            }
            String zanUserid = request.param("zan_userid");
            if (!server.store.delete("ArticleZans", row -> articleid.equals(row.getString("articleid"))
                    && Objects.equals(zanUserid, row.getString("zanUserid")))) {
                JSONObject zan = new JSONObject();
                zan.put("articleid", articleid);
                zan.put("userid", request.param("userid"));
                zan.put("zanUserid", zanUserid);
                server.store.insert("ArticleZans", zan);
            }
            return zans(server.store, articleid);
        });

        // type 1 a comment on the footmark; any other type (the app sends 0) a reply to comment commentsid.
        server.endpoint("footmark/footmark/saveArticleCommentForFootmark", request -> {
            String articleid = request.param("articleid");
            if (server.store.byId("LightedCity", articleid) == null) {
                throw new LkServer.Refused("该足迹不存在");
            }
            if (request.param("content", "").isEmpty()) {
                throw new LkServer.Refused("评论内容不能为空");
            }
            JSONObject comment = new JSONObject();
            comment.put("articleid", articleid);
            comment.put("content", request.param("content"));
            if ("1".equals(request.param("type"))) {
                comment.put("topDiscussUserid", request.param("top_discuss_userid"));
                server.store.insert("ArticleCommentsVO", comment);
            } else {
                if (server.store.byId("ArticleCommentsVO", request.param("commentsid")) == null) {
                    throw new LkServer.Refused("该评论已被删除");
                }
                comment.put("commentsid", request.param("commentsid"));
                comment.put("secondPrediscussUserid", request.param("second_prediscuss_userid"));
                comment.put("secondDiscussUserid", request.param("second_discuss_userid"));
                server.store.insert("ArticleCommentsSecond", comment);
            }
            return null;
        });

        // Beans move from the rewarder's balance to the footmark's author.
        server.endpoint("footmark/footmark/saveArticleRewardsForFootmark", request -> {
            String articleid = request.param("articleid");
            JSONObject footmark = server.store.known("LightedCity", articleid, "该足迹不存在");
            int beans = request.intParam("coffebeans", 0);
            if (beans <= 0) {
                throw new LkServer.Refused("请输入打赏的咖豆数");
            }
            JSONObject rewarder = server.store.byId("User", request.param("reward_userid"));
            JSONObject author = server.store.byId("User", footmark.getString("userid"));
            if (rewarder == null || author == null) {
                throw new LkServer.Refused("用户不存在");
            }
            Beans.pay(rewarder, author, beans, "请输入打赏的咖豆数");
            JSONObject reward = new JSONObject();
            reward.put("articleid", articleid);
            reward.put("userid", author.getString("id"));
            reward.put("rewardUserid", rewarder.getString("id"));
            reward.put("coffeebeans", beans);
            server.store.insert("ArticleRewards", reward);
            return null;
        });

        // The ranking at a place: each user who lit it once, in the order they first came.
        server.endpoint("footmark/footmark/listPageFootMarkForZp", request -> {
            String place = request.param("address", "");
            Map<String, JSONObject> first = new LinkedHashMap<>();
            for (JSONObject row : oldestFirst(server.store.find("LightedCity", row -> place.equals(row.getString("city"))
                    || place.equals(row.getString("province")) || place.equals(row.getString("country"))))) {
                first.putIfAbsent(row.getString("userid"), row);
            }
            List<JSONObject> ranking = new ArrayList<>();
            int rank = 0;
            for (JSONObject row : first.values()) {
                JSONObject vo = footmark(server.store, row, request.param("userid"));
                String userid = row.getString("userid");
                List<JSONObject> likes = server.store.find("UserZans", z -> "1".equals(z.getString("type")) && userid.equals(z.getString("ywid")));
                vo.put("ranknum", ++rank);
                vo.put("zanSumNum", likes.size());
                vo.put("zanflag", likes.stream().anyMatch(z -> Objects.equals(request.param("userid"), z.getString("zanUserid"))));
                ranking.add(vo);
            }
            return request.page(ranking);
        });

        // Places of a city (or of a country when the city is ""), by a part of their name.
        server.endpoint("footmark/footmarkSign/listPageFootmarkSignByAddress", request -> {
            String area = request.param("city", "");
            String name = request.param("address", "");
            String viewer = request.param("userid");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject place : request.page(server.store.find("FootmarkSignAddress", row -> inArea(row, area)
                    && row.getString("address").contains(name)))) {
                List<JSONObject> signs = server.store.find("FootmarkSign", s -> place.getString("id").equals(s.getString("addressid")));
                JSONObject vo = new JSONObject();
                vo.put("addressid", place.getString("id"));
                vo.put("address", place.getString("address"));
                vo.put("signCount", signs.stream().map(s -> s.getString("userid")).distinct().count());
                vo.put("isSign", signs.stream().anyMatch(s -> Objects.equals(viewer, s.getString("userid"))) ? 1 : 0);
                list.add(vo);
            }
            return list;
        });

        server.endpoint("footmark/footmarkSign/saveFootmarkSignAddress", request -> {
            String country = request.param("country", "");
            String city = request.param("city", "");
            String address = request.param("address", "").trim();
            if (address.isEmpty()) {
                throw new LkServer.Refused("请填写地点");
            }
            if (server.store.first("FootmarkSignAddress", row -> country.equals(row.getString("country"))
                    && city.equals(row.getString("city")) && address.equals(row.getString("address"))) != null) {
                throw new LkServer.Refused("该地点已存在");
            }
            JSONObject place = new JSONObject();
            place.put("country", country);
            place.put("city", city);
            place.put("address", address);
            place.put("createUserid", request.param("createUserid"));
            server.store.insert("FootmarkSignAddress", place);
            return null;
        });

        // queryType 1: everyone's signs at the place; 2: the user's own.
        server.endpoint("footmark/footmarkSign/listPageFootmarkSignByPro", request -> {
            String addressid = request.param("addressid");
            String viewer = request.param("userid");
            boolean own = "2".equals(request.param("queryType"));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject sign : request.page(server.store.find("FootmarkSign", row -> Objects.equals(addressid, row.getString("addressid"))
                    && (!own || Objects.equals(viewer, row.getString("userid")))))) {
                List<JSONObject> likes = server.store.find("UserZans", z -> "2".equals(z.getString("type")) && sign.getString("id").equals(z.getString("ywid")));
                JSONObject vo = new JSONObject(new LinkedHashMap<>(sign));
                vo.put("headimgPath", user(server.store, sign.getString("userid")).getString("headimgPath"));
                vo.put("qdZansSum", likes.size());
                vo.put("isZaned", likes.stream().anyMatch(z -> Objects.equals(viewer, z.getString("zanUserid"))) ? 1 : 0);
                list.add(vo);
            }
            return list;
        });

        // One may sign only at a place in a city (or country) one has lit.
        server.endpoint("footmark/footmarkSign/toSignPage", request -> {
            litPlace(server.store, request.param("userid"), request.param("addressid"));
            return null;
        });

        server.endpoint("footmark/footmarkSign/saveFootmarkSign", request -> {
            JSONObject place = litPlace(server.store, request.param("userid"), request.param("addressid"));
            List<String> img = request.files.get("img");
            if (img == null || img.isEmpty()) {
                throw new LkServer.Refused("请选择图片");
            }
            JSONObject sign = new JSONObject();
            sign.put("userid", request.param("userid"));
            sign.put("addressid", place.getString("id"));
            sign.put("type", request.param("type", "2"));
            sign.put("imgpath", img.get(0));
            server.store.insert("FootmarkSign", sign);
            return null;
        });

        server.endpoint("footmark/footmarkSign/delFootmarkSign", request -> {
            String id = request.param("id");
            if (!server.store.delete("FootmarkSign", row -> Objects.equals(id, row.getString("id"))
                    && Objects.equals(request.param("userid"), row.getString("userid")))) {
                throw new LkServer.Refused("只能删除自己的签到");
            }
            return null;
        });
    }

    /** Lights the city (country when city is "") for the user, once. */
    private static JSONObject light(Store store, String userid, String country, String province, String city) {
        JSONObject lit = store.first("LightedCity", row -> Objects.equals(userid, row.getString("userid"))
                && country.equals(row.getString("country")) && city.equals(str(row, "city")));
        if (lit == null) {
            lit = new JSONObject();
            lit.put("userid", userid);
            lit.put("country", country);
            lit.put("province", province);
            lit.put("city", city);
            store.insert("LightedCity", lit);
        }
        return lit;
    }

    /** The place, if the user has lit its city (or its country, for a place without a city); else refused. */
    private static JSONObject litPlace(Store store, String userid, String addressid) throws LkServer.Refused {
        JSONObject place = store.known("FootmarkSignAddress", addressid, "该地点不存在");
        String city = str(place, "city");
        boolean lit = store.first("LightedCity", row -> Objects.equals(userid, row.getString("userid"))
                && (city.isEmpty() ? str(place, "country").equals(row.getString("country"))
                : city.equals(row.getString("city")) || city.equals(row.getString("province")))) != null;
        if (!lit) {
            throw new LkServer.Refused("您还没点亮该地点，不能签到！");
        }
        return place;
    }

    /** A place lies in the area named by city, or by country when it has no city. */
    private static boolean inArea(JSONObject place, String area) {
        String city = str(place, "city");
        return city.isEmpty() ? area.equals(place.getString("country")) : area.equals(city);
    }

    /**
     * A lit city as a footmark (UserFootMarkVO) seen by viewer. content is
     * "nickname|date|time|country|place|userid|n": the n-th user to leave a footmark at the place.
     */
    private static JSONObject footmark(Store store, JSONObject row, String viewer) {
        String id = row.getString("id");
        String place = str(row, "city").isEmpty() ? str(row, "country") : str(row, "city");
        List<JSONObject> here = oldestFirst(store.find("LightedCity", r -> str(row, "country").equals(str(r, "country"))
                && str(row, "city").equals(str(r, "city"))));
        JSONObject author = user(store, row.getString("userid"));
        JSONObject country = countryNamed(row.getString("country"));
        java.util.Date time = row.getDate("createtime");
        List<JSONObject> zans = store.find("ArticleZans", z -> id.equals(z.getString("articleid")));
        JSONObject vo = new JSONObject();
        vo.put("footmarkid", id);
        vo.put("userid", row.getString("userid"));
        vo.put("nickname", author.getString("nickname"));
        vo.put("headImgPath", author.getString("headimgPath"));
        vo.put("mark", author.getString("mark"));
        vo.put("countryname", row.getString("country"));
        vo.put("provincename", row.getString("province"));
        vo.put("cityname", str(row, "city"));
        vo.put("countrycode", country == null ? "" : country.getString("code"));
        vo.put("provincecode", str(row, "province")); // the app lights places by name, so the names are their codes
        vo.put("citycode", str(row, "city"));
        vo.put("hrefpath", "/upload/map");
        vo.put("content", author.getString("nickname") + "|" + new SimpleDateFormat("yyyy年MM月dd日").format(time) + "|"
                + new SimpleDateFormat("HH:mm").format(time) + "|" + str(row, "country") + "|" + place + "|"
                + row.getString("userid") + "|" + (here.indexOf(row) + 1));
        vo.put("createtime", time);
        vo.put("zanSumNum", zans.size());
        vo.put("zanflag", zans.stream().anyMatch(z -> Objects.equals(viewer, z.getString("zanUserid"))));
        vo.put("cdSumNum", store.find("ArticleRewards", r -> id.equals(r.getString("articleid"))).stream()
                .mapToInt(r -> r.getIntValue("coffeebeans")).sum());
        return vo;
    }

    private static List<JSONObject> zans(Store store, String articleid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject zan : store.find("ArticleZans", z -> articleid.equals(z.getString("articleid")))) {
            JSONObject liker = user(store, zan.getString("zanUserid"));
            JSONObject vo = new JSONObject();
            vo.put("zanUserid", zan.getString("zanUserid"));
            vo.put("zanNickname", liker.getString("nickname"));
            vo.put("zanHeadimgPath", liker.getString("headimgPath"));
            list.add(vo);
        }
        return list;
    }

    private static String str(JSONObject row, String key) {
        return row.getString(key) == null ? "" : row.getString(key);
    }

    private static JSONObject user(Store store, String id) {
        JSONObject user = store.byId("User", id);
        return user == null ? new JSONObject() : user;
    }

    private static List<JSONObject> oldestFirst(List<JSONObject> newestFirst) {
        List<JSONObject> list = new ArrayList<>(newestFirst);
        Collections.reverse(list);
        return list;
    }

    /** The first country of the seed whose box [south, west, north, east] holds the point. */
    private static JSONObject countryAt(double lat, double lng) {
        for (int i = 0; i < countries().size(); i++) {
            JSONArray box = countries().getJSONObject(i).getJSONArray("box");
            if (lat >= box.getDoubleValue(0) && lng >= box.getDoubleValue(1) && lat <= box.getDoubleValue(2) && lng <= box.getDoubleValue(3)) {
                return countries().getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject countryNamed(String name) {
        for (int i = 0; i < countries().size(); i++) {
            if (countries().getJSONObject(i).getString("name").equals(name)) {
                return countries().getJSONObject(i);
            }
        }
        return null;
    }

    private static synchronized JSONArray countries() {
        if (countries == null) {
            countries = JSON.parseArray(read(SEED + "footmark-countries.json"));
        }
        return countries;
    }

    private static String read(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
