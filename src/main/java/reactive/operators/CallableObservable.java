/*
 * Observable that calls a Callable once for each subscription, emits its single non-null result
 * and then completes. It also implements Callable, so the value can be fetched directly with the
 * same null check. A null result or a thrown exception becomes onError.
 */
package reactive.operators;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.DeferredScalarDisposable;
import io.reactivex.plugins.RxJavaPlugins;

public final class CallableObservable<T> extends Observable<T> implements Callable<T> {

	final Callable<? extends T> callable;

	public CallableObservable(Callable<? extends T> callable) {
		this.callable = callable;
	}

	@Override
	public T call() throws Exception {
		return ObjectHelper.requireNonNull(callable.call(), "The callable returned a null value");
	}

	@Override
	public void subscribeActual(Observer<? super T> s) {
		DeferredScalarDisposable<T> bds = new DeferredScalarDisposable<>(s);
		s.onSubscribe(bds);
		// If the observer disposes inside onSubscribe, the Callable is never called.
		if (bds.isDisposed()) {
			return;
		}

		T t;
		try {
			t = ObjectHelper.requireNonNull(callable.call(), "Callable returned null");
		} catch (final Throwable e) {
			Exceptions.throwIfFatal(e);
			// After disposal the observer no longer listens, so the error goes to the global
			// RxJavaPlugins handler.
			if (!bds.isDisposed()) {
				s.onError(e);
			} else {
				RxJavaPlugins.onError(e);
			}
			return;
		}

		// complete emits the value and then onComplete, unless the observer disposed while the
		// Callable ran.
		bds.complete(t);
	}
}
