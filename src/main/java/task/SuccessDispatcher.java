/*
 * Ignores tasks that are not successful; for a successful one, it submits a SuccessRunnable to its
 * executor. The runnable re-checks the listener under this dispatcher's lock.
 */
package task;

import java.util.concurrent.Executor;

/**
 * 只在任務成功完成時，透過指定的執行器調用 {@link OnSuccessListener} 的 {@link ListenerDispatcher}。
 */
final class SuccessDispatcher implements ListenerDispatcher {
	private final Object lock = new Object();

	private final Executor executor;
	private final OnSuccessListener listener;

	public SuccessDispatcher(Executor executor, OnSuccessListener listener) {
		this.executor = executor;
		this.listener = listener;
	}

	static OnSuccessListener getListener(SuccessDispatcher dispatcher) {
		return dispatcher.listener;
	}

	static Object getLock(SuccessDispatcher dispatcher) {
		return dispatcher.lock;
	}

	@Override
	public final void onComplete(Task task) {
		if (task.isSuccessful()) {
			synchronized (lock) {
				// A null listener means nothing is submitted to the executor.
				if (listener == null) {
					return;
				}
			}
			// 只有當工作成功完成時，偵聽器才被調用
			executor.execute(new SuccessRunnable(this, task));
		}
	}
}
