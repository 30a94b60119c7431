/*
 * Runs each runnable immediately on the calling thread, so execute returns only after the runnable
 * finishes.
 */
package task;

import java.util.concurrent.Executor;

final class DirectExecutor implements Executor {
	DirectExecutor() {
	}

	/**
	 * 一個在調用執行(runnable)的執行緒中執行提交任務的<em>同步</em>執行器。
	 */
	@Override
	public final void execute(Runnable runnable) {
		runnable.run();
	}
}
