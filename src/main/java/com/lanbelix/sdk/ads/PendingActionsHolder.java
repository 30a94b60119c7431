package com.lanbelix.sdk.ads;

import androidx.lifecycle.b_2;
import androidx.lifecycle.c_2;
import androidx.lifecycle.h_2;
import androidx.lifecycle.p_2;

import app.functions.ActionCallback;
import app.functions.ValueCallback;

public final class PendingActionsHolder<T> implements c_2 {
    private ActionCallback pendingAction;
    private T value;
    private p_2 owner;

    public PendingActionsHolder() {
    }

    private static final void deliverValue(PendingActionsHolder holder, ValueCallback callback) {
        Object value = holder.value;
        if (value != null) {
            callback.invoke(value);
        }
    }

    private final boolean isResumed() {
        p_2 owner2 = this.owner;
        if (owner2 != null) {
            h_2 lifecycleRegistry = owner2.a();
            if (lifecycleRegistry != null) {
                h_2.b_2 currentState = lifecycleRegistry.b();
                if (currentState != null) {
                    return currentState.b(h_2.b_2.RESUMED);
                }
            }
        }
        return false;
    }

    private final void detachOwner(p_2 owner2) {
        owner2.a().d(this);
        this.owner = null;
    }

    @Override
    public void a(p_2 owner) {
        ActionCallback pendingAction2 = this.pendingAction;
        if (pendingAction2 != null) {
            pendingAction2.invoke();
        }

        this.pendingAction = null;
    }

    @Override
    public void b(p_2 owner) {
        b_2.a(this, owner);
    }

    @Override
    public void d(p_2 owner) {
        b_2.c(this, owner);
    }

    public void dispose() {
        clear();
    }

    public final void clear() {
        this.pendingAction = null;
        this.value = null;
        p_2 currentOwner = this.owner;
        if (currentOwner != null) {
            this.detachOwner(currentOwner);
        }
    }

    public final void runIfPresent(ValueCallback<T> callback) {
        T currentValue = this.value;
        if (currentValue != null) {
            callback.invoke(currentValue);
        }
    }

    public final void runWhenResumed(ValueCallback<T> callback) {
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

    public final void attach(p_2 owner) {
        if (this.owner != null) {
            return;
        }

        this.owner = owner;
        if (owner != null) {
            h_2 lifecycle = owner.a();
            if (lifecycle != null) {
                lifecycle.a(this);
            }

        }
    }

    @Override
    public void onDestroy(p_2 owner) {
        detachOwner(owner);
    }

    @Override
    public void onStart(p_2 owner) {
        b_2.e(this, owner);
    }

    @Override
    public void onStop(p_2 owner) {
        b_2.f(this, owner);
    }
}
