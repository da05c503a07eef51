// Part of the backend server's stand-in (see LkServer): the endpoints of footprints and footmark signs (footmark/*).
package server;

final class FootmarkApi {
    private FootmarkApi() {
    }

    static void register(LkServer server) {
    }
}
