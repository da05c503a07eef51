// Part of the backend server's stand-in (see LkServer): the endpoints of tribes and communes (poi/poiIm).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Groups: a tribe (部落, Bl) is a city's group, keyed by the city dictionary's id (mapdictid: the
 * app's own assets china.json, whose cities are in China, and foreign.json, whose entries are
 * countries); a commune (社群, Sq) is a place's group, keyed by the place's id. Their group ids are
 * "bl&lt;mapdictid&gt;" and "sq&lt;addressid&gt;", which the IM takes as the group chat's target.
 * <p>
 * Nothing about a group is stored but what the app's own calls stored: a user who checks in at a
 * place ("PoiSign", PoiApi) is a member of its commune and of its city's tribe; a user who lights
 * the city ("LightedCity", FootmarkApi) or opens its tribe from the map (getGroupBlInfo, rows
 * "PoiGroupBlMember" {memberuserid, blid}) is a member of the tribe. A group's posts are the
 * check-ins (and, for a tribe, the lit cities) in its scope, each worth 10 points to the group; its
 * level follows from its points. Each opening of a group's page is a visit ("PoiGroupVisit"
 * {groupid, userid}), its popularity. Applications for a role ("UserAuthMedal" {userid, typecode,
 * typeAuth, ssgroupid, realname, phone, weixin, beizhu, imgpath, state "0" waiting}) are open to
 * members, one per role and group.
 * <p>
 * ucenter/ucenterV3/getUserAuthMedal and saveUserAuthMedal belong to the user centre, but only the
 * tribe screens call them, so they are kept here.
 */
final class TribeApi {
    static final int POINTS_PER_POST = 10;

    private TribeApi() {
    }

