// Part of the server stand-in (see AppServer).
package server;

class TaskApi {

    TaskApi(AppServer server) {
    }
}
