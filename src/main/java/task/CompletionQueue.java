/*
 * Collects listener dispatchers and runs them in insertion order once a task completes. enqueue
 * creates the deque lazily. The running flag lets only one thread drain at a time, and a drain
 * that finds it set returns at once, leaving the active drainer to pick up items added meanwhile.
 */
package task;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * 保存 {@link ListenerDispatcher} 物件的佇列，任務完成時依序取出並分派，
 * 分派時不持有佇列的鎖。
 */
final class CompletionQueue {
	// 保護佇列與執行狀態的鎖。
	private final Object lock = new Object();

	private Queue queue;
	private boolean running;

	public CompletionQueue() {
	}

	public final void enqueue(ListenerDispatcher dispatcher) {
		synchronized (lock) {
			if (queue == null) {
				queue = new ArrayDeque();
			}
			queue.add(dispatcher);
		}
	}

	public final void drain(Task task) {
		synchronized (lock) {
			if ((queue == null) || running) {
				return;
			}
			running = true;
		}
		while (true) {
			// 逐一取出分派器，直到佇列清空。
			ListenerDispatcher dispatcher;
			synchronized (lock) {
				dispatcher = (ListenerDispatcher) queue.poll();
				// 退出函數
				if (dispatcher == null) {
					// The flag is cleared under the same lock as the empty poll, so any dispatcher
					// enqueued after this point is handled by the next drain call.
					running = false;
					return;
				}
			}
			dispatcher.onComplete(task);
		}
	}
}
