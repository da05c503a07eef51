// Part of the backend server's stand-in (see LkServer): the endpoints of profiles, follows and settings (ucenter/*).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Profiles are the "User" rows; album photos are rows of "UserDocument" {userid, filePath}. Follows
 * are "UserFans" {userid: followed, gzzUserid: follower} and visits "UserVisitor" {userid,
 * visitorUserid} (logged by HomeApi's toPersonalPage). Verification applications are rows of
 * "UserAuth" {userid, realname, cardnum, beizhu, idcardPath, selfPath, state: "0" in review, "1"
 * refused, "2" approved}; feedback is rows of "UserQuestion" {userid, question}.
 */
final class UserApi {
    private static final String[] PROFILE_TEXTS = {"nickname", "phone", "email", "birthday", "college", "work", "mark",
            "country", "province", "city"};

    private UserApi() {
    }

    static void register(LkServer server) {
        // 粉丝 (FansActivity): UserFans rows with the fan (gzz*) and the list owner's relation to the fan.
        server.endpoint("ucenter/ucenter/listPageUserFans", request -> {
            String userid = Users.known(server.store, request.param("userid")).getString("id");
            JSONArray list = new JSONArray();
            for (JSONObject row : request.page(server.store.find("UserFans", r -> userid.equals(r.getString("userid"))))) {
                JSONObject fan = server.store.byId("User", row.getString("gzzUserid"));
                JSONObject vo = (JSONObject) row.clone();
                vo.put("gzzNickname", fan == null ? "" : fan.getString("nickname"));
                vo.put("gzzHeadImgPath", fan == null ? "" : fan.getString("headimgPath"));
                vo.put("mark", fan == null ? "" : fan.getString("mark"));
                vo.put("gzstate", HomeApi.gzstate(server.store, userid, row.getString("gzzUserid")));
                vo.put("isMember", HomeApi.member(server.store, row.getString("gzzUserid")));
                list.add(vo);
            }
            return list;
        });
        // 关注的人 (AttentionActivity): UserFans rows with the followed user and the relation to them.
        server.endpoint("ucenter/ucenter/listPagegzz", request -> {
            String follower = Users.known(server.store, request.param("gzzUserid")).getString("id");
            JSONArray list = new JSONArray();
            for (JSONObject row : request.page(server.store.find("UserFans", r -> follower.equals(r.getString("gzzUserid"))))) {
                JSONObject followed = server.store.byId("User", row.getString("userid"));
                JSONObject vo = (JSONObject) row.clone();
                vo.put("nickname", followed == null ? "" : followed.getString("nickname"));
                vo.put("headimgPath", followed == null ? "" : followed.getString("headimgPath"));
                vo.put("mark", followed == null ? "" : followed.getString("mark"));
                vo.put("gzstate", HomeApi.gzstate(server.store, follower, row.getString("userid")));
                vo.put("isMember", HomeApi.member(server.store, row.getString("userid")));
                list.add(vo);
            }
            return list;
        });
        // 访客 (VisitorActivity): UserVisitorVO, the visitors newest first and the counts.
        server.endpoint("ucenter/ucenter/listPageUserVisitorInfo", request -> {
            String userid = Users.known(server.store, request.param("userid")).getString("id");
            List<JSONObject> visits = server.store.find("UserVisitor", r -> userid.equals(r.getString("userid")));
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            int todays = 0;
            for (JSONObject visit : visits) {
                if (today.equals(new SimpleDateFormat("yyyy-MM-dd").format(visit.getDate("createtime")))) {
                    todays++;
                }
            }
            JSONArray list = new JSONArray();
            for (JSONObject visit : request.page(visits)) {
                JSONObject visitor = server.store.byId("User", visit.getString("visitorUserid"));
                JSONObject vo = new JSONObject();
                vo.put("visitorUserid", visit.getString("visitorUserid"));
                vo.put("visitor_nickname", visitor == null ? "" : visitor.getString("nickname"));
                vo.put("visitor_headimgPath", visitor == null ? "" : visitor.getString("headimgPath"));
                vo.put("remarks", visitor == null ? "" : visitor.getString("mark"));
                list.add(vo);
            }
            JSONObject data = new JSONObject();
            data.put("visitSumNum", visits.size());
            data.put("todayVisitNum", todays);
            data.put("userVisitorList", list);
            return data;
        });
        // 个人信息 (PersonMessageActivity): the profile, unset texts as "", with the album.
        server.endpoint("ucenter/ucenter/toUCenter", request -> {
            JSONObject user = HomeApi.userView(Users.known(server.store, request.param("userid")));
            for (String key : PROFILE_TEXTS) {
                if (user.getString(key) == null) {
                    user.put(key, "");
                }
            }
            String userid = user.getString("id");
            List<JSONObject> album = server.store.find("UserDocument", r -> userid.equals(r.getString("userid")));
            album.sort(Comparator.comparing(r -> r.getDate("createtime")));
            user.put("userDocuments", album);
            return user;
        });
        // 修改个人信息: the user is named by fileKey; the phone changes only through modifyUserPhone.
        server.endpoint("ucenter/ucenter/modifyUserInfoInUCenter", request -> {
            JSONObject user = Users.known(server.store, request.param("fileKey"));
            for (String key : new String[]{"nickname", "email", "college", "work", "country", "province", "city"}) {
                if (request.param(key) != null) {
                    user.put(key, request.param(key).trim());
                }
            }
            if (request.param("birthday") != null) {
                String birthday = request.param("birthday").trim();
                user.put("birthday", birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}.*") ? birthday : "");
            }
            if (request.param("sex") != null) {
                user.put("sex", "0".equals(request.param("sex")) ? 0 : 1);
            }
            if (request.param("ws") != null) {
                user.put("ws", request.intParam("ws", 0));
            }
            List<String> head = request.files.get("head");
            if (head != null && !head.isEmpty()) {
                user.put("headimgPath", head.get(0));
            }
            for (String path : request.files.getOrDefault("userDocuments", new ArrayList<>())) {
                JSONObject document = new JSONObject();
                document.put("userid", user.getString("id"));
                document.put("filePath", path);
                server.store.insert("UserDocument", document);
            }
            return null;
        });
        // 更换手机号 (ChangePhoneActivity): phone and password Des3 as login sends them; the password confirms.
        server.endpoint("ucenter/ucenter/modifyUserPhone", request -> {
            JSONObject user = Users.known(server.store, request.param("userid"));
            String phone = plain(request.param("phone"));
            if (!String.valueOf(plain(request.param("password"))).equals(user.getString("password"))) {
                throw new LkServer.Refused("密码错误");
            }
            if (phone == null || !phone.matches("\\d{11}")) {
                throw new LkServer.Refused("手机号有误");
            }
            if (server.store.first("User", r -> phone.equals(r.getString("username")) && r != user) != null) {
                throw new LkServer.Refused("该手机号已注册");
            }
            user.put("username", phone);
            user.put("phone", phone);
            return null;
        });
        // 认证状态 (AuthenticateActivity): "3" not applied, else the application's state.
        server.endpoint("ucenter/ucenter/getAuthSate", request -> {
            String userid = Users.known(server.store, request.param("userid")).getString("id");
            JSONObject application = server.store.first("UserAuth", r -> userid.equals(r.getString("userid")));
            return application == null ? "3" : application.getString("state");
        });
        // 申请认证 (or an appeal after a refusal): the new application replaces the user's earlier one.
        server.endpoint("ucenter/ucenter/auth", request -> {
            String userid = Users.known(server.store, request.param("userid")).getString("id");
            List<String> idcard = request.files.get("imgID_idcard");
            List<String> self = request.files.get("imgPerson_self");
            if (idcard == null || self == null) {
                throw new LkServer.Refused("请上传相关图片");
            }
            server.store.delete("UserAuth", r -> userid.equals(r.getString("userid")));
            JSONObject row = new JSONObject();
            row.put("userid", userid);
            row.put("realname", request.param("realname", ""));
            row.put("cardnum", request.param("cardnum", ""));
            row.put("beizhu", request.param("beizhu", ""));
            row.put("idcardPath", idcard.get(0));
            row.put("selfPath", self.get(0));
            row.put("state", "0");
            server.store.insert("UserAuth", row);
            return null;
        });
        // 意见反馈 (FeedBackActivity)
        server.endpoint("ucenter/ucenter/saveQuestion", request -> {
            String userid = Users.known(server.store, request.param("userid")).getString("id");
            String question = request.param("question", "").trim();
            if (question.isEmpty()) {
                throw new LkServer.Refused("输入不能为空！");
            }
            JSONObject row = new JSONObject();
            row.put("userid", userid);
            row.put("question", question);
            server.store.insert("UserQuestion", row);
            return null;
        });
        // 排行榜 (MeListActivity): by fans, type 1 everyone, 2 the city, 3 the school named by content;
        // data = [the viewer's entry (nickname "" when outside the scope), [entries]], or [[]] when empty.
        server.endpoint("ucenter/ucenter/listPageUCenterAward", request -> {
            JSONObject me = Users.known(server.store, request.param("userid"));
            int type = request.intParam("type", 1);
            String content = URLDecoder.decode(request.param("content", ""), StandardCharsets.UTF_8).trim();
            String field = type == 2 ? "city" : type == 3 ? "college" : null;
            List<JSONObject> users = server.store.find("User", r -> field == null || content.equals(r.getString(field)));
            users.sort(Comparator.comparingInt(r -> -fans(server.store, r.getString("id"))));
            JSONArray ranking = new JSONArray();
            JSONObject mine = null;
            for (JSONObject user : users) {
                JSONObject vo = award(server.store, user, me.getString("id"));
                vo.put("rank", ranking.size() + 1);
                ranking.add(vo);
                if (user == me) {
                    mine = vo;
                }
            }
            JSONArray data = new JSONArray();
            if (ranking.isEmpty()) {
                data.add(ranking);
                return data;
            }
            if (mine == null) {
                mine = award(server.store, me, me.getString("id"));
                mine.put("nickname", "");
            }
            data.add(mine);
            data.add(ranking);
            return data;
        });
        // 领地 (TerritoryFragment/1): queryType 1 the places the user created, 2 the places the user
        // checked in at (latest check-in first), each with its creator's nickname and the check-ins.
        server.endpoint("ucenter/ucenterV3/listPageAddressInfoForMy", request -> {
            String userid = Users.known(server.store, request.param("userid")).getString("id");
            boolean signed = "2".equals(request.param("queryType"));
            List<JSONObject> places = new ArrayList<>();
            if (signed) {
                Set<String> ids = new LinkedHashSet<>();
                for (JSONObject sign : server.store.find("PoiSign", r -> userid.equals(r.getString("userid")))) {
                    ids.add(sign.getString("addressid"));
                }
                for (String id : ids) {
                    JSONObject place = server.store.byId("PoiSignAddress", id);
                    if (place != null) {
                        places.add(place);
                    }
                }
            } else {
                places = server.store.find("PoiSignAddress", r -> userid.equals(r.getString("createUserid")));
            }
            JSONArray list = new JSONArray();
            for (JSONObject place : request.page(places)) {
                JSONObject vo = (JSONObject) place.clone();
                JSONObject creator = server.store.byId("User", place.getString("createUserid"));
                vo.put("nickname", creator == null ? "" : creator.getString("nickname"));
                vo.put("poiSignList", server.store.find("PoiSign", r -> place.getString("id").equals(r.getString("addressid"))
                        && (!signed || userid.equals(r.getString("userid")))));
                list.add(vo);
            }
            return list;
        });
    }

    static int fans(Store store, String userid) {
        return store.find("UserFans", r -> userid.equals(r.getString("userid"))).size();
    }

    /** A user as UserAwardVO, with the viewer's relation to them. */
    private static JSONObject award(Store store, JSONObject user, String viewer) {
        String id = user.getString("id");
        JSONObject vo = new JSONObject();
        vo.put("id", id);
        vo.put("nickname", user.getString("nickname"));
        vo.put("headimgPath", user.getString("headimgPath"));
        vo.put("mark", user.getString("mark"));
        vo.put("gzstate", HomeApi.gzstate(store, viewer, id));
        vo.put("fansCount", fans(store, id));
        vo.put("city", user.getString("city") == null ? "" : user.getString("city"));
        vo.put("college", user.getString("college") == null ? "" : user.getString("college"));
        return vo;
    }

    /**
     * A Des3 field as the app sends it (HttpAPI.changePhone): URL-encoded once more after the
     * form's own encoding, "+" written as "2B%". null when it doesn't decrypt.
     */
    private static String plain(String sent) {
        if (sent == null) {
            return null;
        }
        try {
            String base64 = URLDecoder.decode(sent, StandardCharsets.UTF_8).replace("2B%", "+");
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(
                    new DESedeKeySpec(com.zenbeno.lvka.util.Des3.SECRET_KEY.getBytes(StandardCharsets.UTF_8))),
                    new IvParameterSpec(com.zenbeno.lvka.util.Des3.IV.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
