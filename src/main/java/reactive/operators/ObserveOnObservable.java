package reactive.operators;

import mc.i_2;
import mc.j_2;
import mc.k_2;

import pc.Disposable;

import uc.g_2;

public final class ObserveOnObservable<T> extends UpstreamOperator<T, T> {

	final k_2 scheduler;

	final boolean delayError;

	final int bufferSize;

	public ObserveOnObservable(i_2<T> source, k_2 scheduler, boolean delayError, int bufferSize) {
		super(source);
		this.scheduler = scheduler;
		this.delayError = delayError;
		this.bufferSize = bufferSize;
	}

	@Override
	protected void l(j_2<? super T> observer) {
		k_2 sched = scheduler;

		// For a bd.k_2 scheduler the observer is subscribed directly, with no queue or worker.
		if (sched instanceof bd.k_2) {
			source.b(observer);
		} else {
			k_2.b_2 w = sched.b();

			source.b(new ObserveOnObserver<>(observer, w, delayError, bufferSize));
		}
	}

	/**
	 * Queues upstream signals and replays them on one worker; the inherited counter counts pending
	 * drain requests, so only one drain runs at a time.
	 */
	static final class ObserveOnObserver<T>
		  extends vc.a_2<T>
		  implements j_2<T>, Runnable {

		private static final long serialVersionUID = 6576896619930983584L;

		final j_2<? super T> downstream;

		final k_2.b_2 worker;

		final boolean delayError;

		final int bufferSize;

		g_2<T> queue;

		Disposable upstream;

		Throwable error;

		volatile boolean done;

		volatile boolean cancelled;

		int sourceMode;

		boolean outputFused;

		ObserveOnObserver(j_2<? super T> actual, k_2.b_2 worker, boolean delayError, int bufferSize) {
			this.downstream = actual;
			this.worker = worker;
			this.delayError = delayError;
			this.bufferSize = bufferSize;
		}

		@Override
		public void c(Disposable disposable) {
			if (sc.c_2.n(this.upstream, disposable)) {
				this.upstream = disposable;
				if (disposable instanceof uc.b_2) {
					uc.c_2 fuseable = (uc.b_2) disposable;

					// the upstream may hand over its own queue instead of emitting items
					int m = fuseable.i(7);
					// With mode 1 the handed-over queue is treated as complete: done is set and a
					// drain starts at once.
					if (m == 1) {
						sourceMode = m;
						queue = fuseable;
						done = true;
						downstream.c(this);
						schedule();
						return;
					}
					// With mode 2 items arrive in the handed-over queue, so e only triggers
					// drains.
					if (m == 2) {
						sourceMode = m;
						queue = fuseable;
						downstream.c(this);
						return;
					}
				}

				// Otherwise items are buffered in a queue sized from bufferSize.
				queue = new ad.b_2<>(bufferSize);

				downstream.c(this);
			}
		}

		@Override
		public void e(T t) {
			if (done) {
				return;
			}
			// In mode 2 the item is already in the shared queue, so it is not offered again.
			if (sourceMode != 2) {
				queue.offer(t);
			}
			schedule();
		}

		@Override
		public void onError(Throwable t) {
			// Signals after done go to fd.a_2.n instead of downstream.
			if (done) {
				fd.a_2.n(t);
				return;
			}
			// error is written before the volatile done, so a drain that sees done also sees
			// error.
			error = t;
			done = true;
			schedule();
		}

		@Override
		public void a() {
			if (done) {
				return;
			}
			done = true;
			schedule();
		}

		@Override
		public void g() {
			if (!cancelled) {
				cancelled = true;
				upstream.g();
				worker.g();
				if (!outputFused) {
					// Clears only when no drain is running; a running drain clears it through
					// checkTerminated.
					if (getAndIncrement() == 0) {
						queue.clear();
					}
				}
			}
		}

		@Override
		public boolean b() {
			return cancelled;
		}

		void schedule() {
			// Only the 0-to-1 step submits the task; further calls raise the count so the running
			// drain loops again.
			if (getAndIncrement() == 0) {
				worker.c(this);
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

			final j_2<? super T> a = downstream;
			final g_2<T> q = queue;

			for (;;) {

				if (checkTerminated(done, q.isEmpty(), a)) {
					return;
				}

				for (;;) {

					// done is read before polling, so an empty queue afterwards means nothing more
					// will come.
					boolean d = done;
					T v;

					try {
						v = q.poll();
					} catch (Throwable ex) {
						qc.b_2.b(ex);
						cancelled = true;
						upstream.g();
						q.clear();
						a.onError(ex);
						worker.g();
						return;
					}

					boolean empty = v == null;

					if (checkTerminated(d, empty, a)) {
						return;
					}

					if (empty) {
						break;
					}

					a.e(v);
				}

				// Subtracts the requests served; example: 3 calls arriving during a pass leave 3,
				// so one more pass runs.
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

				// Without delayError an error is sent at once, ahead of anything still queued.
				if (!delayError && d && ex != null) {
					cancelled = true;
					downstream.onError(error);
					worker.g();
					return;
				}

				downstream.e(null);

				if (d) {
					cancelled = true;
					ex = error;
					if (ex != null) {
						downstream.onError(ex);
					} else {
						downstream.a();
					}
					worker.g();
					return;
				}

				missed = addAndGet(-missed);
				if (missed == 0) {
					break;
				}
			}
		}

		/**
		 * True once a terminal signal was sent or cancellation seen; with delayError the error
		 * waits until the queue is empty.
		 */
		boolean checkTerminated(boolean d, boolean empty, j_2<? super T> a) {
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
							a.a();
						}
						worker.g();
						return true;
					}
				} else {
					if (e != null) {
						cancelled = true;
						queue.clear();
						a.onError(e);
						worker.g();
						return true;
					} else
					if (empty) {
						cancelled = true;
						a.a();
						worker.g();
						return true;
					}
				}
			}
			return false;
		}

		@Override
		public int i(int mode) {
			// Only mode 2 is accepted; it switches run to drainFused.
			if ((mode & 2) != 0) {
				outputFused = true;
				return 2;
			}
			return 0;
		}

		@Override
		public T poll() {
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
