/*
 * Ignores successful tasks; for a failed one, it submits a FailureRunnable to its executor. The
 * static accessors expose the lock and listener to that runnable, which re-checks the listener
 * under the same lock before calling onFailure.
 */
package task;

import java.util.concurrent.Executor;

/**
 * 只在任務失敗時，透過指定的執行器調用 {@link OnFailureListener} 的 {@link ListenerDispatcher}。
 */
final class FailureDispatcher implements ListenerDispatcher {
	private final Object lock = new Object();

	private final Executor executor;
	private final OnFailureListener listener;

	public FailureDispatcher(Executor executor, OnFailureListener listener) {
		this.executor = executor;
		this.listener = listener;
	}

	static OnFailureListener getListener(FailureDispatcher dispatcher) {
		return dispatcher.listener;
	}

	static Object getLock(FailureDispatcher dispatcher) {
		return dispatcher.lock;
	}

	@Override
	public final void onComplete(Task task) {
		if (!task.isSuccessful()) {
			synchronized (lock) {
				// A null listener means nothing is submitted to the executor.
				if (listener == null) {
					return;
				}
			}
			// 只有當工作失敗時，偵聽器才被調用
			executor.execute(new FailureRunnable(this, task));
		}
	}
}
