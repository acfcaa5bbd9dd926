// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk), which needs NetEase's IM service: an event observer.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {

    void onEvent(T t);
}
