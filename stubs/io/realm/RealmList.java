// Stand-in for Realm Java's io.realm.RealmList (its native library loads only on Android): the list
// type of a RealmObject's list fields; unmanaged, it keeps its elements in memory like any list.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
