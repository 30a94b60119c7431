/*
 * Posts each runnable to a Handler bound to the main looper, so it runs later on the main thread
 * and execute returns without waiting.
 */
package task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

final class MainThreadExecutor implements Executor {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public MainThreadExecutor() {
	}

	/**
	 * 透過主執行緒的 {@link Handler} 將任務發布到主執行緒執行。
	 */
	@Override
	public final void execute(Runnable runnable) {
		handler.post(runnable);
	}
}
