/*
 * Operator that moves delivery of upstream signals onto a Scheduler worker. ObserveOnObserver
 * buffers items in a queue, either its own single-producer single-consumer queue or one handed
 * over by upstream, and uses its own atomic integer as a work counter so only one drain runs on
 * the worker at a time. delayError chooses whether an error waits until queued items are delivered
 * or is sent at once, dropping them. The observer can also let downstream poll its queue directly.
 */
package reactive.operators;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.QueueDisposable;
import io.reactivex.internal.fuseable.QueueFuseable;
import io.reactivex.internal.fuseable.SimpleQueue;
import io.reactivex.internal.observers.BasicIntQueueDisposable;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

public final class ObserveOnObservable<T> extends UpstreamOperator<T, T> {

	final Scheduler scheduler;

	final boolean delayError;

	/**
	 * Capacity hint for each segment of the SpscLinkedArrayQueue; that queue grows past it, so it
	 * does not limit how many items are buffered.
	 */
	final int bufferSize;

	public ObserveOnObservable(ObservableSource<T> source, Scheduler scheduler, boolean delayError, int bufferSize) {
		super(source);
		this.scheduler = scheduler;
		this.delayError = delayError;
		this.bufferSize = bufferSize;
	}

	@Override
	protected void subscribeActual(Observer<? super T> observer) {
		Scheduler sched = scheduler;

		// For a TrampolineScheduler the observer is subscribed directly, with no queue or worker.
		if (sched instanceof TrampolineScheduler) {
			source.subscribe(observer);
		} else {
			Scheduler.Worker w = sched.createWorker();

			source.subscribe(new ObserveOnObserver<>(observer, w, delayError, bufferSize));
		}
	}

