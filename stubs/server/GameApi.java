// Part of the server stand-in (see AppServer).
package server;

class GameApi {

    GameApi(AppServer server) {
    }
}
