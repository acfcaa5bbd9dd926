// Part of the server stand-in (see AppServer).
package server;

class FamilyApi {

    FamilyApi(AppServer server) {
    }
}
