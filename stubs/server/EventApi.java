// Part of the server stand-in (see AppServer).
package server;

class EventApi {

    EventApi(AppServer server) {
    }
}
