// Part of the backend server's stand-in (see LkServer): the endpoints of meet and mate (pair/*, user/userSi, user/user).
package server;

final class MeetApi {
    private MeetApi() {
    }

    static void register(LkServer server) {
    }
}
