/*
 * Runs on the success dispatcher's executor and, under its lock, passes task.getResult() to the
 * success listener. It is queued only for successful tasks, so getResult does not hit its failure
 * path here.
 */
package task;

/**
 * 在執行器上以任務的結果調用 {@link SuccessDispatcher} 的成功偵聽器。
 */
final class SuccessRunnable implements Runnable {
	final SuccessDispatcher dispatcher;
	final Task task;

	SuccessRunnable(SuccessDispatcher dispatcher, Task task) {
		this.dispatcher = dispatcher;
		this.task = task;
	}

	@Override
	public final void run() {
		synchronized (SuccessDispatcher.getLock(dispatcher)) {
			if (SuccessDispatcher.getListener(dispatcher) != null) {
				SuccessDispatcher.getListener(dispatcher).onSuccess(task.getResult());
			}
		}
	}
}
