// Part of the backend server's stand-in (see LkServer): the endpoints of face-score contest and the arts collection (user/activity, activity/goods).
package server;

final class FaceArtsApi {
    private FaceArtsApi() {
    }

    static void register(LkServer server) {
    }
}
