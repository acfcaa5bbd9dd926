// Part of the server stand-in (see AppServer).
package server;

class WalletApi {

    WalletApi(AppServer server) {
    }
}
