package com.music.hero;

/** Ends the listener's ad flow with no ad, after the given number of seconds. */
public class TaskWrapper implements Runnable {
    public final AdLoadListener listener;
    public final int delaySeconds;

    public TaskWrapper(AdLoadListener listener, int delaySeconds) {
        this.listener = listener;
        this.delaySeconds = delaySeconds;
    }

    @Override
    public void run() {
        listener.finish();
    }
}
