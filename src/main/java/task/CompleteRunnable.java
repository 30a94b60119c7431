/*
 * Runs on the dispatcher's executor and, while holding the dispatcher's lock, hands the finished
 * task to its completion listener if one is set; a slow listener therefore holds that lock for its
 * whole run.
 */
package task;

/**
 * 在執行器上調用 {@link OnCompleteDispatcher} 的完成偵聽器。
 */
final class CompleteRunnable implements Runnable {
	final OnCompleteDispatcher dispatcher;
	final Task task;

	CompleteRunnable(OnCompleteDispatcher dispatcher, Task task) {
		this.dispatcher = dispatcher;
		this.task = task;
	}

	@Override
	public final void run() {
		synchronized (OnCompleteDispatcher.getLock(dispatcher)) {
			if (OnCompleteDispatcher.getListener(dispatcher) != null) {
				OnCompleteDispatcher.getListener(dispatcher).onComplete(task);
			}
		}
	}
}
