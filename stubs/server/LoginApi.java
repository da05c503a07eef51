// Part of the backend server's stand-in (see LkServer): the endpoints of login and registration (system/login).
package server;

final class LoginApi {
    private LoginApi() {
    }

    static void register(LkServer server) {
    }
}
