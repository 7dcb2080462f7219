package com.music.hero;

/** A start-up step that DelayedCallback starts when its timer fires. */
public abstract class TimedStep {
    public final int priority;

    public TimedStep(int priority) {
        this.priority = priority;
    }

    public abstract void onStart();
}
