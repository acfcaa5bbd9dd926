/*
 * Supplies the PraiseFrame that a praise animator should draw.
 */
package com.talvevex.twxq.ui.praise.animation;

public interface PraiseAnimatorProvider {

    PraiseFrame getFrame();
}
