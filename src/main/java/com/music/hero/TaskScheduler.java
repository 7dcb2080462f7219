package com.music.hero;

import android.os.Handler;
import android.os.Looper;

/** Runs tasks on the main thread after their delay. */
public class TaskScheduler {

    private static final TaskScheduler instance = new TaskScheduler();

    public static TaskScheduler getInstance() {
        return instance;
    }

    public void post(TaskWrapper task) {
        new Handler(Looper.getMainLooper()).postDelayed(task, task.delaySeconds * 1000L);
    }
}
