/*
 * Shared single-argument Kotlin function that takes a Throwable, discards it and returns Unit;
 * TimedInterstitialCallback uses it as the error handler for its delay timer.
 */
package app.ui;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class EmptyErrorConsumer extends Lambda implements Function1 {
    public static final EmptyErrorConsumer instance = new EmptyErrorConsumer();

    EmptyErrorConsumer() {
        super(1);
    }

    // Timer errors are ignored.
    public final void handleError(Throwable error) {
    }

    @Override
    public Object invoke(Object error) {
        handleError((Throwable) error);
        return Unit.INSTANCE;
    }
}
