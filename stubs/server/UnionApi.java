// Part of the server stand-in (see AppServer).
package server;

class UnionApi {

    UnionApi(AppServer server) {
    }
}
