package reactive.operators;

import java.util.concurrent.Callable;

import mc.h_2;
import mc.j_2;

public final class CallableObservable<T> extends h_2<T> implements Callable<T> {

	final Callable<? extends T> callable;

	public CallableObservable(Callable<? extends T> callable) {
		this.callable = callable;
	}

	/**
	 * Here exceptions from the callable propagate to the caller instead of being signalled as
	 * errors.
	 */
	@Override
	public T call() throws Exception {
		return tc.b_2.d(callable.call(), "The callable returned a null value");
	}

	@Override
	public void l(j_2<? super T> s) {
		vc.d_2<T> bds = new vc.d_2<>(s);
		s.c(bds);
		if (bds.b()) {
			return;
		}

		T t;
		try {
			t = tc.b_2.d(callable.call(), "Callable returned null");
		} catch (final Throwable e) {
			qc.b_2.b(e);
			if (!bds.b()) {
				s.onError(e);
			} else {
				fd.a_2.n(e);
			}
			return;
		}

		bds.d(t);
	}
}
