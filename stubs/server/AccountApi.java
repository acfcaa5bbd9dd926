// Part of the server stand-in (see AppServer).
package server;

class AccountApi {

    AccountApi(AppServer server) {
    }
}
