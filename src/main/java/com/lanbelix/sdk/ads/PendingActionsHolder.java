/*
 * Holds one value and hands it to a callback, either at once when the attached LifecycleOwner is
 * at least RESUMED or on its next onResume. attach registers the holder as an observer of one
 * owner; onDestroy and clear unregister it and drop the owner. Only one deferred action is kept,
 * so a newer runWhenResumed call replaces an older one.
 */
package com.lanbelix.sdk.ads;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.core2.Action;
import app.core2.ValueAction;

public final class PendingActionsHolder<T> implements DefaultLifecycleObserver {
    private Action pendingAction;
    private T value;
    private LifecycleOwner owner;

    public PendingActionsHolder() {
    }

    /**
     * Reads the value when the deferred action runs, not when it was scheduled, so a value set or
     * cleared in between is what counts; null skips the callback.
     */
    private static final void deliverValue(PendingActionsHolder holder, ValueAction callback) {
        Object value = holder.value;
        if (value != null) {
            callback.invoke(value);
        }
    }

    /**
     * False with no owner, so before attach or after detach every runWhenResumed call is deferred.
     */
    private final boolean isResumed() {
        LifecycleOwner currentOwner = this.owner;
        if (currentOwner != null) {
            Lifecycle lifecycle = currentOwner.getLifecycle();
            if (lifecycle != null) {
                Lifecycle.State currentState = lifecycle.getCurrentState();
                if (currentState != null) {
                    return currentState.isAtLeast(Lifecycle.State.RESUMED);
                }
            }
        }
        return false;
    }

    private final void detachOwner(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        this.owner = null;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        Action action = this.pendingAction;
        if (action != null) {
            action.invoke();
        }

        // Cleared after the call so each deferred action runs once, even when a null value meant
        // nothing was delivered.
        this.pendingAction = null;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    public void dispose() {
        clear();
    }

    public final void clear() {
        this.pendingAction = null;
        this.value = null;
        LifecycleOwner currentOwner = this.owner;
        if (currentOwner != null) {
            this.detachOwner(currentOwner);
        }
    }

    public final void runIfPresent(ValueAction<T> callback) {
        T currentValue = this.value;
        if (currentValue != null) {
            callback.invoke(currentValue);
        }
    }

    public final void runWhenResumed(ValueAction<T> callback) {
        if (this.isResumed()) {
            T currentValue = this.value;
            if (currentValue != null) {
                callback.invoke(currentValue);
            }
        } else {
            this.pendingAction = () -> deliverValue(this, callback);
        }

    }

    public final void setValue(T value) {
        this.value = value;
    }

    /**
     * A second call while an owner is held is ignored, so switching owners needs clear or
     * onDestroy first.
     */
    public final void attach(LifecycleOwner owner) {
        if (this.owner != null) {
            return;
        }

        this.owner = owner;
        if (owner != null) {
            Lifecycle lifecycle = owner.getLifecycle();
            if (lifecycle != null) {
                lifecycle.addObserver(this);
            }

        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Drops the owner but keeps the value and any pending action, so a later attach can still
        // deliver them.
        detachOwner(owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }
}
