/*
 * Makes every Robolectric test start from a quiet app. All RxJava io work goes to one shared
 * executor whose busy threads can be counted. Before each test, the hooks wait for that work to
 * end and then reset the loopers.
 */
package com.garvetor.ULife;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowPausedLooper;

import java.lang.reflect.Method;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The app as every test runs it (robolectric.properties). The tests share one JVM, so a request
 * that an earlier test's screen left on the io scheduler would answer on this test's main looper
 * and merge the earlier user into this one's. Each test therefore starts once that work has ended,
 * and drops what it posted, as a new process would.
 */
public class TestUApplication extends UApplication implements TestLifecycleApplication {
    /**
     * Zero core threads and a SynchronousQueue give each io task a thread of its own, so
     * getActiveCount reflects the tasks still running. Idle threads end after 60 seconds.
     */
    private static final ThreadPoolExecutor IO = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    private static final Scheduler IO_SCHEDULER = Schedulers.from(IO);

    static {
        // Set once per JVM in the static block, so every Schedulers.io() call in any test lands on
        // IO.
        RxJavaHooks.setOnIOScheduler(scheduler -> IO_SCHEDULER);
    }

    @Override
    public void beforeTest(Method method) {
        try {
            // Polls at most 500 times with 20 ms sleeps, about 10 seconds, then goes on even if
            // work remains.
            for (int i = 0; i < 500 && IO.getActiveCount() > 0; i++) {
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Reset after the wait, so results posted by late io work are dropped as well.
        ShadowPausedLooper.resetLoopers();
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
