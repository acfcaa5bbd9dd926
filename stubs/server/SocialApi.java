// Part of the server stand-in (see AppServer).
package server;

class SocialApi {

    SocialApi(AppServer server) {
    }
}
