// Stand-in for SVGAPlayer-Android 2.x (com.opensource.svgaplayer), which is not served: what an SVGAImageView reports while it plays.
package com.opensource.svgaplayer;

public interface SVGACallback {

    /** The last loop has ended (not called when the animation is stopped). */
    void onFinished();

    /** A loop has ended and the next one begins. */
    void onRepeat();

    /** Frame {@code frame} is shown; {@code percentage} is how far the loop has got (0 to 1). */
    void onStep(int frame, double percentage);
}
