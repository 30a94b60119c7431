/*
 * Operator that subscribes to the upstream on a Scheduler: the downstream gets its Disposable at
 * once, then a task on the scheduler subscribes SubscribeOnObserver to the source. Signals pass
 * straight through on whatever thread upstream emits them. Disposing cancels both the scheduled
 * task and the upstream subscription.
 */
package reactive.operators;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class SubscribeOnObservable<T> extends UpstreamOperator<T, T> {

	final Scheduler scheduler;

	public SubscribeOnObservable(ObservableSource<T> source, Scheduler scheduler) {
		super(source);
		this.scheduler = scheduler;
	}

	@Override
	public void subscribeActual(Observer<? super T> observer) {
		SubscribeOnObserver<T> parent = new SubscribeOnObserver<>(observer);
		// onSubscribe comes first so downstream can dispose before the task is scheduled; setOnce
		// then disposes the returned task at once if the parent is already disposed.
		observer.onSubscribe(parent);
		parent.setDisposable(scheduler.scheduleDirect(new SubscribeTask(parent)));
	}

	final class SubscribeTask implements Runnable {
		private final SubscribeOnObserver<T> parent;

		SubscribeTask(SubscribeOnObserver<T> parent) {
			this.parent = parent;
		}

		@Override
		public void run() {
			source.subscribe(parent);
		}
	}

	/**
	 * this holds what setDisposable stores from the scheduler; task holds what onSubscribe receives
	 * from upstream; dispose passes both to DisposableHelper.dispose.
	 */
	static final class SubscribeOnObserver<T> extends AtomicReference<Disposable>
		  implements Observer<T>, Disposable {

		private static final long serialVersionUID = 8094547886072529208L;

		final Observer<? super T> downstream;

		final AtomicReference<Disposable> task;

		SubscribeOnObserver(Observer<? super T> downstream) {
			this.downstream = downstream;
			this.task = new AtomicReference<>();
		}

		@Override
		public void onSubscribe(Disposable disposable) {
			// If dispose already ran, task holds the disposed marker and setOnce disposes the
			// upstream disposable at once.
			DisposableHelper.setOnce(task, disposable);
		}

		@Override
		public void onNext(T t) {
			downstream.onNext(t);
		}

		@Override
		public void onError(Throwable t) {
			downstream.onError(t);
		}

		@Override
		public void onComplete() {
			downstream.onComplete();
		}

		@Override
		public void dispose() {
			DisposableHelper.dispose(task);
			DisposableHelper.dispose(this);
		}

		@Override
		public boolean isDisposed() {
			// Only the scheduler reference decides this; dispose sets it to the disposed marker.
			return DisposableHelper.isDisposed(get());
		}

		void setDisposable(Disposable d) {
			DisposableHelper.setOnce(this, d);
		}
	}
}
