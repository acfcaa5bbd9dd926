// Stand-in for DanmakuFlameMaster 0.9.x (master.flame.danmaku.danmaku.model.android.DanmakuFactory), which is not served: makes empty danmakus of a type.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    public BaseDanmaku createDanmaku(final int type) {
        return new BaseDanmaku() {
            @Override
            public int getType() {
                return type;
            }
        };
    }
}
