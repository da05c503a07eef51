// Part of the backend server's stand-in (see LkServer): the endpoints of routes and trips (trip/tripRoute).
package server;

final class TripApi {
    private TripApi() {
    }

    static void register(LkServer server) {
    }
}
