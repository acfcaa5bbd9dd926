// Stand-in for LinkedME's deep-link SDK (com.microquation.linkedme.android.LinkedME): no link
// opens the app here, so there is never a pending deep link to hand over.
package com.microquation.linkedme.android;

public class LinkedME {

    private static LinkedME instance;

    public static synchronized LinkedME getInstance() {
        if (instance == null) {
            instance = new LinkedME();
        }
        return instance;
    }

    /** Whether a pending deep link is handed over as soon as a screen resumes. */
    public void setImmediate(boolean immediate) {
    }
}
