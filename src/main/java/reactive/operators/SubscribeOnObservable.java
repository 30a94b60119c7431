package reactive.operators;

import java.util.concurrent.atomic.AtomicReference;

import mc.i_2;
import mc.j_2;
import mc.k_2;

import pc.Disposable;

public final class SubscribeOnObservable<T> extends UpstreamOperator<T, T> {

	final k_2 scheduler;

	public SubscribeOnObservable(i_2<T> source, k_2 scheduler) {
		super(source);
		this.scheduler = scheduler;
	}

	@Override
	public void l(j_2<? super T> observer) {
		// The observer receives parent before source is subscribed, so it can dispose early.
		SubscribeOnObserver<T> parent = new SubscribeOnObserver<>(observer);
		observer.c(parent);
		// SubscribeTask is handed to the scheduler; its run, not this thread, subscribes source.
		parent.setDisposable(scheduler.c(new SubscribeTask(parent)));
	}

	final class SubscribeTask implements Runnable {
		private final SubscribeOnObserver<T> parent;

		SubscribeTask(SubscribeOnObserver<T> parent) {
			this.parent = parent;
		}

		@Override
		public void run() {
			source.b(parent);
		}
	}

	/**
	 * this holds what setDisposable stores from the scheduler; task holds what c receives from
	 * upstream; g passes both to sc.c_2.a.
	 */
	static final class SubscribeOnObserver<T> extends AtomicReference<Disposable>
		  implements j_2<T>, Disposable {

		private static final long serialVersionUID = 8094547886072529208L;

		final j_2<? super T> downstream;

		final AtomicReference<Disposable> task;

		SubscribeOnObserver(j_2<? super T> downstream) {
			this.downstream = downstream;
			this.task = new AtomicReference<>();
		}

		@Override
		public void c(Disposable disposable) {
			sc.c_2.k(task, disposable);
		}

		@Override
		public void e(T t) {
			downstream.e(t);
		}

		@Override
		public void onError(Throwable t) {
			downstream.onError(t);
		}

		@Override
		public void a() {
			downstream.a();
		}

		@Override
		public void g() {
			sc.c_2.a(task);
			sc.c_2.a(this);
		}

		@Override
		public boolean b() {
			return sc.c_2.c(get());
		}

		void setDisposable(Disposable d) {
			sc.c_2.k(this, d);
		}
	}
}
