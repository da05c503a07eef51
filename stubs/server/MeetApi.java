// Part of the backend server's stand-in (see LkServer): the endpoints of meet and mate (pair/*, user/userSi, user/user).
// Tables: "PairInfo" {userid, mark, mapdictId, country, province, city} (pairing posts of a city);
// "PairGroup" {groupid ("pair" + id, the IM group), groupname, date "yyyy.MM.dd", mapdictId} (one
// group a city and day) and "PairGroupMember" {groupid, memberuserid}; meet likes "UserLike"
// {userid: who likes, likeUserid: who is liked} (both ways = met); secret likes "UserSiLike"
// {userid: who is liked, xhUserid: who likes, state 1 = revealed}; greetings "UserSiGreet" {userid:
// greeted, zhUserid: greeter, itemid, content, type, preGreetId}; likes of a person or a footmark
// sign "UserZans" {zanUserid, userid, ywid, type "1" person / "2" sign}; reports "AppReport"
// {userid, ywid, type, itemcode, itemcontent}. Reads "User", "UserDocument" (album), "UserAuth",
// "UserMember".
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MeetApi {
    /** Longest pairing post (MateWriteFragment: "最多只能输入105个文字!"). */
    static final int MARK_MAX = 105;
    /** The greeting phrases (UserSiDict) one picks in GreetActivity. */
    private static final String[] GREETINGS = {"你好，很高兴认识你", "看了你的足迹，好羡慕", "一起去旅行吧", "你去过最美的地方是哪里？",
            "周末有空一起出去走走吗", "我们好像去过同一个地方", "能推荐一个好玩的地方吗", "想和你交个朋友"};
    /** The report reasons (TSDictItem, typepid 3): itemcode, itemname. */
    private static final String[][] REPORT_REASONS = {{"301", "色情低俗"}, {"302", "广告骚扰"}, {"303", "诈骗钱财"},
            {"304", "冒充他人"}, {"305", "违法违规"}, {"306", "其他"}};
    /** A birthday's sign (星座): the month's sign from its edge day on, the one before it earlier. */
    private static final String[] STARS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座"};
    private static final int[] STAR_EDGES = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private MeetApi() {
    }

    static void register(LkServer server) {
        // ---------------------------------------------------------------- pairing (结伴)
        // A pairing post in the user's city: 1 to 105 characters.
        server.endpoint("pair/pair/savePairInfo", r -> {
            JSONObject user = Users.known(server.store, r.param("userid"));
            String mark = r.param("mark", "").trim();
            if (mark.isEmpty()) {
                throw new LkServer.Refused("输入内容不能为空!");
            }
            if (mark.length() > MARK_MAX) {
                throw new LkServer.Refused("最多只能输入" + MARK_MAX + "个文字!");
            }
            JSONObject post = new JSONObject();
            post.put("userid", user.getString("id"));
            post.put("mark", mark);
            post.put("mapdictId", city(r.param("mapdictId")));
            post.put("country", r.param("country", ""));
            post.put("province", r.param("province", ""));
            post.put("city", r.param("city", ""));
            server.store.insert("PairInfo", post);
            return null;
        });
        // queryType 1: the city's posts; 2: the user's own posts; newest first, with the author.
        server.endpoint("pair/pair/listPagePairInfoList", r -> {
            String userid = r.param("userid", "");
            String city = city(r.param("mapdictid"));
            boolean own = "2".equals(r.param("queryType"));
            JSONArray posts = new JSONArray();
            for (JSONObject post : r.page(server.store.find("PairInfo", p -> own ? userid.equals(p.getString("userid"))
                    : city.equals(p.getString("mapdictId"))))) {
                JSONObject author = server.store.byId("User", post.getString("userid"));
                JSONObject info = new JSONObject();
                info.put("id", post.getString("id"));
                info.put("userid", post.getString("userid"));
                info.put("mark", post.getString("mark"));
                info.put("createtime", post.get("createtime"));
                info.put("memberNickname", author == null ? "" : author.getString("nickname"));
                info.put("memberHeadimgPath", author == null ? "" : author.getString("headimgPath"));
                posts.add(info);
            }
            return posts;
        });
        // Deleting a post: only its author may.
        server.endpoint("pair/pair/updatePairInfo", r -> {
            String userid = r.param("userid", "");
            if (!server.store.delete("PairInfo", p -> p.getString("id").equals(r.param("pairid")) && userid.equals(p.getString("userid")))) {
                throw new LkServer.Refused("该结伴不存在");
            }
            return null;
        });
        // The days picked ({"dateList":["yyyy.MM.dd"]}): the user joins the city's group of each day.
        server.endpoint("pair/pair/savePairDate", r -> {
            JSONObject user = Users.known(server.store, r.param("userid"));
            String city = city(r.param("mapdictId"));
            JSONArray dates = JSON.parseObject(r.param("dateList", "{}")).getJSONArray("dateList");
            for (Object day : dates == null ? new JSONArray() : dates) {
                String date = String.valueOf(day);
                if (!date.matches("\\d{4}\\.\\d{2}\\.\\d{2}")) {
                    throw new LkServer.Refused("日期格式不对");
                }
                JSONObject group = server.store.first("PairGroup", g -> city.equals(g.getString("mapdictId")) && date.equals(g.getString("date")));
                if (group == null) {
                    group = new JSONObject();
                    group.put("mapdictId", city);
                    group.put("date", date);
                    group.put("groupname", r.param("city", "") + date + "结伴");
                    server.store.insert("PairGroup", group);
                    group.put("groupid", "pair" + group.getString("id"));
                }
                String groupid = group.getString("groupid");
                if (members(server.store, groupid).stream().noneMatch(m -> user.getString("id").equals(m.getString("memberuserid")))) {
                    JSONObject member = new JSONObject();
                    member.put("groupid", groupid);
                    member.put("memberuserid", user.getString("id"));
                    server.store.insert("PairGroupMember", member);
                }
            }
            return null;
        });
        // The user's groups of the city whose day falls in the year.
        server.endpoint("pair/pair/getPairGroupByYear", r -> {
            String year = r.param("year", "");
            List<JSONObject> groups = groups(server.store, r.param("userid", ""), city(r.param("mapdictId")));
            groups.removeIf(g -> !g.getString("date").startsWith(year + "."));
            return groups;
        });
        // The user's groups of the city (the group chats).
        server.endpoint("pair/pair/listPagePairGroupInfo", r -> r.page(groups(server.store, r.param("userid", ""), city(r.param("mapdictid")))));
        server.endpoint("pair/pair/listPagePairGroupMemberInfo", r -> {
            JSONObject vo = new JSONObject();
            vo.put("pairGroupMemberList", r.page(memberViews(server.store, r.param("groupId", ""), "")));
            return vo;
        });
        server.endpoint("pair/pair/getPairGroupMemberByNickName", r -> r.page(memberViews(server.store, r.param("groupId", ""), r.param("nickName", "").trim())));

        // ---------------------------------------------------------------- meet (相遇)
        // The people of the city to meet (not oneself, not already liked); state 1: they like the user.
        server.endpoint("user/user/listPageUserLikeInfo", r -> {
            String userid = Users.known(server.store, r.param("userid")).getString("id");
            String city = r.param("city", "");
            String country = r.param("country", "");
            JSONArray cards = new JSONArray();
            for (JSONObject user : r.page(server.store.find("User", u -> !userid.equals(u.getString("id"))
                    && (city.isEmpty() ? same(country, u.getString("country")) : same(city, u.getString("city")))
                    && !likes(server.store, userid, u.getString("id"))))) {
                String id = user.getString("id");
                JSONObject card = new JSONObject();
                card.put("userid", id);
                for (String key : new String[]{"nickname", "headimgPath", "sex", "city", "college", "work"}) {
                    card.put(key, user.get(key));
                }
                Matcher birthday = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2}).*").matcher(user.getString("birthday") == null ? "" : user.getString("birthday"));
                if (birthday.matches()) {
                    card.put("birthday", user.getString("birthday"));
                    int month = Integer.parseInt(birthday.group(2));
                    card.put("star", STARS[Integer.parseInt(birthday.group(3)) < STAR_EDGES[month - 1] ? month - 1 : month]);
                }
                card.put("state", likes(server.store, id, userid) ? 1 : 0);
                card.put("isAuth", server.store.first("UserAuth", a -> id.equals(a.getString("userid")) && "2".equals(a.getString("state"))) == null ? 0 : 1);
                card.put("isMember", member(server.store, id));
                List<String> photos = new ArrayList<>();
                for (JSONObject document : server.store.find("UserDocument", d -> id.equals(d.getString("userid")))) {
                    photos.add(0, document.getString("filePath"));
                }
                card.put("filePathList", photos);
                cards.add(card);
            }
            return cards;
        });
        // Likes (useridList = {"useridList":[ids]} or a bare [ids]); a like given twice counts once.
        server.endpoint("user/user/batchUserLikeHandle", r -> {
            String liker = Users.known(server.store, r.param("like_userid")).getString("id");
            String list = r.param("useridList", "[]").trim();
            JSONArray ids = list.startsWith("[") ? JSON.parseArray(list) : JSON.parseObject(list).getJSONArray("useridList");
            for (Object id : ids == null ? new JSONArray() : ids) {
                String liked = String.valueOf(id);
                if (!liked.equals(liker) && server.store.byId("User", liked) != null && !likes(server.store, liker, liked)) {
                    JSONObject like = new JSONObject();
                    like.put("userid", liker);
                    like.put("likeUserid", liked);
                    server.store.insert("UserLike", like);
                }
            }
            return null;
        });
        // The people the user met (both like each other), the latest meeting first.
        server.endpoint("user/user/listPageUserLike", r -> {
            String userid = Users.known(server.store, r.param("userid")).getString("id");
            List<JSONObject> met = new ArrayList<>();
            for (JSONObject mine : server.store.find("UserLike", l -> userid.equals(l.getString("userid")))) {
                String other = mine.getString("likeUserid");
                JSONObject theirs = server.store.first("UserLike", l -> other.equals(l.getString("userid")) && userid.equals(l.getString("likeUserid")));
                JSONObject user = server.store.byId("User", other);
                if (theirs != null && user != null) {
                    Date at = mine.getDate("createtime").after(theirs.getDate("createtime")) ? mine.getDate("createtime") : theirs.getDate("createtime");
                    JSONObject like = new JSONObject();
                    like.put("likeUserid", other);
                    like.put("nickname", user.getString("nickname"));
                    like.put("headimgPath", user.getString("headimgPath"));
                    like.put("isMember", member(server.store, other));
                    like.put("createtime", at);
                    met.add(like);
                }
            }
            met.sort((a, b) -> b.getDate("createtime").compareTo(a.getDate("createtime")));
            return r.page(met);
        });
        // A like of a person (type 1, ywid = the person) or a footmark sign (type 2, ywid = the sign), once.
        server.endpoint("user/user/saveUserZans", r -> {
            String zanUserid = Users.known(server.store, r.param("zanUserid")).getString("id");
            String ywid = r.param("ywid", "");
            String type = r.param("type", "1");
            if (server.store.first("UserZans", z -> zanUserid.equals(z.getString("zanUserid")) && ywid.equals(z.getString("ywid"))
                    && type.equals(z.getString("type"))) != null) {
                throw new LkServer.Refused("你已经点过赞了");
            }
            JSONObject zan = new JSONObject();
            zan.put("zanUserid", zanUserid);
            zan.put("userid", r.param("userid", ""));
            zan.put("ywid", ywid);
            zan.put("type", type);
            server.store.insert("UserZans", zan);
            return null;
        });

        // ---------------------------------------------------------------- secret likes and greetings
        // Liking someone secretly (xh_userid likes userid); 102 when not possible.
        server.endpoint("user/userSi/saveUserLikeInfo", r -> {
            String liker = Users.known(server.store, r.param("xh_userid")).getString("id");
            String liked = r.param("userid", "");
            if (liker.equals(liked) || server.store.byId("User", liked) == null) {
                throw new LkServer.Refused("102", "不能喜欢该用户", null);
            }
            if (server.store.first("UserSiLike", l -> liked.equals(l.getString("userid")) && liker.equals(l.getString("xhUserid"))) != null) {
                throw new LkServer.Refused("102", "你已经喜欢过TA了", null);
            }
            JSONObject like = new JSONObject();
            like.put("userid", liked);
            like.put("xhUserid", liker);
            like.put("state", 0);
            server.store.insert("UserSiLike", like);
            return null;
        });
        // Who likes the user, newest first; isMember is the viewer's membership (a member may reveal).
        server.endpoint("user/userSi/listPageUserSiLikeInfo", r -> {
            String userid = Users.known(server.store, r.param("userid")).getString("id");
            int isMember = member(server.store, userid);
            JSONArray likes = new JSONArray();
            for (JSONObject like : r.page(server.store.find("UserSiLike", l -> userid.equals(l.getString("userid"))))) {
                JSONObject liker = server.store.byId("User", like.getString("xhUserid"));
                JSONObject vo = new JSONObject();
                vo.put("id", like.getString("id"));
                vo.put("xhUserid", like.getString("xhUserid"));
                vo.put("xhUserNickname", liker == null ? "" : liker.getString("nickname"));
                vo.put("xhUserHeadImgPath", liker == null ? "" : liker.getString("headimgPath"));
                vo.put("state", like.getIntValue("state"));
                vo.put("isMember", isMember);
                vo.put("createtime", like.get("createtime"));
                likes.add(vo);
            }
            return likes;
        });
        // Revealing who likes the user: members only.
        server.endpoint("user/userSi/modifyUserSiLikeByPro", r -> {
            String userid = Users.known(server.store, r.param("userid")).getString("id");
            JSONObject like = server.store.first("UserSiLike", l -> l.getString("id").equals(r.param("preLikeId")) && userid.equals(l.getString("userid")));
            if (like == null) {
                throw new LkServer.Refused("该喜欢不存在");
            }
            if (member(server.store, userid) != 1) {
                throw new LkServer.Refused("开通会员才能查看谁喜欢你");
            }
            like.put("state", 1);
            return null;
        });
        server.endpoint("user/userSi/listPageContentInfo", r -> {
            List<JSONObject> items = new ArrayList<>();
            for (int i = 0; i < GREETINGS.length; i++) {
                JSONObject item = new JSONObject();
                item.put("id", String.valueOf(i + 1));
                item.put("itemname", GREETINGS[i]);
                items.add(item);
            }
            return r.page(items);
        });
        // A greeting (zhUserid greets userid) with a phrase of the dictionary.
        server.endpoint("user/userSi/saveGreetContent", r -> {
            String greeter = Users.known(server.store, r.param("zhUserid")).getString("id");
            String greeted = Users.known(server.store, r.param("userid")).getString("id");
            String content = r.param("content", "").trim();
            if (greeter.equals(greeted) || content.isEmpty()) {
                throw new LkServer.Refused("发送失败");
            }
            JSONObject greet = new JSONObject();
            greet.put("userid", greeted);
            greet.put("zhUserid", greeter);
            greet.put("itemid", r.param("itemid", ""));
            greet.put("content", content);
            greet.put("type", r.param("type", "1"));
            greet.put("preGreetId", r.param("preGreetId", ""));
            server.store.insert("UserSiGreet", greet);
            return null;
        });
        // The greetings the user received, newest first, with who sent them.
        server.endpoint("user/userSi/listPageUserSiGreetInfo", r -> {
            String userid = Users.known(server.store, r.param("userid")).getString("id");
            JSONArray greetings = new JSONArray();
            for (JSONObject greet : r.page(server.store.find("UserSiGreet", g -> userid.equals(g.getString("userid"))))) {
                JSONObject greeter = server.store.byId("User", greet.getString("zhUserid"));
                JSONObject vo = new JSONObject(new java.util.LinkedHashMap<>(greet));
                vo.put("nickname", greeter == null ? "" : greeter.getString("nickname"));
                vo.put("headimgPath", greeter == null ? "" : greeter.getString("headimgPath"));
                greetings.add(vo);
            }
            return greetings;
        });

        // ---------------------------------------------------------------- reports (ReportAct)
        server.endpoint("system/system/getDictItems", r -> {
            List<JSONObject> items = new ArrayList<>();
            if ("3".equals(r.param("typepid"))) {
                for (String[] reason : REPORT_REASONS) {
                    JSONObject item = new JSONObject();
                    item.put("itemcode", reason[0]);
                    item.put("itemname", reason[1]);
                    items.add(item);
                }
            }
            return items;
        });
        server.endpoint("system/system/saveAppReport", r -> {
            String userid = Users.known(server.store, r.param("userid")).getString("id");
            String itemcode = r.param("itemcode", "");
            if (server.store.byId("User", r.param("ywid")) == null) {
                throw new LkServer.Refused("被举报的用户不存在");
            }
            if (itemcode.isEmpty()) {
                throw new LkServer.Refused("请选择举报原因");
            }
            JSONObject report = new JSONObject();
            report.put("userid", userid);
            report.put("ywid", r.param("ywid"));
            report.put("type", r.param("type", "1"));
            report.put("itemcode", itemcode);
            report.put("itemcontent", r.param("itemcontent", ""));
            server.store.insert("AppReport", report);
            return null;
        });
    }

    /** The city-dict id the app sends (it sends "null" when its current city has none). */
    private static String city(String mapdictId) {
        return mapdictId == null || "null".equals(mapdictId) ? "" : mapdictId;
    }

    /** "北京" and "北京市" name the same place. */
    private static boolean same(String place, String name) {
        return !place.isEmpty() && name != null && !name.isEmpty() && (place.contains(name) || name.contains(place));
    }

    private static boolean likes(Store store, String liker, String liked) {
        return store.first("UserLike", l -> Objects.equals(liker, l.getString("userid")) && Objects.equals(liked, l.getString("likeUserid"))) != null;
    }

    /** 1 a member: the User row's isMember, or a membership (UserMember) not yet expired; else 2. */
    static int member(Store store, String userid) {
        JSONObject user = store.byId("User", userid);
        return user != null && user.getIntValue("isMember") == 1 || HomeApi.member(store, userid) != 2 ? 1 : 2;
    }

    private static List<JSONObject> members(Store store, String groupid) {
        return store.find("PairGroupMember", m -> groupid.equals(m.getString("groupid")));
    }

    private static List<JSONObject> groups(Store store, String userid, String city) {
        List<JSONObject> groups = new ArrayList<>();
        for (JSONObject group : store.find("PairGroup", g -> city.equals(g.getString("mapdictId")))) {
            if (members(store, group.getString("groupid")).stream().anyMatch(m -> userid.equals(m.getString("memberuserid")))) {
                groups.add(group);
            }
        }
        return groups;
    }

    /** The group's members (PairGroupMember) whose nickname contains the key, first joined first. */
    private static List<JSONObject> memberViews(Store store, String groupid, String key) {
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject member : members(store, groupid)) {
            JSONObject user = store.byId("User", member.getString("memberuserid"));
            String nickname = user == null || user.getString("nickname") == null ? "" : user.getString("nickname");
            if (nickname.contains(key)) {
                JSONObject view = new JSONObject();
                view.put("memberuserid", member.getString("memberuserid"));
                view.put("memberNickname", nickname);
                view.put("memberHeadimgPath", user == null ? "" : user.getString("headimgPath"));
                views.add(0, view);
            }
        }
        return views;
    }
}
