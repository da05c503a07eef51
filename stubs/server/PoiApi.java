// Part of the backend server's stand-in (see LkServer): the endpoints of places, check-ins and their comments (poi/poiSign, poi/poiSignAddress, system/indexV3).
package server;

final class PoiApi {
    private PoiApi() {
    }

    static void register(LkServer server) {
    }
}
