// Stand-in for DanmakuFlameMaster 0.9.x (master.flame.danmaku.danmaku.model.DanmakuTimer), which is not served: a danmaku view's clock.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    public long currMillisecond;

    public long update(long curr) {
        long last = currMillisecond;
        currMillisecond = curr;
        return curr - last;
    }
}
