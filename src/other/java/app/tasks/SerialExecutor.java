/*
 * Orders submitted work by chaining each submission onto the current tail result through the
 * delegate and then making the new result the tail, which links submissions in arrival order.
 * submitRunnable and submitTask share the same tail and lock. execute runs directly on the
 * delegate, outside this chain.
 */
package app.tasks;

import async.PendingResult;

import continuations.SequencedCall;

import storage.CursorUtil;

import work.BackgroundTask;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class SerialExecutor implements Executor {
    public final ExecutorService delegate;
    public final Object lock = new Object();
    /**
     * The initial tail comes from CursorUtil.completed(null), which gives the first submission a
     * result to chain onto.
     */
    public PendingResult tail = CursorUtil.completed(null);

    public SerialExecutor(ExecutorService delegate) {
        this.delegate = delegate;
    }

    public final PendingResult submitRunnable(Runnable runnable) {
        PendingResult taskDone;
        // Reading, chaining and replacing the tail under one lock stops two concurrent submitters
        // from chaining onto the same tail.
        synchronized (this.lock) {
            PendingResult previousTail = this.tail;
            ExecutorService executor = this.delegate;
            taskDone = previousTail.then(executor, new SequencedCall(11, runnable));
            this.tail = taskDone;
        }
        return taskDone;
    }

    public final PendingResult submitTask(BackgroundTask task) {
        PendingResult result;
        synchronized (this.lock) {
            PendingResult lastResult = this.tail;
            ExecutorService executor = this.delegate;
            result = lastResult.then(executor, new SequencedCall(10, task));
            this.tail = result;
        }
        return result;
    }

    @Override
    public final void execute(Runnable runnable) {
        this.delegate.execute(runnable);
    }
}
