/*
 * Base Disposable whose dispose runs the subclass's onDispose at most once. compareAndSet on an
 * AtomicBoolean lets only the first of any repeated or concurrent calls through.
 */
package com.solvarel.common.rx;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DisposableBase implements Disposable {

    private final AtomicBoolean disposed = new AtomicBoolean(false);

    @Override
    public final boolean isDisposed() {
        return disposed.get();
    }

    @Override
    public final void dispose() {
        if (disposed.compareAndSet(false, true)) {
            onDispose();
        }
    }

    protected abstract void onDispose();
}
