/*
 * Running this task runs its DelayedCallback and so the step's onStart, on the thread that runs
 * the task, such as the handler's looper thread when posted there.
 */
package com.music.hero;

import android.os.Handler;

/** The splash's timer: when it fires, the delayed step starts. */
public class SplashTimerTask implements Runnable {
    public final DelayedCallback callback;
    public final long startTime;
    public final int retryCount;
    public final Handler handler;

    public SplashTimerTask(DelayedCallback callback, long startTime, int retryCount, Handler handler) {
        this.callback = callback;
        this.startTime = startTime;
        this.retryCount = retryCount;
        this.handler = handler;
    }

    @Override
    public void run() {
        callback.run();
    }
}
