/*
 * awaitBoth attaches one shared listener to both input results through the NO_OP executor. It
 * returns the result of the ResultSource that the listener is given.
 */
package app.tasks;

import app.android.FirstResultListener;

import app.ads.bridge.DispatchingWrapper;

import async.PendingResult;
import async.ResultSource;

import concurrent.ImmediateExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TaskUtils {
    public static final ImmediateExecutor NO_OP = new ImmediateExecutor(0);

    public static PendingResult awaitBoth(PendingResult first, PendingResult second) {
        DispatchingWrapper wrapper = new DispatchingWrapper(10, (byte) 0);
        ResultSource resultHolder = new ResultSource((DispatchingWrapper) wrapper.wrapped);
        // The flag starts false and is shared by both callbacks through the single listener
        // instance.
        AtomicBoolean started = new AtomicBoolean(false);
        FirstResultListener listener = new FirstResultListener(resultHolder, started, wrapper, 3);
        first.then(NO_OP, listener);
        second.then(NO_OP, listener);
        return resultHolder.result;
    }
}