	static final class ObserveOnObserver<T>
		  extends BasicIntQueueDisposable<T>
		  implements Observer<T>, Runnable {

		private static final long serialVersionUID = 6576896619930983584L;

		final Observer<? super T> downstream;

		final Scheduler.Worker worker;

		final boolean delayError;

		final int bufferSize;

		/**
		 * Set in onSubscribe before downstream.onSubscribe, then read by onNext, dispose and the
		 * drain loops.
		 */
		SimpleQueue<T> queue;

		Disposable upstream;

		/**
		 * Written before done is set, so the volatile write of done makes it visible to the drain
		 * thread.
		 */
		Throwable error;

		volatile boolean done;

		volatile boolean cancelled;

		/**
		 * Fusion mode agreed with upstream: SYNC, ASYNC, or 0 when none.
		 */
		int sourceMode;

		/**
		 * True once downstream has accepted ASYNC fusion; run then sends wake-up signals instead
		 * of items.
		 */
		boolean outputFused;

		ObserveOnObserver(Observer<? super T> actual, Scheduler.Worker worker, boolean delayError, int bufferSize) {
			this.downstream = actual;
			this.worker = worker;
			this.delayError = delayError;
			this.bufferSize = bufferSize;
		}

		@Override
		public void onSubscribe(Disposable disposable) {
			// validate refuses a second subscription and disposes the new disposable.
			if (DisposableHelper.validate(this.upstream, disposable)) {
				this.upstream = disposable;
				if (disposable instanceof QueueDisposable) {
					QueueFuseable fuseable = (QueueDisposable) disposable;

					// the upstream may hand over its own queue instead of emitting items
					int m = fuseable.requestFusion(QueueFuseable.ANY | QueueFuseable.BOUNDARY);
					// In SYNC mode the handed-over queue is treated as complete: done is set and a
					// drain starts at once.
					if (m == QueueFuseable.SYNC) {
						sourceMode = m;
						queue = fuseable;
						done = true;
						downstream.onSubscribe(this);
						// No onNext or onComplete will follow in SYNC mode, so this call alone
						// starts the drain.
						schedule();
						return;
					}
					// In ASYNC mode items arrive in the handed-over queue, so onNext only triggers
					// drains.
					if (m == QueueFuseable.ASYNC) {
						sourceMode = m;
						queue = fuseable;
						downstream.onSubscribe(this);
						return;
					}
				}

				// Without fusion, items reach this queue through onNext.
				queue = new SpscLinkedArrayQueue<>(bufferSize);

				downstream.onSubscribe(this);
			}
		}

		@Override
		public void onNext(T t) {
			if (done) {
				return;
			}
			// In ASYNC mode the item is already in the shared queue, so it is not offered again.
			if (sourceMode != QueueFuseable.ASYNC) {
				queue.offer(t);
			}
			schedule();
		}

		@Override
		public void onError(Throwable t) {
			// Signals after done go to RxJavaPlugins.onError instead of downstream.
			if (done) {
				RxJavaPlugins.onError(t);
				return;
			}
			error = t;
			// error is stored before done, so a drain that sees done also sees error.
			done = true;
			schedule();
		}

		@Override
		public void onComplete() {
			if (done) {
				return;
			}
			done = true;
			schedule();
		}

		@Override
		public void dispose() {
			if (!cancelled) {
				cancelled = true;
				upstream.dispose();
				worker.dispose();
				if (!outputFused) {
					// The queue is cleared only when no drain is running; a running drain sees
					// cancelled and clears it in checkTerminated. The increment also stops later
					// schedule calls from starting a drain.
					if (getAndIncrement() == 0) {
						queue.clear();
					}
				}
			}
		}

		@Override
		public boolean isDisposed() {
			return cancelled;
		}

		void schedule() {
			// Only the step from 0 to 1 schedules work; later calls just raise the counter.
			// Example: three onNext calls during a drain raise it from 1 to 4, the drain subtracts
			// 1 and loops, then subtracts 3 and stops at 0.
			if (getAndIncrement() == 0) {
				worker.schedule(this);
			}
		}

		@Override
		public void run() {
			if (outputFused) {
				drainFused();
			} else {
				drainNormal();
			}
		}

		void drainNormal() {
			int missed = 1;

			final Observer<? super T> a = downstream;
			final SimpleQueue<T> q = queue;

			for (;;) {

				if (checkTerminated(done, q.isEmpty(), a)) {
					return;
				}

				for (;;) {

					// done is read before poll, so an empty result with d true means no item can
					// still arrive.
					boolean d = done;
					T v;

					try {
						v = q.poll();
					} catch (Throwable ex) {
						// A failing poll, possible with a fused upstream queue, cancels everything
						// and reports the error at once, whatever delayError says.
						Exceptions.throwIfFatal(ex);
						cancelled = true;
						upstream.dispose();
						q.clear();
						a.onError(ex);
						worker.dispose();
						return;
					}

					boolean empty = v == null;

					if (checkTerminated(d, empty, a)) {
						return;
					}

					if (empty) {
						break;
					}

					a.onNext(v);
				}

				// missed is the count this pass has handled; subtracting it reaches 0 only if no
				// schedule call came in meanwhile, otherwise the loop runs again.
				missed = addAndGet(-missed);
				if (missed == 0) {
					break;
				}
			}
		}

		// in fused mode only a null signal is sent; the downstream polls the queue itself
		void drainFused() {
			int missed = 1;

			for (;;) {
				if (cancelled) {
					return;
				}

				boolean d = done;
				Throwable ex = error;

				// Without delayError the error is sent before any wake-up, so the downstream does
				// not poll leftover items.
				if (!delayError && d && ex != null) {
					cancelled = true;
					downstream.onError(error);
					worker.dispose();
					return;
				}

				downstream.onNext(null);

				// With done set, the wake-up above lets the downstream poll what is left before
				// the terminal signal follows.
				if (d) {
					cancelled = true;
					ex = error;
					if (ex != null) {
						downstream.onError(ex);
					} else {
						downstream.onComplete();
					}
					worker.dispose();
					return;
				}

				missed = addAndGet(-missed);
				if (missed == 0) {
					break;
				}
			}
		}

		/**
		 * Returns true once a terminal state has been handled, after which the caller must stop.
		 * Cancellation clears the queue; with delayError termination waits for an empty queue;
		 * without it an error ends at once and drops queued items, while completion still waits
		 * for the queue to empty.
		 */
		boolean checkTerminated(boolean d, boolean empty, Observer<? super T> a) {
			if (cancelled) {
				queue.clear();
				return true;
			}
			if (d) {
				Throwable e = error;
				if (delayError) {
					if (empty) {
						cancelled = true;
						if (e != null) {
							a.onError(e);
						} else {
							a.onComplete();
						}
						worker.dispose();
						return true;
					}
				} else {
					if (e != null) {
						cancelled = true;
						queue.clear();
						a.onError(e);
						worker.dispose();
						return true;
					} else
					if (empty) {
						cancelled = true;
						a.onComplete();
						worker.dispose();
						return true;
					}
				}
			}
			return false;
		}

		@Override
		public int requestFusion(int mode) {
			// Only ASYNC is accepted; it switches run to drainFused.
			if ((mode & QueueFuseable.ASYNC) != 0) {
				outputFused = true;
				return QueueFuseable.ASYNC;
			}
			return QueueFuseable.NONE;
		}

		@Override
		public T poll() throws Exception {
			// poll, isEmpty and clear serve a fused downstream and act on the same queue the
			// normal drain reads.
			return queue.poll();
		}

		@Override
		public boolean isEmpty() {
			return queue.isEmpty();
		}

		@Override
		public void clear() {
			queue.clear();
		}

	}
}
