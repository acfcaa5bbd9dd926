// Stand-in for DanmakuFlameMaster 0.9.x (master.flame.danmaku.danmaku.model.IDanmakus), which is not served: a collection of danmakus.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {

    boolean addItem(BaseDanmaku item);

    int size();

    boolean isEmpty();

    void clear();
}
