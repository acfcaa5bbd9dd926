/*
 * Detects the soft keyboard opening and closing by checking the height of the window's visible
 * frame on each global layout pass of the decor view. attach builds an observer and then stores
 * the listener. The listener is held weakly, so the observer does not keep it alive; once it is
 * collected, layout passes return early.
 */
package com.talvevex.twxq.room.avroom.other;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class SoftKeyboardObserver {
    private View decorView;
    private WeakReference<KeyboardListener> listenerRef;
    /**
     * Zero means no baseline yet, so the first measured height is stored without notifying.
     */
    private int lastVisibleHeight;


    public SoftKeyboardObserver(Activity activity){
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                KeyboardListener listener = listenerRef.get();
                if (listener == null){
                    return;
                }
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (lastVisibleHeight == 0){
                    lastVisibleHeight = visibleHeight;
                    return;
                }

                if (lastVisibleHeight == visibleHeight){
                    return;
                }

                // Only shifts of more than 200 px count, and the baseline moves only then: 1800 to
                // 1700 is ignored, then 1550 reports shown with 250.
                if (lastVisibleHeight - visibleHeight > 200){
                    listener.onKeyboardShown(lastVisibleHeight - visibleHeight);
                    lastVisibleHeight = visibleHeight;
                    return;
                }

                if (visibleHeight - lastVisibleHeight > 200){
                    listener.onKeyboardHidden(visibleHeight - lastVisibleHeight);
                    lastVisibleHeight = visibleHeight;
                    return;
                }
            }
        });
    }

    private void setListener(KeyboardListener listener){
        this.listenerRef = new WeakReference<KeyboardListener>(listener);
    }



    public static void attach(Activity activity,KeyboardListener listener){
        new SoftKeyboardObserver(activity).setListener(listener);
    }

    public interface KeyboardListener{
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

}
