// Part of the backend server's stand-in (see LkServer): has each endpoint class register its endpoints.
package server;

final class Api {
    private Api() {
    }

    static void register(LkServer server) {
        LoginApi.register(server);
        HomeApi.register(server);
        CollectApi.register(server);
        PoiApi.register(server);
        TripApi.register(server);
        NoteApi.register(server);
        FootmarkApi.register(server);
        ArticleApi.register(server);
        TribeApi.register(server);
        UserApi.register(server);
        WalletApi.register(server);
        ChatApi.register(server);
        MeetApi.register(server);
        FaceArtsApi.register(server);
        EventApi.register(server);
    }
}
