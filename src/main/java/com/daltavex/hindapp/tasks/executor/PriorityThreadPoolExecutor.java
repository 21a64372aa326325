/*
 * Wraps every command in a PriorityCommand carrying its priority and a sequence number from one
 * AtomicLong, and the PriorityBlockingQueue orders waiting commands by compareTo.
 */
package com.daltavex.hindapp.tasks.executor;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Fixed pool of nThreads. Waiting commands run highest priority first and, within one priority,
 * in the order they were handed in. Plain execute(Runnable) uses priority 0.
 */
public class PriorityThreadPoolExecutor extends ThreadPoolExecutor {

    private final AtomicLong sequence = new AtomicLong();

    public PriorityThreadPoolExecutor(int nThreads) {
        // Core and maximum size are both nThreads and the queue is unbounded, so the pool never
        // grows past nThreads and extra commands wait in the queue.
        super(nThreads, nThreads, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>());
    }

    @Override
    public void execute(Runnable command) {
        execute(command, 0);
    }

    public void execute(Runnable command, int priority) {
        super.execute(new PriorityCommand(command, priority, sequence.getAndIncrement()));
    }

    private static final class PriorityCommand implements Runnable, Comparable<PriorityCommand> {
        private final Runnable command;
        private final int priority;
        private final long sequence;

        PriorityCommand(Runnable command, int priority, long sequence) {
            this.command = command;
            this.priority = priority;
            this.sequence = sequence;
        }

        @Override
        public void run() {
            command.run();
        }

        @Override
        public int compareTo(PriorityCommand other) {
            if (priority != other.priority) {
                // Higher priority sorts first: priority 2 against 0 returns -1; equal priorities
                // fall back to the sequence number.
                return priority > other.priority ? -1 : 1;
            }
            return Long.compare(sequence, other.sequence);
        }
    }
}
