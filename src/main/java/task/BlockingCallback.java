/*
 * Lets a thread block until a task finishes: either callback counts the single-count latch down,
 * and awaitCompletion then returns, or returns immediately if that already happened.
 */
package task;

import java.util.concurrent.CountDownLatch;

final class BlockingCallback implements CompletionCallback {
	private final CountDownLatch latch = new CountDownLatch(1);

	BlockingCallback() {

	}

	@Override
	public final void onFailure(Exception e) {
		// 任務失敗時釋放等待中的執行緒。
		latch.countDown();
	}

	public final void awaitCompletion() throws InterruptedException {
		// 等待，直到閂鎖計數達到零。
		latch.await();
	}

	@Override
	public final void onSuccess(Object o) {
		// 任務成功時釋放等待中的執行緒。
		this.latch.countDown();
	}

}
