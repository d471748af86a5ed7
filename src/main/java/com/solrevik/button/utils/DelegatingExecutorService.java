/*
 * Implements ExecutorService by forwarding every call unchanged to the executor given at
 * construction; results and exceptions pass straight through. It adds no behaviour of its own, so
 * a subclass can override chosen methods while the rest still reach the delegate.
 */
package com.solrevik.button.utils;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DelegatingExecutorService implements ExecutorService {

    /**
     * The wrapped executor, which owns the shutdown state, the queued tasks and the futures.
     */
    private final ExecutorService delegate;

    /**
     * Package-private, so only code in this package can construct it or subclass it.
     */
    DelegatingExecutorService(ExecutorService delegate) {
        this.delegate = delegate;
    }


    @Override
    public void shutdown() {
        delegate.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        return delegate.shutdownNow();
    }

    @Override
    public boolean isShutdown() {
        return delegate.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return delegate.isTerminated();
    }

    @Override
    public boolean awaitTermination(long l, TimeUnit timeUnit) throws InterruptedException {
        return delegate.awaitTermination(l, timeUnit);
    }

    @Override
    public <T> Future<T> submit(Callable<T> tCallable) {
        // The Future comes from the delegate, so cancelling or waiting on it acts there.
        return delegate.submit(tCallable);
    }

    @Override
    public <T> Future<T> submit(Runnable runnable, T t) {
        return delegate.submit(runnable, t);
    }

    @Override
    public Future<?> submit(Runnable runnable) {
        return delegate.submit(runnable);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> callables) throws InterruptedException {
        return delegate.invokeAll(callables);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> callables, long l, TimeUnit timeUnit) throws InterruptedException {
        return delegate.invokeAll(callables, l, timeUnit);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> callables) throws InterruptedException, ExecutionException {
        return delegate.invokeAny(callables);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> callables, long l, TimeUnit timeUnit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.invokeAny(callables, l, timeUnit);
    }

    @Override
    public void execute(Runnable runnable) {
        delegate.execute(runnable);
    }
}
