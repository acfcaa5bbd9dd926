// Stand-in for DanmakuFlameMaster 0.9.x (master.flame.danmaku.danmaku.model.android.AndroidDisplayer), which is not served: only its DisplayerConfig, handed to a cache stuffer's draw.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Paint;
import android.text.TextPaint;

public class AndroidDisplayer {

    private AndroidDisplayer() {
    }

    public static class DisplayerConfig {

        public final TextPaint PAINT = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    }
}
