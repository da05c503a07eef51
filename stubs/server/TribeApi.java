// Part of the backend server's stand-in (see LkServer): the endpoints of tribes and communes (poi/poiIm).
package server;

final class TribeApi {
    private TribeApi() {
    }

    static void register(LkServer server) {
    }
}
