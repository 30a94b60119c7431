/*
 * Base class for operators that wrap a single upstream ObservableSource, kept in source for
 * subclasses.
 */
package reactive.operators;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

abstract class UpstreamOperator<T, U> extends Observable<U> {

	protected final ObservableSource<T> source;

	UpstreamOperator(ObservableSource<T> source) {
		this.source = source;
	}
}
