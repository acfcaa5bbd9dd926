// Stand-in for LiveEventBus 1.x (com.jeremyliao.liveeventbus.LiveEventBus), which is not served: an in-process bus of keyed channels on LiveData; a value posted to a key reaches that key's observers on the main thread, only observers that came before the post, and lifecycle-bound ones only while their owner is active.
package com.jeremyliao.liveeventbus;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.os.Looper;

import com.jeremyliao.liveeventbus.core.Observable;

import java.util.HashMap;
import java.util.Map;

public final class LiveEventBus {

    private static final Map<String, LiveEvent<Object>> BUS = new HashMap<>();

    private LiveEventBus() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> Observable<T> get(String key, Class<T> type) {
        LiveEvent<Object> event = BUS.get(key);
        if (event == null) {
            event = new LiveEvent<>();
            BUS.put(key, event);
        }
        return (Observable<T>) (Observable<?>) event;
    }

    private static final class LiveEvent<T> implements Observable<T> {

        private final MutableLiveData<T> liveData = new MutableLiveData<>();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /** Counts the values set; an observer skips those set before it came. */
        private int version;

        @Override
        public void post(final T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                set(value);
            } else {
                mainHandler.post(() -> set(value));
            }
        }

        private void set(T value) {
            version++;
            liveData.setValue(value);
        }

        @Override
        public void observe(LifecycleOwner owner, final Observer<T> observer) {
            final int startVersion = version;
            runOnMain(() -> liveData.observe(owner, new Observer<T>() {
                @Override
                public void onChanged(T t) {
                    if (version > startVersion) {
                        observer.onChanged(t);
                    }
                }
            }));
        }

        private void runOnMain(Runnable runnable) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                mainHandler.post(runnable);
            }
        }
    }
}
