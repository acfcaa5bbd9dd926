// Stand-in for DanmakuFlameMaster 0.9.x (master.flame.danmaku.ui.widget.DanmakuView), which is not served: a danmaku renderer, here a plain view that draws nothing but keeps its state (prepared, started, paused, its clock and the danmakus added) and reports prepared to its callback.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DrawHandler.Callback callback;
    private DanmakuContext config;
    private Danmakus danmakus = new Danmakus();
    private boolean prepared;
    private boolean started;
    private boolean paused;
    /** Clock: time accumulated up to the last pause, and when the running stretch began. */
    private long elapsedBeforePause;
    private long runningSince;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public DanmakuContext getConfig() {
        return config;
    }

    /** Takes the parser's danmakus and the settings; prepared reaches the callback on the main thread. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        danmakus = new Danmakus();
        IDanmakus parsed = parser == null ? null : parser.getDanmakus();
        if (parsed instanceof Danmakus) {
            for (BaseDanmaku item : ((Danmakus) parsed).getItems()) {
                danmakus.addItem(item);
            }
        }
        prepared = true;
        handler.post(() -> {
            if (prepared && callback != null) {
                callback.prepared();
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        if (!prepared) {
            return;
        }
        started = true;
        paused = false;
        elapsedBeforePause = 0;
        runningSince = SystemClock.uptimeMillis();
        invalidate();
    }

    /** True until started, and while paused. */
    public boolean isPaused() {
        return !started || paused;
    }

    public void pause() {
        if (started && !paused) {
            elapsedBeforePause = getCurrentTime();
            paused = true;
        }
    }

    public void resume() {
        if (!prepared) {
            return;
        }
        if (!started) {
            start();
        } else if (paused) {
            paused = false;
            runningSince = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    /** Ms the view has been running, pauses left out. */
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return paused ? elapsedBeforePause : elapsedBeforePause + SystemClock.uptimeMillis() - runningSince;
    }

    public void addDanmaku(BaseDanmaku item) {
        if (prepared) {
            danmakus.addItem(item);
            invalidate();
        }
    }

    /** The danmakus added so far. */
    public IDanmakus getCurrentVisibleDanmakus() {
        return danmakus;
    }

    public void release() {
        prepared = false;
        started = false;
        paused = false;
        danmakus.clear();
        handler.removeCallbacksAndMessages(null);
    }
}
