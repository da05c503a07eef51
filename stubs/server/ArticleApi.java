// Part of the backend server's stand-in (see LkServer): the endpoints of articles and their publishing (article/*).
package server;

final class ArticleApi {
    private ArticleApi() {
    }

    static void register(LkServer server) {
    }
}
