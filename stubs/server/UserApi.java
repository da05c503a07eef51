// Part of the backend server's stand-in (see LkServer): the endpoints of profiles, follows and settings (ucenter/*).
package server;

final class UserApi {
    private UserApi() {
    }

    static void register(LkServer server) {
    }
}
