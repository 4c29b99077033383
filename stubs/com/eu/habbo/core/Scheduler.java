// Stand-in for the hotel server that loads the plug-in: only what the plug-in calls.
package com.eu.habbo.core;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** A task that runs again every interval seconds: each run schedules the next one. */
public class Scheduler implements Runnable {

    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "scheduler");
        thread.setDaemon(true);
        return thread;
    });

    protected final int interval;

    public Scheduler(int interval) {
        this.interval = interval;
    }

    @Override
    public void run() {
        executor.schedule(this, this.interval, TimeUnit.SECONDS);
    }
}
