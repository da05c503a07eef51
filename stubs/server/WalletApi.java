// Part of the backend server's stand-in (see LkServer): the endpoints of wallet, beans, points, medals, membership (ucenter/userPurse, userTrade).
package server;

final class WalletApi {
    private WalletApi() {
    }

    static void register(LkServer server) {
    }
}
