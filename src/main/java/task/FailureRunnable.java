/*
 * Runs on the failure dispatcher's executor and, under that dispatcher's lock, passes the task's
 * stored exception to its failure listener when one is set.
 */
package task;

/**
 * 在執行器上以任務的例外調用 {@link FailureDispatcher} 的失敗偵聽器。
 */
final class FailureRunnable implements Runnable {
	final FailureDispatcher dispatcher;
	final Task task;

	FailureRunnable(FailureDispatcher dispatcher, Task task) {
		this.dispatcher = dispatcher;
		this.task = task;
	}

	@Override
	public final void run() {
		synchronized (FailureDispatcher.getLock(dispatcher)) {
			if (FailureDispatcher.getListener(dispatcher) != null) {
				FailureDispatcher.getListener(dispatcher).onFailure(task.getException());
			}
		}
	}
}
