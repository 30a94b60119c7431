/*
 * For any finished task, successful or failed, submits a CompleteRunnable to its executor.
 * TaskImpl gives it the main-thread executor, and the runnable reads the listener and lock through
 * the static accessors.
 */
package task;

import java.util.concurrent.Executor;

/**
 * 在任務完成時，透過指定的執行器調用 {@link OnCompleteListener} 的 {@link ListenerDispatcher}。
 */
final class OnCompleteDispatcher implements ListenerDispatcher {
	private final Object lock = new Object();

	private final Executor executor;
	private final OnCompleteListener listener;

	public OnCompleteDispatcher(Executor executor, OnCompleteListener listener) {
		this.executor = executor;
		this.listener = listener;
	}

	static OnCompleteListener getListener(OnCompleteDispatcher dispatcher) {
		return dispatcher.listener;
	}

	static Object getLock(OnCompleteDispatcher dispatcher) {
		return dispatcher.lock;
	}

	@Override
	public final void onComplete(Task task) {
		synchronized (lock) {
			// A null listener means nothing is submitted to the executor.
			if (listener == null) {
				return;
			}
		}
		executor.execute(new CompleteRunnable(this, task));
	}
}
