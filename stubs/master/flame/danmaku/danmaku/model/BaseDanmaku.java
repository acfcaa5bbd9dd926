// Stand-in for DanmakuFlameMaster 0.9.x (master.flame.danmaku.danmaku.model.BaseDanmaku), which is not served: one danmaku's data (text, tag, size the stuffer measured, time, priority).
package master.flame.danmaku.danmaku.model;

public abstract class BaseDanmaku {

    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_SCROLL_LR = 6;
    public static final int TYPE_FIX_TOP = 5;
    public static final int TYPE_FIX_BOTTOM = 4;
    public static final int TYPE_SPECIAL = 7;

    /** Time it is shown at, in ms on the view's clock. */
    private long time;
    public CharSequence text;
    /** Whatever the caller keeps with it, e.g. the extras a cache stuffer draws from. */
    public Object tag;
    public int textColor;
    public float textSize = -1;
    public int padding = 0;
    /** 1: always shown, even when crowded. */
    public byte priority = 0;
    public boolean isLive;
    /** Width and height a cache stuffer measured for it, in px. */
    public float paintWidth = -1;
    public float paintHeight = -1;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public abstract int getType();
}
