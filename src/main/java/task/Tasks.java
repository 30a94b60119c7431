/*
 * Static helpers over Task. forResult and forException build tasks that are already complete.
 * await blocks until a task completes, then returns its result or throws ExecutionException
 * wrapping the stored exception. Waiting uses a BlockingCallback registered through the direct
 * executor, so the latch is released on whichever thread completes the task.
 */
package task;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class Tasks {
	/**
	 * 阻塞目前執行緒直到任務完成，並返回其結果。
	 */
	public static <ResultT> ResultT await(Task<ResultT> task) throws InterruptedException, ExecutionException {
		Preconditions.checkNotNull(task, "Task must not be null");
		// 任務已完成時不必等待。
		if (task.isComplete()) {
			return (ResultT) getResultOrThrow(task);
		}
		// 以同時監聽成功與失敗的 BlockingCallback 等待任務完成。
		BlockingCallback blockingCallback = new BlockingCallback();
		// Only one of the two listeners fires, because success and failure exclude each other; if
		// the task completed after the isComplete check, the callback runs inside this
		// registration.
		waitForCompletion(task, blockingCallback);
		// An interrupt throws InterruptedException here, and both listeners stay registered on the
		// task.
		blockingCallback.awaitCompletion();
		return (ResultT) getResultOrThrow(task);
	}
	/**
	 * 建立一個以指定例外失敗的 {@link Task}。
	 */
	public static Task forException(Exception exception) {
		TaskImpl task = new TaskImpl();
		task.setException(exception);
		return task;
	}
	/**
	 * 建立一個以指定結果成功完成的 {@link Task}。
	 */
	public static Task forResult(Object result) {
		TaskImpl task = new TaskImpl();
		task.setResult(result);
		return task;
	}
	/*
	 * 判斷 Task 成果，如果 Task 沒有執行成功，就拋出 ExecutionException，
	 * 如果有執行成功就執行 Task 的 getResult 方法，來獲得結果
	 */
	private static Object getResultOrThrow(Task task) throws ExecutionException {
		// Because await checks only after completion, a task that is not successful here is a
		// failed one, and its exception becomes the cause.
		if (!task.isSuccessful()) {
			throw new ExecutionException(task.getException());
		}
		return task.getResult();
	}
	/*
	 * 在呼叫執行緒上直接登記成功與失敗的回呼。
	 */
	private static void waitForCompletion(Task task, CompletionCallback completionCallback) {
		Executor directExecutor = TaskExecutors.DIRECT_EXECUTOR;
		task.addOnSuccessListener(directExecutor, completionCallback);
		task.addOnFailureListener(directExecutor, completionCallback);
	}
}
