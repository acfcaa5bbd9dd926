// Part of the server stand-in (see AppServer).
package server;

class HomeApi {

    HomeApi(AppServer server) {
    }
}
