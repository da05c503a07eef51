// Part of the backend server's stand-in (see LkServer): registers the endpoints of each area.
package server;

final class Api {
    private Api() {
    }

    static void register(LkServer server) {
    }
}
