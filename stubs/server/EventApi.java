// Part of the backend server's stand-in (see LkServer): the endpoints of events, voice messages and rewards (activity/hd, ucenter/yw, user/userSi voice).
package server;

final class EventApi {
    private EventApi() {
    }

    static void register(LkServer server) {
    }
}
