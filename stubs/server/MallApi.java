// Part of the server stand-in (see AppServer).
package server;

class MallApi {

    MallApi(AppServer server) {
    }
}
