/*
 * Holds two process-wide thread pools that are created once with the class. One is a parallel pool
 * sized from the processor count. The other is a single-thread pool whose tasks run one after
 * another in submission order.
 */
package com.belrorex.app.youpiwords.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorHolder {
    private static ExecutorHolder instance = new ExecutorHolder();
    private ThreadPoolExecutor parallelExecutor;
    private ThreadPoolExecutor serialExecutor;

    private ExecutorHolder() {
        int processors = Runtime.getRuntime().availableProcessors();
        int coreThreads;
        // coreThreads is half the processor count rounded up: 8 processors give 4 core and 5 max
        // threads, and 3 processors give 2 and 3.
        if (processors % 2 == 0) {
            coreThreads = processors / 2;
        } else {
            coreThreads = 1 + (processors / 2);
        }
        int maxThreads = coreThreads + 1;
        TimeUnit unit = TimeUnit.SECONDS;
        LinkedBlockingQueue<Runnable> parallelQueue = new LinkedBlockingQueue<>();
        LinkedBlockingQueue<Runnable> serialQueue = new LinkedBlockingQueue<>();
        parallelExecutor = new ThreadPoolExecutor(coreThreads, maxThreads, 1, unit, parallelQueue);
        serialExecutor = new ThreadPoolExecutor(1, 1, 1, unit, serialQueue);
    }

    public static void executeParallel(Runnable task) {
        instance.parallelExecutor.execute(task);
    }

    public static void executeSerial(Runnable task) {
        instance.serialExecutor.execute(task);
    }
}
