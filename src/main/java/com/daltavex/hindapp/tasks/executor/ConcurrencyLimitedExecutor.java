package com.daltavex.hindapp.tasks.executor;

import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.concurrent.Executor;

/**
 * Runs at most limit commands at a time on a shared PriorityThreadPoolExecutor. The others wait
 * here, highest priority first, then in the order they came in, and can be taken back with remove
 * while they wait.
 */
public class ConcurrencyLimitedExecutor implements Executor {

    private final int limit;
    private final PriorityThreadPoolExecutor pool;
    private final PriorityQueue<Pending> pending = new PriorityQueue<>();
    private int running;
    private long sequence;

    public ConcurrencyLimitedExecutor(int limit, PriorityThreadPoolExecutor pool) {
        this.limit = limit;
        this.pool = pool;
    }

    @Override
    public void execute(Runnable command) {
        execute(command, 0);
    }

    public synchronized void execute(Runnable command, int priority) {
        pending.add(new Pending(command, priority, sequence++));
        scheduleNext();
    }

    /**
     * Returns true if the command was still waiting and is now dropped; a command already handed
     * to the pool is not touched.
     */
    public synchronized boolean remove(Runnable command) {
        Iterator<Pending> iterator = pending.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().command == command) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    private synchronized void scheduleNext() {
        while (running < limit && !pending.isEmpty()) {
            final Pending next = pending.poll();
            running++;
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        next.command.run();
                    } finally {
                        onFinished();
                    }
                }
            }, next.priority);
        }
    }

    private synchronized void onFinished() {
        running--;
        scheduleNext();
    }

    private static final class Pending implements Comparable<Pending> {
        private final Runnable command;
        private final int priority;
        private final long sequence;

        Pending(Runnable command, int priority, long sequence) {
            this.command = command;
            this.priority = priority;
            this.sequence = sequence;
        }

        @Override
        public int compareTo(Pending other) {
            if (priority != other.priority) {
                return priority > other.priority ? -1 : 1;
            }
            return Long.compare(sequence, other.sequence);
        }
    }
}
