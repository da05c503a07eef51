// Part of the backend server's stand-in (see LkServer): the endpoints of collections and pickers.
package server;

final class CollectApi {
    private CollectApi() {
    }

    static void register(LkServer server) {
    }
}
