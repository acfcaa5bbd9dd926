// Stand-in for LiveEventBus 1.x (com.jeremyliao.liveeventbus.core.Observable), which is not served: one key's channel of the bus.
package com.jeremyliao.liveeventbus.core;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;

public interface Observable<T> {

    /** Delivers value to the key's observers on the main thread. */
    void post(T value);

    /** Observers get only values posted after they start observing, while owner is at least started. */
    void observe(LifecycleOwner owner, Observer<T> observer);
}
