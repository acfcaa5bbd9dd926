/*
 * Holds one tag's state for the cloud: its view and fixed popularity, its 3D position on the
 * sphere, and the screen values TagCloudView reads during layout. Those values are the offset from
 * the centre, the scale and the alpha.
 */
package com.talvevex.twxq.ui.widget.cloud;

import android.view.View;

/**
 * One tag of the cloud: its view, its place on the sphere (loc), its projection on the screen
 * (flat, scale, alpha) and its colour by popularity.
 */
public class TagItem {

    private final View view;
    private final int popularity;
    private float locX;
    private float locY;
    private float locZ;
    /**
     * The pixel offset from the cloud's centre; TagCloudView adds it to the centre to place the
     * middle of the view.
     */
    private int flatX;
    private int flatY;
    /**
     * Both start at 1, so an item that has not been projected yet is drawn full size and opaque.
     */
    private float scale = 1f;
    private float alpha = 1f;
    private float[] color;

    public TagItem(View view, int popularity) {
        this.view = view;
        this.popularity = popularity;
    }

    public View getView() {
        return view;
    }

    public int getPopularity() {
        return popularity;
    }

    public float getLocX() {
        return locX;
    }

    public void setLocX(float locX) {
        this.locX = locX;
    }

    public float getLocY() {
        return locY;
    }

    public void setLocY(float locY) {
        this.locY = locY;
    }

    public float getLocZ() {
        return locZ;
    }

    public void setLocZ(float locZ) {
        this.locZ = locZ;
    }

    public int getFlatX() {
        return flatX;
    }

    public void setFlatX(int flatX) {
        this.flatX = flatX;
    }

    public int getFlatY() {
        return flatY;
    }

    public void setFlatY(int flatY) {
        this.flatY = flatY;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setColor(float[] color) {
        this.color = color;
    }
}
