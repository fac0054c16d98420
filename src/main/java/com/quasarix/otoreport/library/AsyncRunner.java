package com.quasarix.otoreport.library;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a request off the main thread. The callback runs on the worker thread, so it moves to the
 * UI thread itself.
 */
public class AsyncRunner {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    public interface Callback<T> {
        void onComplete(T result);
    }

    /** The callback gets the call's result, or null when the call throws. */
    public <T> void execute(Callable<T> task, Callback<T> callback) {
        WORKERS.execute(() -> {
            T result;
            try {
                result = task.call();
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            callback.onComplete(result);
        });
    }
}
