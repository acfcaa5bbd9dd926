package com.talvevex.twxq.ui.widget.cloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Places tags on a sphere of the given radius, rotates them by cached angles and projects each to
 * flat coordinates with a scale, alpha and color.
 */
public class SphereTagCloud {

    private int       minDepth;
    /**
     * Rotation angle about the x axis, in degrees
     */
    private float     angleY      = 0;
    /**
     * Rotation angle about the y axis, in degrees
     */
    private float     angleX      = 0;
    /**
     * Rotation angle about the z axis, in degrees
     */
    private float     angleZ      = 0;
    private float sinAngleX;
    private float cosAngleX;
    private float sinAngleY;
    private float cosAngleY;
    private float sinAngleZ;
    private float cosAngleZ;
    private boolean randomize     = true;
    private List<TagItem> items;
    /**
     * sphere radius
     */
    private int       radius;
    /**
     * Color for the items with the lowest popularity
     */
    private float[]   colorFrom;
    /**
     * Color for the items with the highest popularity
     */
    private float[]   colorTo;
    /**
     * The maximum depth
     */
    private int maxDepth;
    /**
     * Largest and smallest perspective depth seen so far
     */
    float             maxZ        = Float.MIN_VALUE;
    float             minZ        = Float.MAX_VALUE;
    /**
     * Shared static defaults; the no-color constructors hand these same arrays to every instance.
     */
    private final static float[] goldColor   = new float[]{0.886f, 0.725f, 0.188f, 1.0f};
    private final static float[] grayColor   = new float[]{0.3f, 0.3f, 0.3f, 1.0f};
    /**
     * Creates a sphere tag cloud
     *
     * @param items    Tag items to display
     * @param radius   Sphere radius
     * @param colorFrom Color for the items with the lowest popularity
     * @param colorTo Color for the items with the highest popularity
     */
    public SphereTagCloud(List<TagItem> items, int radius, float[] colorFrom, float[] colorTo) {
        // The list is kept by reference, so clear() and the sort in sortByDepth() act on the
        // caller's list.
        this.items = items;
        this.radius = radius;
        this.colorFrom = colorFrom;
        this.colorTo = colorTo;
    }

    public SphereTagCloud() {
        this(3);
    }

    public SphereTagCloud(int radius) {
        this(new ArrayList<>(), radius);
    }

    /**
     * Creates a sphere tag cloud
     *
     * @param items    Tag items to display
     * @param radius   Sphere radius
     */
    public SphereTagCloud(List<TagItem> items, int radius) {
        this(items, radius, goldColor, grayColor);
    }

    /**
     * Tag cloud layout
     *
     * @param randomize true to spread the tags evenly along a spiral, false to place them at random
     */
    public void layout(boolean randomize) {
        // distribute the tags
        this.randomize = randomize;
        distribute(randomize);
        // rotate by the set angle
        setAngles(angleX, angleY, angleZ);
        transform();
        // initialize the max/min depth
        minDepth = (short) 9999;
        maxDepth = 0;
        for (int i = 0; i < items.size(); i++) {
            int depth = items.get(i).getPopularity();
            maxDepth = Math.max(maxDepth, depth);
            minDepth = Math.min(minDepth, depth);
        }
        // initialize the color
        for (int i = 0; i < items.size(); i++) {
            updateItemColor(items.get(i));
        }
    }

    /**
     * Removal of all of the tags
     */
    public void clear() {
        items.clear();
    }

    /**
     * Access to the currently available tag
     *
     * @return items
     */
    public List<TagItem> getItems() {
        return items;
    }

    /**
     * Access to the index of the tag
     *
     * @param position indexes
     * @return TagItem
     */
    public TagItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Rotating tag
     */
    public void rotate() {
        // Only an x or y angle above 0.1 degrees in magnitude triggers a pass; angleZ alone never
        // rotates here.
        if (Math.abs(angleX) > 0.1 || Math.abs(angleY) > 0.1) {
            setAngles(angleX, angleY, angleZ);
            transform();
        }
    }

    private void updateItemColor(TagItem item) {
        item.setColor(interpolateColor(normalizedDepth(item)));
    }

    /**
     * Maps popularity onto 0..1, e.g. min 2, max 10, popularity 6 gives 0.5; equal min and max
     * return 1 so there is no division by zero.
     */
    private float normalizedDepth(TagItem item) {
        int f = item.getPopularity();
        return minDepth == maxDepth ? 1 : (float) (f - minDepth) / (maxDepth - minDepth);
    }

    /**
     * Add a tag
     *
     * @param item
     */
    public void addItem(TagItem item) {
        // Uses minDepth and maxDepth from the last layout; the new item's popularity does not
        // widen that range.
        updateItemColor(item);
        randomizeItem(randomize, item);
        items.add(item);
        // Re-rotates every item, including those already rotated, and re-sorts the list.
        transform();
    }

    /**
     * Places a single tag at a random point on the sphere
     */
    private void randomizeItem(boolean randomize, TagItem item) {
        int count = items.size();
        double theta;
        double phi;
        theta = Math.random() * Math.PI;
        phi = Math.random() * Math.PI * 2;
        item.setLocX((int) (radius * Math.cos(phi) * Math.sin(theta)));
        item.setLocY((int) (radius * Math.sin(phi) * Math.sin(theta)));
        item.setLocZ((int) (radius * Math.cos(theta)));
    }

