package task;

import java.util.concurrent.Executor;

/**
 * Shared executors: MAIN_THREAD posts to the Android main looper, DIRECT_EXECUTOR runs inline on
 * the calling thread.
 */
public final class TaskExecutors {
	/**
	 * 一個與主執行緒關聯的 {@link Executor}。
	 */
	public static final Executor MAIN_THREAD = new MainThreadExecutor();

	/*
	 * 在呼叫 execute() 的執行緒上直接執行任務的執行器。
	 */
	static final Executor DIRECT_EXECUTOR = new DirectExecutor();
}
