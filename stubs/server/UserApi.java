// Part of the server stand-in (see AppServer).
package server;

class UserApi {

    UserApi(AppServer server) {
    }
}