    /**
     * Distributes all tags over the sphere
     */
    private void distribute(boolean randomize) {
        int count = items.size();
        double phi = 0;
        double theta = 0;
        // i runs 1..count so the acos argument stays inside -1..1, e.g. count 4, i 1 gives
        // acos(-0.75); with no items nothing is placed.
        for (int i = 1; i < count + 1; i++) {
            if (randomize) {
                phi = Math.acos(-1 + (2 * i - 1) / (double) count);
                // Scaling phi by sqrt(count * pi) winds theta into a spiral from pole to pole.
                theta = Math.sqrt(count * Math.PI) * phi;
            } else {
                phi = Math.random() * Math.PI;
                theta = Math.random() * Math.PI * 2;
            }
            // convert the spherical coordinates (r, polar angle phi, azimuth theta) to Cartesian (x, y, z):
            // x = r sin(phi) cos(theta), y = r sin(phi) sin(theta), z = r cos(phi)
            items.get(i - 1).setLocX((int) (radius * Math.cos(theta) * Math.sin(phi)));
            items.get(i - 1).setLocY((int) (radius * Math.sin(theta) * Math.sin(phi)));
            items.get(i - 1).setLocZ((int) (radius * Math.cos(phi)));
        }
    }

    /**
     * Rotating tag
     */
    private void transform() {
        // Rotates the stored location in place, so each call adds to the rotation already applied.
        for (int i = 0, len = items.size(); i < len; i++) {
            // rotated by the x axis angle
            // y' =  ycosθ - zsinθ
            // z' =  ysinθ + zcosθ
            float x, y, z;
            x = items.get(i).getLocX();
            y = items.get(i).getLocY() * cosAngleX + items.get(i).getLocZ() * -sinAngleX;
            z = items.get(i).getLocY() * sinAngleX + items.get(i).getLocZ() * cosAngleX;
            // Rotating the angle about the y axis
            // z' =  zcosθ - xsinθ
            // x' =  zsinθ + xcosθ
            float x2;
            x2 = x * cosAngleY + z * sinAngleY;
            z = x * -sinAngleY + z * cosAngleY;
            // Rotating the angle about the z axis
            // x' =  xcosθ - ysinθ
            // y' =  xsinθ + ycosθ
            x = x2 * cosAngleZ + y * -sinAngleZ;
            y = x2 * sinAngleZ + y * cosAngleZ;
            items.get(i).setLocX(x);
            items.get(i).setLocY(y);
            items.get(i).setLocZ(z);
            // Perspective scale is 2r / (2r + z), e.g. r 3: z 3 gives 6/9 ≈ 0.67, z -3 gives 6/3 =
            // 2, so lower z draws larger.
            float scale = 2 * radius;
            float depth = scale + z;
            scale = scale / 1 / depth;
            items.get(i).setFlatX((int) (x * scale));
            items.get(i).setFlatY((int) (y * scale));
            items.get(i).setScale(scale);
            // minZ and maxZ persist across calls and only widen, so alpha runs from near 1 at the
            // smallest depth seen to near 0 at the largest.
            maxZ = Math.max(maxZ, depth);
            minZ = Math.min(minZ, depth);
            float colorAlphaRatio = maxZ == minZ ? 0 : (depth - minZ) / (maxZ - minZ);
            items.get(i).setAlpha(1.0f - colorAlphaRatio);
        }
        // Leaves the list ordered from smallest to largest scale, which changes the positions
        // getItem() returns.
        sortByDepth();
    }

    /**
     * Index 0 is fixed at 1 and indices 1..3 blend the first three components; ratio 0 gives
     * colorFrom, 1 gives colorTo, so both arrays need at least three entries.
     */
    private float[] interpolateColor(float ratio) {
        float[] color = new float[4];
        float[] _m = colorFrom; // GOLD, colorFrom
        float[] _n = colorTo; // GRAY , colorTo

        color[0] = 1;
        color[1] = _n[0] * ratio + (1.0f - ratio) * _m[0];
        color[2] = _n[1] * ratio + (1.0f - ratio) * _m[1];
        color[3] = _n[2] * ratio + (1.0f - ratio) * _m[2];
        return color;
    }

    /**
     * Caches the sine and cosine of each rotation angle
     */
    private void setAngles(float ax, float ay, float az) {
        double anglesRadian;
        anglesRadian = ax * (Math.PI / 180);
        sinAngleX = (float) Math.sin(anglesRadian);
        cosAngleX = (float) Math.cos(anglesRadian);
        anglesRadian = ay * (Math.PI / 180);
        sinAngleY = (float) Math.sin(anglesRadian);
        cosAngleY = (float) Math.cos(anglesRadian);
        anglesRadian = az * (Math.PI / 180);
        sinAngleZ = (float) Math.sin(anglesRadian);
        cosAngleZ = (float) Math.cos(anglesRadian);
    }

    /**
     * Orders the tags by scale, smallest first
     */
    private static class DepthComparator implements Comparator {

        @Override
        public int compare(Object a, Object b) {
            return Double.compare(((TagItem) a).getScale(), ((TagItem) b).getScale());
        }
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setColorFrom(float[] colorFrom) {
        this.colorFrom = colorFrom;
    }

    public void setColorTo(float[] colorTo) {
        this.colorTo = colorTo;
    }

    public void setAngleX(float angleX) {
        this.angleX = angleX;
    }

    public void setAngleY(float angleY) {
        this.angleY = angleY;
    }

    public void sortByDepth() {
        Collections.sort(items, new DepthComparator());
    }
}
