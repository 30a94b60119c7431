package reactive.operators;

import mc.h_2;
import mc.i_2;

/**
 * Base for operators that wrap one upstream source, kept in source.
 */
abstract class UpstreamOperator<T, U> extends h_2<U> {

	protected final i_2<T> source;

	UpstreamOperator(i_2<T> source) {
		this.source = source;
	}
}
