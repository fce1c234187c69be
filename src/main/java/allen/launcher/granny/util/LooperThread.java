package allen.launcher.granny.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CountDownLatch;

/**
 * A simple thread containing a handler that automatically prepares a looper.
 */
public class LooperThread extends Thread {

    /**
     * The thread's handler. Set once the thread's looper is prepared.
     */
    public volatile Handler handler = null;
    /**
     * Counted down once handler exists. Other threads should await it before using handler.
     */
    public CountDownLatch readyLatch = new CountDownLatch(1);

    /**
     * The thread starts itself, so handler can still be null right after construction.
     */
    public LooperThread(String name) {
        setName(name);
        start();
    }

    @Override
    public void run() {
        Looper.prepare();

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages are ignored
            }
        };

        readyLatch.countDown();
        Looper.loop();
    }

}