    static void register(LkServer server) {
        // 当前城市的部落 (ActMapBox, ActEstabiusMap: 加入圈子)：用户由此加入部落
        server.endpoint("poi/poiIm/getGroupBlInfo", r -> {
            String userid = Users.id(server.store, r.param("userid"));
            Group tribe = tribeOf(r.param("country", ""), r.param("city", ""));
            if (tribe == null) {
                throw new LkServer.Refused("当前城市还没有部落");
            }
            if (server.store.first("PoiGroupBlMember", m -> userid.equals(m.getString("memberuserid")) && tribe.id.equals(m.getString("blid"))) == null) {
                JSONObject member = new JSONObject();
                member.put("memberuserid", userid);
                member.put("blid", tribe.id);
                server.store.insert("PoiGroupBlMember", member);
            }
            return tribe.bl();
        });
        // 地点的社群 (TribeActivity2, TribeActivity)
        server.endpoint("poi/poiIm/getGroupSqInfo", r -> {
            JSONObject place = server.store.known("PoiSignAddress", r.param("addressid"), "该地点不存在");
            Group commune = new Group(place);
            JSONObject sq = new JSONObject(new LinkedHashMap<>());
            sq.put("groupid", commune.id);
            sq.put("groupname", commune.name);
            return sq;
        });
        // 群聊的名字和图标 (IM 的群信息提供者)
        server.endpoint("poi/poiIm/getMapSqOrBl", r -> {
            Group group = group(server.store, r.param("groupId"));
            JSONObject info = new JSONObject(new LinkedHashMap<>());
            info.put("groupName", group.name);
            // the newest photo posted in the group
            JSONObject photo = posts(server.store, group).stream().filter(p -> "2".equals(p.getString("ywtype")) && p.getIntValue("type") == 2)
                    .findFirst().orElse(null);
            info.put("icon", photo == null ? "" : photo.getString("hrefpath"));
            return info;
        });
        // 部落/社群的统计 (TribeActivity1, TribeActivity2)：记一次访问
        server.endpoint("poi/poiIm/toBlOrSqPage", r -> summary(server.store, group(server.store, r.param("groupId")), r.param("userid", "")));
        server.endpoint("poi/poiIm/listPagePoiGroupSqMemberInfo", r -> {
            JSONObject place = server.store.known("PoiSignAddress", r.param("addressid"), "该地点不存在");
            return memberPage(server.store, new Group(place), r);
        });
        server.endpoint("poi/poiIm/getPoiGroupSqMemberByNickName", r -> byNickname(server.store, group(server.store, r.param("sqid")), r));
        // groupId (ActTribalmembers) or mapdictid (TribeThird1Fragment)
        server.endpoint("poi/poiIm/listPagePoiGroupBlMemberInfo", r -> {
            String groupId = r.param("groupId", "");
            Group tribe = groupId.isEmpty() ? dictionary().get(r.param("mapdictid", "")) : group(server.store, groupId);
            if (tribe == null) {
                throw new LkServer.Refused("该部落不存在");
            }
            return memberPage(server.store, tribe, r);
        });
        server.endpoint("poi/poiIm/getPoiGroupBlMemberByNickName", r -> byNickname(server.store, group(server.store, r.param("blid")), r));
        // 部落的动态：签到和足迹，新的在前 (TribeActivity1 by groupId; TribeTwo1Fragment by country/city)
        server.endpoint("poi/poiIm/listPageSignAndFootMarkForDt", r -> {
            String groupId = r.param("groupId", "");
            Group group = groupId.isEmpty() ? tribeOf(r.param("country", ""), r.param("city", "")) : group(server.store, groupId);
            if (group == null) {
                throw new LkServer.Refused("当前城市还没有部落");
            }
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject post : r.page(posts(server.store, group))) {
                items.add(item(server.store, post, r.param("userid", "")));
            }
            return items;
        });
        // 可切换的部落 (ActSwitchTribe)：有成员的其他部落，成员多的在前
        server.endpoint("poi/poiIm/listPagePoiGroupBlInfoV31", r -> {
            String current = r.param("mapdictId", "");
            List<Group> tribes = new ArrayList<>();
            Map<Group, Integer> sizes = new LinkedHashMap<>();
            for (Group tribe : dictionary().values()) {
                int size = members(server.store, tribe).size();
                if (size > 0 && !tribe.mapdictid.equals(current)) {
                    tribes.add(tribe);
                    sizes.put(tribe, size);
                }
            }
            tribes.sort(Comparator.comparingInt((Group g) -> -sizes.get(g)));
            List<JSONObject> list = new ArrayList<>();
            for (Group tribe : r.page(tribes)) {
                list.add(tribe.bl());
            }
            return list;
        });
        // 申请角色前的检查 (TribeActivity1 type 1, TribeActivity2 type 2)：data {flag, msg}
        server.endpoint("ucenter/ucenterV3/getUserAuthMedal", r -> {
            String refusal = applicationRefusal(server.store, Users.id(server.store, r.param("userid")), r.param("typecode", ""), group(server.store, r.param("ssgroupid")));
            JSONObject answer = new JSONObject(new LinkedHashMap<>());
            answer.put("flag", refusal == null);
            answer.put("msg", refusal == null ? "" : refusal);
            return answer;
        });
        // 申请角色 (ApplyChief)：照片在 imgpath
        server.endpoint("ucenter/ucenterV3/saveUserAuthMedal", r -> {
            String userid = Users.id(server.store, r.param("userid"));
            String typecode = r.param("typecode", "");
            Group group = group(server.store, r.param("ssgroupid"));
            String refusal = applicationRefusal(server.store, userid, typecode, group);
            if (refusal != null) {
                throw new LkServer.Refused(refusal);
            }
            List<String> photo = r.files.get("imgpath");
            if (photo == null || photo.isEmpty()) {
                throw new LkServer.Refused("请上传照片");
            }
            JSONObject row = new JSONObject(new LinkedHashMap<>());
            row.put("userid", userid);
            row.put("typecode", typecode);
            row.put("typeAuth", r.param("typeAuth", ""));
            row.put("ssgroupid", group.id);
            for (String key : new String[]{"realname", "phone", "weixin", "beizhu"}) {
                if (r.param(key, "").trim().isEmpty()) {
                    throw new LkServer.Refused("请把申请资料填写完整");
                }
                row.put(key, r.param(key).trim());
            }
            row.put("imgpath", photo.get(0));
            row.put("state", "0");
            server.store.insert("UserAuthMedal", row);
            return null;
        });
    }

    // ---------------------------------------------------------------- groups

    /** A tribe (mapdictid, the city or foreign country's name) or a commune (its place). */
    static final class Group {
        final String id;
        final String name;
        final String area;
        final String mapdictid;
        final boolean foreign;
        final JSONObject place;

        Group(String mapdictid, String area, boolean foreign) {
            this.id = "bl" + mapdictid;
            this.name = area + "部落";
            this.area = area;
            this.mapdictid = mapdictid;
            this.foreign = foreign;
            this.place = null;
        }

        Group(JSONObject place) {
            this.id = "sq" + place.getString("id");
            this.name = place.getString("address") + "社群";
            this.area = null;
            this.mapdictid = null;
            this.foreign = false;
            this.place = place;
        }

        boolean tribe() {
            return place == null;
        }

        /** A place (or a lit city: country, city) lies in the group's scope. */
        boolean holds(String country, String city) {
            return foreign ? area.equals(country) : area.equals(city);
        }

        JSONObject bl() {
            JSONObject bl = new JSONObject(new LinkedHashMap<>());
            bl.put("groupid", id);
            bl.put("groupname", name);
            bl.put("mapdictid", Integer.valueOf(mapdictid));
            return bl;
        }
    }

    private static Map<String, Group> dictionary;

    /** The city dictionary the app uses (its assets): mapdictid → tribe. */
    static synchronized Map<String, Group> dictionary() {
        if (dictionary == null) {
            Map<String, Group> tribes = new LinkedHashMap<>();
            for (JSONObject province : asset("china.json")) {
                JSONArray cities = province.getJSONArray("cityList");
                for (JSONObject city : cities == null ? List.of(province) : cities.toJavaList(JSONObject.class)) {
                    tribes.put(city.getString("id"), new Group(city.getString("id"), city.getString("name"), false));
                }
            }
            for (JSONObject country : asset("foreign.json")) {
                tribes.put(country.getString("id"), new Group(country.getString("id"), country.getString("name"), true));
            }
            dictionary = tribes;
        }
        return dictionary;
    }

    private static List<JSONObject> asset(String name) {
        try {
            return JSON.parseArray(new String(Files.readAllBytes(new File("src/main/assets/" + name).toPath()), StandardCharsets.UTF_8), JSONObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The tribe of a city (in China) or of a foreign country; null outside the dictionary. */
    private static Group tribeOf(String country, String city) {
        for (Group tribe : dictionary().values()) {
            if (tribe.foreign ? tribe.area.equals(country) || tribe.area.equals(city) : tribe.area.equals(city)) {
                return tribe;
            }
        }
        return null;
    }

    /** The group of a group id ("bl…" a tribe, "sq…" a commune); refuses any other. */
    private static Group group(Store store, String groupId) throws LkServer.Refused {
        String id = groupId == null ? "" : groupId;
        Group group = null;
        if (id.startsWith("bl")) {
            group = dictionary().get(id.substring(2));
        } else if (id.startsWith("sq")) {
            JSONObject place = store.byId("PoiSignAddress", id.substring(2));
            group = place == null ? null : new Group(place);
        }
        if (group == null) {
            throw new LkServer.Refused("该群组不存在");
        }
        return group;
    }

    /** The group's posts, newest first: check-ins ("PoiSign") and, for a tribe, lit cities ("LightedCity", ywtype 1). */
    private static List<JSONObject> posts(Store store, Group group) {
        List<JSONObject> posts = new ArrayList<>();
        for (JSONObject sign : store.find("PoiSign", s -> inGroup(store, group, s))) {
            JSONObject post = new JSONObject(new LinkedHashMap<>(sign));
            post.put("ywtype", "2");
            posts.add(post);
        }
        if (group.tribe()) {
            for (JSONObject lit : store.find("LightedCity", l -> group.holds(l.getString("country"), l.getString("city")))) {
                JSONObject post = new JSONObject(new LinkedHashMap<>(lit));
                post.put("ywtype", "1");
                post.put("hrefpath", "/upload/map");
                posts.add(post);
            }
        }
        posts.sort(NEWEST_FIRST);
        return posts;
    }

    /** Newest first; rows stored in the same instant by their ids (the store counts them up). */
    private static final Comparator<JSONObject> NEWEST_FIRST = Comparator.comparing((JSONObject row) -> row.getDate("createtime"))
            .thenComparing(row -> row.getString("id").length()).thenComparing(row -> row.getString("id")).reversed();

    private static boolean inGroup(Store store, Group group, JSONObject sign) {
        if (!group.tribe()) {
            return group.place.getString("id").equals(sign.getString("addressid"));
        }
        JSONObject place = store.byId("PoiSignAddress", sign.getString("addressid"));
        return place != null && group.holds(place.getString("country"), place.getString("city"));
    }

    /** The members' ids, the most recently active first: posters, and those who joined a tribe from the map. */
    private static List<String> members(Store store, Group group) {
        List<JSONObject> events = new ArrayList<>(posts(store, group));
        if (group.tribe()) {
            events.addAll(store.find("PoiGroupBlMember", m -> group.id.equals(m.getString("blid"))));
        }
        events.sort(NEWEST_FIRST);
        Set<String> members = new LinkedHashSet<>();
        for (JSONObject event : events) {
            String userid = event.containsKey("memberuserid") ? event.getString("memberuserid") : event.getString("userid");
            if (store.byId("User", userid) != null) {
                members.add(userid);
            }
        }
        return new ArrayList<>(members);
    }

    private static JSONObject member(Store store, Group group, String userid) {
        JSONObject user = store.byId("User", userid);
        JSONObject member = new JSONObject(new LinkedHashMap<>());
        member.put("memberuserid", userid);
        member.put(group.tribe() ? "blid" : "sqid", group.id);
        member.put("memberNickname", user.getString("nickname"));
        member.put("memberHeadimgPath", user.getString("headimgPath"));
        return member;
    }

    /** PoiGroupMemberVO: one page of members and their total. */
    private static JSONObject memberPage(Store store, Group group, Request request) {
        List<String> members = members(store, group);
        List<JSONObject> page = new ArrayList<>();
        for (String userid : request.page(members)) {
            page.add(member(store, group, userid));
        }
        JSONObject vo = new JSONObject(new LinkedHashMap<>());
        vo.put(group.tribe() ? "poiGroupBlMemberList" : "poiGroupSqMemberList", page);
        vo.put("totalMember", members.size());
        return vo;
    }

    /** The members whose nickname holds nickName (all of them for an empty one). */
    private static List<JSONObject> byNickname(Store store, Group group, Request request) {
        String key = request.param("nickName", "").trim();
        List<JSONObject> found = new ArrayList<>();
        for (String userid : members(store, group)) {
            String nickname = store.byId("User", userid).getString("nickname");
            if (nickname != null && nickname.contains(key)) {
                found.add(member(store, group, userid));
            }
        }
        return found;
    }

    // ---------------------------------------------------------------- the group's page

    /** The points a level needs: 0, 100, 300, 600, 1000, … (50·n·(n+1)). */
    static int levelPoints(int level) {
        return 50 * level * (level + 1);
    }

    /** PoiGroupSummary for the viewer, whose visit is recorded. */
    private static JSONObject summary(Store store, Group group, String viewer) {
        JSONObject visit = new JSONObject();
        visit.put("groupid", group.id);
        visit.put("userid", viewer);
        store.insert("PoiGroupVisit", visit);

        List<JSONObject> posts = posts(store, group);
        List<String> members = members(store, group);
        Set<String> posters = new LinkedHashSet<>();
        List<JSONObject> notices = new ArrayList<>();
        for (JSONObject post : posts) {
            posters.add(post.getString("userid"));
            if (notices.size() < 10) {
                JSONObject user = store.byId("User", post.getString("userid"));
                String who = user == null ? "" : user.getString("nickname");
                JSONObject place = store.byId("PoiSignAddress", post.getString("addressid"));
                JSONObject notice = new JSONObject();
                notice.put("beizhu", "2".equals(post.getString("ywtype"))
                        ? who + "在" + (place == null ? "" : place.getString("address")) + "签到，积分+" + POINTS_PER_POST
                        : who + "点亮了" + area(post) + "，积分+" + POINTS_PER_POST);
                notices.add(notice);
            }
        }
        // 领地: a tribe's are the places of its city, a commune's those its members created
        List<JSONObject> places = store.find("PoiSignAddress", p -> group.tribe()
                ? "2".equals(p.getString("state")) && group.holds(p.getString("country"), p.getString("city"))
                : members.contains(p.getString("createUserid")));
        Set<String> signed = new LinkedHashSet<>();
        for (JSONObject sign : store.find("PoiSign", s -> group.tribe() ? inGroup(store, group, s) : members.contains(s.getString("userid")))) {
            signed.add(sign.getString("addressid"));
        }
        // 封疆: the cities in China and the countries the members have checked in at or lit
        Set<String> cities = new LinkedHashSet<>();
        Set<String> countries = new LinkedHashSet<>();
        for (JSONObject sign : store.find("PoiSign", s -> members.contains(s.getString("userid")))) {
            JSONObject place = store.byId("PoiSignAddress", sign.getString("addressid"));
            if (place != null) {
                reached(place.getString("country"), place.getString("city"), cities, countries);
            }
        }
        for (JSONObject lit : store.find("LightedCity", l -> members.contains(l.getString("userid")))) {
            reached(lit.getString("country"), lit.getString("city"), cities, countries);
        }
        long chinaCities = dictionary().values().stream().filter(t -> !t.foreign).count();
        int points = posts.size() * POINTS_PER_POST;
        int level = 0;
        while (levelPoints(level + 1) <= points) {
            level++;
        }
        JSONObject viewerRow = store.byId("User", viewer);

        JSONObject vo = new JSONObject(new LinkedHashMap<>());
        vo.put("id", group.id);
        vo.put("type", group.tribe() ? "1" : "2");
        vo.put("groupid", group.id);
        vo.put("groupname", group.name);
        vo.put("dtsumnum", posters.size());
        vo.put("rqsumnum", store.find("PoiGroupVisit", v -> group.id.equals(v.getString("groupid"))).size());
        vo.put("createldnum", places.size());
        vo.put("signldnum", signed.size());
        vo.put("level", level);
        vo.put("jfsumnum", points);
        vo.put("nextLevelJfNum", levelPoints(level + 1));
        vo.put("nextLevelNeedJfNum", levelPoints(level + 1) - points);
        vo.put("gnfgpercent", (int) (cities.size() * 100 / chinaCities));
        vo.put("qqfgpercent", countries.size() * 100 / (dictionary().size() - (int) chinaCities + 1));
        vo.put("userLevel", viewerRow == null ? 0 : viewerRow.getIntValue("level"));
        vo.put("noticeList", notices);
        return vo;
    }

    /** Counts a city in China (by the dictionary) and its country. */
    private static void reached(String country, String city, Set<String> cities, Set<String> countries) {
        Group tribe = tribeOf(country == null ? "" : country, city == null ? "" : city);
        if (tribe != null && !tribe.foreign) {
            cities.add(tribe.mapdictid);
            countries.add("中国");
        } else if (country != null && !country.isEmpty()) {
            countries.add(country);
        }
    }

    private static String area(JSONObject lit) {
        String city = lit.getString("city");
        return city == null || city.isEmpty() ? lit.getString("country") : city;
    }

    /** A post as SignAndFootmarkVO, with the viewer's like. */
    private static JSONObject item(Store store, JSONObject post, String viewer) {
        String id = post.getString("id");
        JSONObject user = store.byId("User", post.getString("userid"));
        JSONObject vo = new JSONObject(new LinkedHashMap<>());
        vo.put("ywid", id);
        vo.put("ywtype", post.getString("ywtype"));
        vo.put("userid", post.getString("userid"));
        vo.put("nickname", user == null ? "" : user.getString("nickname"));
        vo.put("headimgPath", user == null ? "" : user.getString("headimgPath"));
        vo.put("hrefpath", post.getString("hrefpath"));
        vo.put("createtime", post.get("createtime"));
        List<JSONObject> zans;
        if ("2".equals(post.getString("ywtype"))) {
            JSONObject place = store.byId("PoiSignAddress", post.getString("addressid"));
            vo.put("title", place.getString("address"));
            vo.put("address", place.getString("address"));
            vo.put("country", place.getString("country"));
            vo.put("city", place.getString("city"));
            vo.put("typeitemcode", place.getString("typeitemid"));
            vo.put("hreftype", post.getString("type"));
            zans = store.find("PoiSignZans", z -> id.equals(z.getString("signid")));
            vo.put("plSumNum", store.find("PoiSignCommentsVO", c -> id.equals(c.getString("signid"))).size());
            vo.put("viewSumNum", store.find("PoiSignViews", v -> id.equals(v.getString("signid"))).size());
            vo.put("cdSumNum", store.find("PoiSignRewards", b -> id.equals(b.getString("signid"))).stream().mapToInt(b -> b.getIntValue("totalcoffeebeans")).sum());
        } else {
            // as FootmarkApi's footmarks: "nickname|date|time|country|place|userid|n", n-th to light the place
            String country = post.getString("country");
            String city = post.getString("city") == null ? "" : post.getString("city");
            List<JSONObject> here = store.find("LightedCity", l -> country.equals(l.getString("country")) && city.equals(l.getString("city") == null ? "" : l.getString("city")));
            Date time = post.getDate("createtime");
            vo.put("title", vo.getString("nickname") + "|" + new SimpleDateFormat("yyyy年MM月dd日").format(time) + "|"
                    + new SimpleDateFormat("HH:mm").format(time) + "|" + country + "|" + area(post) + "|"
                    + post.getString("userid") + "|" + (here.size() - here.indexOf(store.byId("LightedCity", id))));
            vo.put("address", area(post));
            vo.put("country", country);
            vo.put("city", city);
            vo.put("countrycode", countryCode(country));
            vo.put("provincecode", "");
            vo.put("citycode", "");
            vo.put("hreftype", "2");
            zans = store.find("ArticleZans", z -> id.equals(z.getString("articleid")));
            vo.put("plSumNum", store.find("ArticleCommentsVO", c -> id.equals(c.getString("articleid"))).size());
            vo.put("viewSumNum", 0);
            vo.put("cdSumNum", store.find("ArticleRewards", b -> id.equals(b.getString("articleid"))).stream().mapToInt(b -> b.getIntValue("coffeebeans")).sum());
        }
        vo.put("zanSumNum", zans.size());
        vo.put("zanflag", zans.stream().anyMatch(z -> viewer.equals(z.getString("zanUserid"))));
        return vo;
    }

    private static JSONArray countryCodes;

    /** The country's code as the footmark maps name it (seed/footmark-countries.json); "" if unknown. */
    private static synchronized String countryCode(String country) {
        if (countryCodes == null) {
            try {
                countryCodes = JSON.parseArray(new String(Files.readAllBytes(new File("stubs/server/seed/footmark-countries.json").toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        for (int i = 0; i < countryCodes.size(); i++) {
            if (countryCodes.getJSONObject(i).getString("name").equals(country)) {
                return countryCodes.getJSONObject(i).getString("code");
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- roles

    /** Why the user may not apply for the role in the group; null when they may. */
    private static String applicationRefusal(Store store, String userid, String typecode, Group group) {
        if (!members(store, group).contains(userid)) {
            return group.tribe() ? "您还不是该部落的成员，不能申请" : "在该地点签到后才能申请";
        }
        if (store.first("UserAuthMedal", a -> userid.equals(a.getString("userid")) && typecode.equals(a.getString("typecode"))
                && group.id.equals(a.getString("ssgroupid"))) != null) {
            return "您已提交过申请，请耐心等待审核";
        }
        return null;
    }
}
