// Stand-in for Realm Java's io.realm.RealmObject (its native library loads only on Android): the
// base of the beans that the app caches; an object that no Realm manages is always valid.
package io.realm;

public abstract class RealmObject {

    /**
     * True while the object can be read; an unmanaged object, as every object here is, stays valid.
     */
    public boolean isValid() {
        return true;
    }
}
