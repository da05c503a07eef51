// Part of the backend server's stand-in (see LkServer): moving beans ("coffeebeans") between User rows, as rewards do.
package server;

import com.alibaba.fastjson.JSONObject;

final class Beans {
    private Beans() {
    }

    /** Moves beans from one user to another: a positive amount (else refused with badAmount), not to oneself, no more than one has. */
    static void pay(JSONObject from, JSONObject to, int beans, String badAmount) throws LkServer.Refused {
        if (beans <= 0) {
            throw new LkServer.Refused(badAmount);
        }
        if (from == to) {
            throw new LkServer.Refused("不能给自己打赏");
        }
        int balance = from.getIntValue("coffeebeans");
        if (balance < beans) {
            throw new LkServer.Refused("咖豆不足，请先获取咖豆");
        }
        from.put("coffeebeans", balance - beans);
        to.put("coffeebeans", to.getIntValue("coffeebeans") + beans);
    }
}
