/*
 * Runs one job through three optional callbacks on a shared worker pool and reports back on the
 * main thread. execute moves status from PENDING to RUNNING, calls pre on the caller's thread,
 * then submits a job that runs doInBackground unless cancelled; the job's finally block posts a
 * follow-up to the main thread. That follow-up sets FINISHED, then either rethrows a runtime
 * failure from the worker or hands the result to post. The cancelled flag is read on both threads
 * and suppresses both outcomes. Builder collects the model and callbacks before build creates the
 * task.
 */
package com.rallevia.frameworkui.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A job in three steps: pre on the calling thread, doInBackground on a worker thread, post with its
 * result on the main thread. A cancelled task skips post.
 */
public class BackgroundTask<Model, Param, Progress, Result> {
    public enum Status { PENDING, RUNNING, FINISHED }

    public interface PreExecutor<Model, Param, Progress, Result> {
        void execute(BackgroundTask<Model, Param, Progress, Result> task);
    }

    public interface BackgroundExecutor<Model, Param, Progress, Result> {
        Result execute(BackgroundTask<Model, Param, Progress, Result> task, Param... params);
    }

    public interface PostExecutor<Model, Param, Progress, Result> {
        void execute(BackgroundTask<Model, Param, Progress, Result> task, Result result);
    }

    /**
     * One cached pool shared by every task: idle threads are reused and new ones are made when all
     * are busy, so tasks do not queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so the follow-up runs on the main thread whichever thread called
     * execute.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Model model;
    protected final PreExecutor<Model, Param, Progress, Result> preExecutor;
    protected final BackgroundExecutor<Model, Param, Progress, Result> backgroundExecutor;
    protected final PostExecutor<Model, Param, Progress, Result> postExecutor;
    /**
     * Volatile because execute writes it on the calling thread and the main-thread follow-up
     * writes FINISHED.
     */
    private volatile Status status = Status.PENDING;
    private volatile boolean cancelled;
    private Future<?> future;

    public BackgroundTask(Model model, PreExecutor<Model, Param, Progress, Result> preExecutor, BackgroundExecutor<Model, Param, Progress, Result> backgroundExecutor, PostExecutor<Model, Param, Progress, Result> postExecutor) {
        this.model = model;
        this.preExecutor = preExecutor;
        this.backgroundExecutor = backgroundExecutor;
        this.postExecutor = postExecutor;
    }

    public Model getModel() {
        return model;
    }

    public Status getStatus() {
        return status;
    }

    @SafeVarargs
    public final void execute(Param... params) {
        // A second call throws, whether the first is still RUNNING or already FINISHED.
        if (status != Status.PENDING) {
            throw new IllegalStateException("A task can be executed only once");
        }
        status = Status.RUNNING;
        if (preExecutor != null) {
            // pre finishes before the job is submitted, so its writes are visible to
            // doInBackground on the worker.
            preExecutor.execute(this);
        }
        future = EXECUTOR.submit(() -> {
            Result result = null;
            RuntimeException failure = null;
            try {
                // A cancel that lands before the worker reaches this check skips doInBackground
                // and leaves result null.
                if (backgroundExecutor != null && !cancelled) {
                    result = backgroundExecutor.execute(this, params);
                }
            } catch (RuntimeException e) {
                failure = e;
            } finally {
                // Copied into final locals because the lambda below can capture only effectively
                // final variables.
                final Result r = result;
                final RuntimeException f = failure;
                MAIN.post(() -> {
                    status = Status.FINISHED;
                    if (f != null && !cancelled) {
                        // The worker's exception is rethrown on the main thread, where nothing
                        // here catches it, and post is not called.
                        throw f;
                    }
                    // cancelled is read again here, so a cancel that comes after the worker ends
                    // but before this runs still drops the result; post receives null when no
                    // doInBackground was given.
                    if (!cancelled && postExecutor != null) {
                        postExecutor.execute(this, r);
                    }
                });
            }
        });
    }

    /**
     * Interrupts the worker and keeps post from running.
     */
    public void cancel() {
        cancelled = true;
        if (future != null) {
            // true interrupts the worker if it is running; before execute, future is null and only
            // the flag is set.
            future.cancel(true);
        }
    }

    /**
     * Builds a task of type T from the steps given; subclasses build their own task type.
     */
    public static class Builder<Model, Param, Progress, Result, T extends BackgroundTask<Model, Param, Progress, Result>> {
        protected Model model;
        protected PreExecutor<Model, Param, Progress, Result> preExecutor;
        protected BackgroundExecutor<Model, Param, Progress, Result> backgroundExecutor;
        protected PostExecutor<Model, Param, Progress, Result> postExecutor;

        public Builder<Model, Param, Progress, Result, T> model(Model model) {
            this.model = model;
            return this;
        }

        public Builder<Model, Param, Progress, Result, T> pre(PreExecutor<Model, Param, Progress, Result> preExecutor) {
            this.preExecutor = preExecutor;
            return this;
        }

        public Builder<Model, Param, Progress, Result, T> doInBackground(BackgroundExecutor<Model, Param, Progress, Result> backgroundExecutor) {
            this.backgroundExecutor = backgroundExecutor;
            return this;
        }

        public Builder<Model, Param, Progress, Result, T> post(PostExecutor<Model, Param, Progress, Result> postExecutor) {
            this.postExecutor = postExecutor;
            return this;
        }

        @SuppressWarnings("unchecked")
        public T build() {
            // Steps left unset stay null, and execute skips them.
            return (T) new BackgroundTask<>(model, preExecutor, backgroundExecutor, postExecutor);
        }
    }
}
