/*
 * Wraps a ThreadPoolExecutor whose threads are named after the pool. execute wraps each Executable
 * in a Task, and when a pool thread runs that Task, it passes itself back to execute(Task).
 */
package com.calrofen.groupon.net.pool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs Executables on a thread pool. Work beyond the core threads waits in an unbounded queue, so
 * the pool does not grow past corePoolSize.
 */
public class ExecutorPool {

    public interface Executable {
        /**
         * Receives the Task that is running it; Task.run ignores the returned value.
         */
        Object execute(Task task);
    }

    /**
     * One run of an Executable on a pool thread.
     */
    public static class Task implements Runnable {
        private final Executable executable;

        Task(Executable executable) {
            this.executable = executable;
        }

        /**
         * An exception from one run is printed and does not end the pool thread.
         */
        @Override
        public void run() {
            try {
                executable.execute(this);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private final ThreadPoolExecutor executor;

    public ExecutorPool(int corePoolSize, int maxPoolSize, final String name) {
        // ThreadPoolExecutor throws IllegalArgumentException when corePoolSize is negative or
        // maxPoolSize is zero or below corePoolSize; idle threads above the core count end after
        // 60 seconds.
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                // Numbering starts at 1 for each pool, so the name net gives threads net #1, net
                // #2 and so on.
                return new Thread(r, name + " #" + count.getAndIncrement());
            }
        });
    }

    public void execute(Executable executable) {
        executor.execute(new Task(executable));
    }
}
