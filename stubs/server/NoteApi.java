// Part of the backend server's stand-in (see LkServer): the endpoints of travel notes (activity/note).
package server;

final class NoteApi {
    private NoteApi() {
    }

    static void register(LkServer server) {
    }
}
