package com.music.hero;

/** Starts a step once the runtime's timer has fired. */
public class DelayedCallback implements Runnable {
    public final AppRuntime runtime;
    public final TimedStep step;

    public DelayedCallback(AppRuntime runtime, TimedStep step) {
        this.runtime = runtime;
        this.step = step;
    }

    @Override
    public void run() {
        step.onStart();
    }
}
