// Part of the backend server's stand-in (see LkServer): the endpoints of events, voice messages and rewards (activity/hd, ucenter/yw, user/userSi voice).
// Tables: events "HdContent" {title, summary, country, city, address, dateTime, fee, contact, filePath,
// typeitemcode, typeitemname, userid: who created it, mapdictId: the city-dict id}; their comments
// "YwCommentsVO" {ywid: the event, type "1", content, topDiscussUserid} with replies "YwCommentsSecond"
// {commentsid, secondPrediscussUserid, secondDiscussUserid, content}; voice messages "UserSiVoice"
// {userid: whose board, yyUserid: who spoke, herfpath, herfsize (s)} with likes "UserSiVoiceZans"
// {voiceid, zanUserid} and rewards "UserSiVoiceRewards" {voiceid, rewardUserid, coffeebeans}; rewards from
// fans "UserReward" {userid: who got them, rewardUserid, coffeebeans}. Rewards move "coffeebeans" between
// User rows.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class EventApi {
    /** The event types (TSDictItem, typepid 4) one picks in HotReportAct: itemcode, itemname. */
    static final String[][] EVENT_TYPES = {{"401", "户外运动"}, {"402", "聚会交友"}, {"403", "文化展览"},
            {"404", "美食探店"}, {"405", "摄影采风"}, {"406", "其他"}};
    /** The city the event lists show when none is sent: 北京市, the app's own default ("25"). */
    static final String DEFAULT_CITY = "25";
    /** Events a type shows in the city's overview (getHdContentList); "更多" pages through the rest. */
    static final int OVERVIEW_SIZE = 10;
    private static final Comments COMMENTS = new Comments("YwCommentsVO", "ywid", "YwCommentsSecond", "ywCommentsSecondList")
            .unknownUser("", null).withoutReplyHeads().counted("plSum");

    private EventApi() {
    }

    static void register(LkServer server) {
        // ---------------------------------------------------------------- events (活动)
        server.endpoint("system/tsDict/getDictItemList", r -> {
            List<JSONObject> items = new ArrayList<>();
            if ("4".equals(r.param("typepid"))) {
                for (String[] type : EVENT_TYPES) {
                    JSONObject item = new JSONObject();
                    item.put("itemcode", type[0]);
                    item.put("itemname", type[1]);
                    items.add(item);
                }
            }
            return items;
        });
        // The city's events by type (HdContextList), in the dictionary's order; types without events are left out.
        server.endpoint("activity/hd/getHdContentList", r -> {
            List<JSONObject> groups = new ArrayList<>();
            for (String[] type : EVENT_TYPES) {
                List<JSONObject> events = events(server.store, r.param("mapdictId", DEFAULT_CITY), type[0], "");
                if (!events.isEmpty()) {
                    JSONObject group = new JSONObject();
                    group.put("typeitemcode", type[0]);
                    group.put("typeitemname", type[1]);
                    group.put("hdContentList", events.subList(0, Math.min(OVERVIEW_SIZE, events.size())));
                    groups.add(group);
                }
            }
            return groups;
        });
        // One type (typeItemcode) or a search (title, address or introduction containing "search") in the city.
        server.endpoint("activity/hd/listPageHdContent", r -> r.page(events(server.store,
                r.param("mapdictId", DEFAULT_CITY), r.param("typeItemcode", ""), r.param("search", "").trim())));
        server.endpoint("activity/hd/getHdContent", r -> event(server.store, r.param("ywid")));
        server.endpoint("activity/hd/saveHdContent", r -> {
            JSONObject user = user(server.store, r.param("userid"));
            String typeName = typeName(r.param("typeItemcode", ""));
            if (typeName == null) {
                throw new LkServer.Refused("请选择活动类型");
            }
            JSONObject event = new JSONObject();
            for (String[] field : new String[][]{{"title", "请输入活动名称"}, {"date_time", "请输入活动时间"},
                    {"address", "请输入活动地点"}, {"fee", "请输入活动费用"}, {"contact", "请输入联系方式"},
                    {"summary", "请输入活动介绍"}}) {
                String value = r.param(field[0], "").trim();
                if (value.isEmpty()) {
                    throw new LkServer.Refused(field[1]);
                }
                event.put("date_time".equals(field[0]) ? "dateTime" : field[0], value);
            }
            event.put("country", r.param("country", ""));
            event.put("city", r.param("city", ""));
            event.put("typeitemcode", r.param("typeItemcode"));
            event.put("typeitemname", typeName);
            List<String> picture = r.files.get("Request");
            event.put("filePath", picture == null ? "" : picture.get(0));
            event.put("mapdictId", r.param("mapdictId", DEFAULT_CITY));
            event.put("isPublish", r.param("is_publish", "1"));
            event.put("userid", user.getString("id"));
            server.store.insert("HdContent", event);
            return null;
        });

        // ---------------------------------------------------------------- event comments (ucenter/yw, type 1 = event)
        server.endpoint("ucenter/yw/saveYwComments", r -> {
            String ywid = event(server.store, r.param("ywid")).getString("id");
            boolean top = "1".equals(r.param("typeComment"));
            JSONObject row = COMMENTS.save(server.store, r, ywid, top, "用户不存在，请重新登录");
            if (top) {
                row.put("type", r.param("type", "1"));
            }
            return null;
        });
        server.endpoint("ucenter/yw/listPageYwComments", r -> {
            String type = r.param("type", "1");
            return r.page(COMMENTS.list(server.store, row -> row.getString("ywid").equals(r.param("ywid"))
                    && type.equals(row.getString("type"))));
        });
        server.endpoint("ucenter/yw/deleteYwComment", r -> {
            COMMENTS.deleteOwn(server.store, r);
            return null;
        });

        // ---------------------------------------------------------------- voice messages (语音留言)
        server.endpoint("user/userSi/saveUserSiVoice", r -> {
            String owner = user(server.store, r.param("userid")).getString("id");
            String speaker = user(server.store, r.param("yyUserid")).getString("id");
            List<String> voice = r.files.get("Request");
            if (voice == null) {
                throw new LkServer.Refused("请先录音");
            }
            JSONObject row = new JSONObject();
            row.put("userid", owner);
            row.put("yyUserid", speaker);
            row.put("herfpath", voice.get(0));
            row.put("herfsize", r.intParam("herfsize", 0));
            server.store.insert("UserSiVoice", row);
            return null;
        });
        // The voices on viewed_userid's board, newest first, for the viewer (userid).
        server.endpoint("user/userSi/listPageUserSiVoice", r -> {
            String viewer = r.param("userid", "");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject voice : server.store.find("UserSiVoice", row -> row.getString("userid").equals(r.param("viewed_userid")))) {
                String voiceid = voice.getString("id");
                JSONObject vo = new JSONObject(new LinkedHashMap<>(voice));
                JSONObject speaker = server.store.byId("User", voice.getString("yyUserid"));
                vo.put("yyUserNickname", speaker == null ? "" : speaker.getString("nickname"));
                vo.put("yyUserHeadImgPath", speaker == null ? null : speaker.getString("headimgPath"));
                List<JSONObject> zans = server.store.find("UserSiVoiceZans", row -> voiceid.equals(row.getString("voiceid")));
                vo.put("yyUserZanNum", zans.size());
                vo.put("yyUserZanLevel", zans.size()); // 头像随赞数变大（ActVoiceList 点赞后也这样设）
                vo.put("yyUserKdNum", voiceBeans(server.store, voiceid));
                vo.put("isZanFlag", zans.stream().anyMatch(row -> viewer.equals(row.getString("zanUserid"))) ? 1 : 0);
                list.add(vo);
            }
            return r.page(list);
        });
        // A like of a voice, or taking it back: answers the voice's likes now.
        server.endpoint("user/userSi/saveUserSiVoiceZans", r -> {
            String voiceid = voice(server.store, r.param("voiceid")).getString("id");
            String zanUserid = user(server.store, r.param("zan_userid")).getString("id");
            if (!server.store.delete("UserSiVoiceZans", row -> voiceid.equals(row.getString("voiceid")) && zanUserid.equals(row.getString("zanUserid")))) {
                JSONObject zan = new JSONObject();
                zan.put("voiceid", voiceid);
                zan.put("zanUserid", zanUserid);
                server.store.insert("UserSiVoiceZans", zan);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("voiceid", voiceid);
            answer.put("zanNum", server.store.find("UserSiVoiceZans", row -> voiceid.equals(row.getString("voiceid"))).size());
            return answer;
        });
        // Beans to the voice's speaker: answers the voice's beans now, as text (the app parses it).
        server.endpoint("user/userSi/saveUserSiVoiceRewards", r -> {
            JSONObject voice = voice(server.store, r.param("voiceid"));
            JSONObject rewarder = user(server.store, r.param("reward_userid"));
            JSONObject speaker = user(server.store, voice.getString("yyUserid"));
            int beans = r.intParam("coffebeans", 0);
            Beans.pay(rewarder, speaker, beans, "请输入正确的打赏数量");
            JSONObject reward = new JSONObject();
            reward.put("voiceid", voice.getString("id"));
            reward.put("rewardUserid", rewarder.getString("id"));
            reward.put("coffeebeans", beans);
            server.store.insert("UserSiVoiceRewards", reward);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("voiceid", voice.getString("id"));
            answer.put("coffeBeans", String.valueOf(voiceBeans(server.store, voice.getString("id"))));
            return answer;
        });

        // ---------------------------------------------------------------- rewards from fans (粉丝打赏)
        server.endpoint("user/userSi/saveUserReward", r -> {
            JSONObject rewarder = user(server.store, r.param("reward_userid"));
            JSONObject receiver = user(server.store, r.param("userid"));
            int beans = r.intParam("coffeebeans", 0);
            Beans.pay(rewarder, receiver, beans, "请输入正确的打赏数量");
            JSONObject reward = new JSONObject();
            reward.put("userid", receiver.getString("id"));
            reward.put("rewardUserid", rewarder.getString("id"));
            reward.put("coffeebeans", beans);
            server.store.insert("UserReward", reward);
            return rewards(server.store, receiver.getString("id")).get(rewarder.getString("id"));
        });
        server.endpoint("user/userSi/listPageUserRewardInfo", r -> r.page(new ArrayList<>(rewards(server.store, r.param("viewed_userid", "")).values())));
    }

    /** The published events of a city, newest first: of one type (code non-empty) and/or matching a search. */
    private static List<JSONObject> events(Store store, String mapdictId, String typeCode, String search) {
        return store.find("HdContent", row -> mapdictId.equals(row.getString("mapdictId")) && "1".equals(row.getString("isPublish"))
                && (typeCode.isEmpty() || typeCode.equals(row.getString("typeitemcode")))
                && (search.isEmpty() || row.getString("title").contains(search) || row.getString("address").contains(search)
                || row.getString("summary").contains(search)));
    }

    /**
     * Rewards to a user (UserReward), one row a fan: the fan's total, nickname and head, and
     * rewardUserKdLevel (the head grows with it: the number of digits of the total, 1–9 → 1, 10–99 → 2, …);
     * the latest rewarder first.
     */
    private static Map<String, JSONObject> rewards(Store store, String userid) {
        Map<String, JSONObject> byFan = new LinkedHashMap<>();
        for (JSONObject reward : store.find("UserReward", row -> userid.equals(row.getString("userid")))) {
            JSONObject row = byFan.get(reward.getString("rewardUserid"));
            if (row == null) {
                JSONObject fan = store.byId("User", reward.getString("rewardUserid"));
                row = new JSONObject();
                row.put("userid", userid);
                row.put("rewardUserid", reward.getString("rewardUserid"));
                row.put("rewardNickname", fan == null || fan.getString("nickname") == null ? "" : fan.getString("nickname"));
                row.put("rewardHeadImgpath", fan == null || fan.getString("headimgPath") == null ? "" : fan.getString("headimgPath"));
                row.put("coffeebeans", 0);
                byFan.put(reward.getString("rewardUserid"), row);
            }
            row.put("coffeebeans", row.getIntValue("coffeebeans") + reward.getIntValue("coffeebeans"));
            row.put("rewardUserKdLevel", String.valueOf(row.getIntValue("coffeebeans")).length());
        }
        return byFan;
    }

    private static int voiceBeans(Store store, String voiceid) {
        int beans = 0;
        for (JSONObject reward : store.find("UserSiVoiceRewards", row -> voiceid.equals(row.getString("voiceid")))) {
            beans += reward.getIntValue("coffeebeans");
        }
        return beans;
    }

    private static String typeName(String code) {
        for (String[] type : EVENT_TYPES) {
            if (type[0].equals(code)) {
                return type[1];
            }
        }
        return null;
    }

    private static JSONObject event(Store store, String id) throws LkServer.Refused {
        return store.known("HdContent", id, "该活动不存在或已删除");
    }

    private static JSONObject voice(Store store, String id) throws LkServer.Refused {
        return store.known("UserSiVoice", id, "该语音不存在或已删除");
    }

    private static JSONObject user(Store store, String id) throws LkServer.Refused {
        return Users.known(store, id, "用户不存在，请重新登录");
    }
}
