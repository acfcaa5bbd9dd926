// Part of the server stand-in (see AppServer).
package server;

class GiftApi {

    GiftApi(AppServer server) {
    }
}
