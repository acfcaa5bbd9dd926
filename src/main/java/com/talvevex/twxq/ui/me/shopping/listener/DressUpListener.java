package com.talvevex.twxq.ui.me.shopping.listener;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * The mall screen that hosts the dress-up lists: it shows a headwear on the user's avatar and plays
 * a car's try-on. A list previews the headwear picked in it, and passes on its messages.
 */
public interface DressUpListener {

    void setHeadwear(String headwearUrl, boolean isDynamic);

    void tryOnCar(String carUrl);

    /**
     * A headwear picked in a list is shown on the avatar.
     */
    default void previewDressUp(String url, boolean isDynamic) {
        setHeadwear(url, isDynamic);
    }

    /**
     * A message of a list; the host (an activity) shows it as a toast.
     */
    default void showMessage(String message) {
        if (this instanceof Context && !TextUtils.isEmpty(message)) {
            Toast.makeText((Context) this, message, Toast.LENGTH_SHORT).show();
        }
    }
}
