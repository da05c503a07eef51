// Part of the backend server's stand-in (see LkServer): the endpoints of chat and messages (im/im, system/system messages).
// Tables: "MsgPush" {userid: whom the message is about, type, message (MessageContent JSON text),
// linkUserid: who acted, isread "1" once read} (rows other endpoints' actions create: a like, a
// comment, a follow, ...), "MessageContent" {type "0", message {yw_title, yw_content}} (system
// notices, for everyone). The IM paths (im/im) are HomeApi's.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ChatApi {
    private ChatApi() {
    }

    static void register(LkServer server) {
        // queryType 1: the messages about the user (MsgPush, the acting user's name and avatar
        // joined); 0: the system notices (MessageContent). Newest first, paged.
        server.endpoint("system/system/listPageMsgPush", request -> {
            if ("0".equals(request.param("queryType", "1"))) {
                return request.page(server.store.find("MessageContent", row -> true));
            }
            String userid = request.param("userid", "");
            JSONArray pushes = new JSONArray();
            for (JSONObject row : request.page(server.store.find("MsgPush", row -> userid.equals(row.getString("userid"))))) {
                JSONObject link = server.store.byId("User", row.getString("linkUserid"));
                JSONObject push = new JSONObject();
                push.put("type", row.getIntValue("type"));
                push.put("message", row.getString("message"));
                push.put("createtime", row.get("createtime"));
                push.put("linkUserid", row.getString("linkUserid"));
                push.put("linkUserNickname", link == null ? "" : link.getString("nickname"));
                push.put("linkUserHeadImgPath", link == null || link.getString("headimgPath") == null ? "" : link.getString("headimgPath"));
                pushes.add(push);
            }
            return pushes;
        });
        // The user's unread messages counted by type (MsgPushNum), types with none left out.
        server.endpoint("system/system/getMsgPushNum", request -> {
            String userid = request.param("userid", "");
            Map<Integer, Integer> counts = new TreeMap<>();
            for (JSONObject row : unread(server.store, userid, null)) {
                counts.merge(row.getIntValue("type"), 1, Integer::sum);
            }
            JSONArray nums = new JSONArray();
            for (Map.Entry<Integer, Integer> count : counts.entrySet()) {
                JSONObject num = new JSONObject();
                num.put("itemType", count.getKey());
                num.put("msgNum", count.getValue());
                nums.add(num);
            }
            return nums;
        });
        // Marks the user's messages of that type read.
        server.endpoint("system/system/batchUpdateMsgPush", request -> {
            for (JSONObject row : unread(server.store, request.param("userid", ""), request.param("itemType", ""))) {
                row.put("isread", "1");
            }
            return null;
        });
    }

    /** The user's unread MsgPush rows, of one type when type is given. */
    private static List<JSONObject> unread(Store store, String userid, String type) {
        return store.find("MsgPush", row -> userid.equals(row.getString("userid")) && !"1".equals(row.getString("isread"))
                && (type == null || type.equals(row.getString("type"))));
    }
}
