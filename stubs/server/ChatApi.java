// Part of the backend server's stand-in (see LkServer): the endpoints of chat and messages (im/im, system/system messages).
package server;

final class ChatApi {
    private ChatApi() {
    }

    static void register(LkServer server) {
    }
}
