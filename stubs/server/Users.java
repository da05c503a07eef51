// Part of the backend server's stand-in (see LkServer): looking up a known user, shared by the endpoint classes.
package server;

import com.alibaba.fastjson.JSONObject;

final class Users {
    private Users() {
    }

    /** The User row with this id; refused with "用户不存在" when there is none. */
    static JSONObject known(Store store, String id) throws LkServer.Refused {
        return known(store, id, "用户不存在");
    }

    /** The User row with this id; refused with message when there is none. */
    static JSONObject known(Store store, String id, String message) throws LkServer.Refused {
        return store.known("User", id, message);
    }

    /** The id of a known user; refuses an empty ("请先登录") or unknown ("用户不存在") one. */
    static String id(Store store, String userid) throws LkServer.Refused {
        if (userid == null || userid.isEmpty()) {
            throw new LkServer.Refused("请先登录");
        }
        known(store, userid);
        return userid;
    }
}
