// Part of the server stand-in (see AppServer).
package server;

class MomentApi {

    MomentApi(AppServer server) {
    }
}
