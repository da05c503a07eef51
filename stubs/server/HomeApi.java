// Part of the backend server's stand-in (see LkServer): the endpoints of the main screen: version, IM token, search (system/system, im/im, ucenter search).
package server;

final class HomeApi {
    private HomeApi() {
    }

    static void register(LkServer server) {
    }
}
