// Part of the server stand-in (see AppServer).
package server;

class RoomApi {

    RoomApi(AppServer server) {
    }
}
